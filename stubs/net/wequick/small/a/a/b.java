// Stand-in for the Small plug-in loader's application holder: keeps the application.
package net.wequick.small.a.a;

import android.app.Application;

public class b {
    private static Application application;

    public static void a(Application app) {
        application = app;
    }
}
