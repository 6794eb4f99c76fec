/*
 * Loads the shared message and title typefaces from the app assets. Any FontHolder construction
 * fills whichever static is still null, and later constructions keep the loaded fonts.
 */
package app.canasta;

import android.content.Context;
import android.graphics.Typeface;

public class FontHolder {
    public static Typeface messageTypeface = null, titleTypeface = null;

    public FontHolder(Context context) {
        if (messageTypeface == null)
            messageTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/poetsen.ttf");
        if (titleTypeface == null)
            titleTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/poetsen.ttf");

    }
}
