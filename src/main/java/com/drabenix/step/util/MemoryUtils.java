/*
 * Returns the device's total RAM in bytes, MemoryInfo.totalMem, rather than the memory currently
 * free, read through the ActivityManager of Navigator's application context.
 */
package com.drabenix.step.util;

import android.app.ActivityManager;
import android.content.Context;

import com.drabenix.step.activity.Navigator;

public class MemoryUtils {
    public static long getAvailableMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) Navigator.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }
}
