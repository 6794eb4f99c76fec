// Stand-in for FirebaseApp: the application it runs in.
package p5;

import android.content.Context;

public final class f_2 {
    public final Context context;

    public f_2(Context context) {
        this.context = context.getApplicationContext();
    }
}
