// Stand-in for the support library's base Application; keeps the running app for the Firebase stand-ins.
package support;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static Application current;

    public static Application getCurrent() {
        return current;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        current = this;
    }
}
