// Stand-in for the Small plug-in loader's application holder: nothing here needs the application, so it keeps none.
package net.wequick.small.a.a;

import android.app.Application;

public class b {
    public static void a(Application app) {
    }
}
