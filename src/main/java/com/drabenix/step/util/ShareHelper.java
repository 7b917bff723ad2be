/*
 * Builds ACTION_SEND intents and starts them through Intent.createChooser, so the user always
 * picks the receiving app. copyText pairs a clipboard copy with an image share.
 */
package com.drabenix.step.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends text or an image to other apps through the system chooser.
 */
public class ShareHelper {
    /**
     * Plain text with a subject; an empty email leaves the recipient to the user.
     */
    public static void share(Context context, String email, String text, String subject,
                             String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (email != null && email.length() > 0) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void shareImage(Context context, String path, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The image goes out as a file Uri to the given path, so the receiving app must be able to
        // read that path. The type is always image/jpeg, whatever the file holds.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Puts the text on the clipboard, so it can be pasted as the caption, and shares the image.
     */
    public static void copyText(Context context, String imagePath, String text) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the text is what gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("STEP", text));
        // The chooser title here is fixed rather than passed in.
        shareImage(context, imagePath, "Share from STEP");
    }
}
