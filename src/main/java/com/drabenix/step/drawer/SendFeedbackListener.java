/*
 * Builds a support message and hands it to ShareHelper: the subject embeds this app's versionName
 * looked up through PackageManager, and the body starts with SystemUtils.deviceInfo(). DrawerMenu
 * attaches it to its support item.
 */
package com.drabenix.step.drawer;

import android.content.pm.PackageManager;
import android.view.View;

import com.drabenix.step.util.ShareHelper;
import com.drabenix.step.util.SystemUtils;

class SendFeedbackListener implements View.OnClickListener {
    final DrawerMenu menu;

    SendFeedbackListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        try {
            String packageName = view.getContext().getPackageName();
            String subject = String.format("STEP verison %s  (English Support Only)",
                    view.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName);
            String content = SystemUtils.deviceInfo() + "\r\n"
                    + "Any of your comments and suggestions would be greatly appreciated. \r\n";
            ShareHelper.share(view.getContext(), "feedback@mail.example", content, subject, subject);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
