// Stand-in for the Small plug-in loader's upgrade step: there is nothing to upgrade, so it finishes at once.
package net.wequick.small;

import android.content.Context;

public class UpgradeManager {

    public interface b {
        void onFinish();
    }

    public UpgradeManager(Context context) {
    }

    public void a(b callback) {
        callback.onFinish();
    }
}
