// Stand-in for the Small plug-in loader, used only when the pay service is not linked: it loads no plug-ins and reports set-up as complete.
package net.wequick.small;

import android.app.Application;
import android.content.Context;

public class Small {
    public interface OnCompleteListener {
        void onComplete();
    }

    public static void setLoadFromAssets(boolean flag) {
    }

    public static void preSetUp(Application context) {
    }

    public static void setUp(Context context, OnCompleteListener listener) {
        if (listener != null) {
            listener.onComplete();
        }
    }
}
