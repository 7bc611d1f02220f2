// Stand-in for the Small plug-in loader's process check: whether this is the app's main process.
package net.wequick.small.a;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class a_2 {
    public static boolean a(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
