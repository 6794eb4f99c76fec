// Stand-in for the image-cropping library's crop screen: centre-crops image-path1 to aspectX:aspectY and saves it to image-path.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CropImage extends Activity {
    /** With "scale", the longer side of the crop is scaled to at most this many pixels. */
    static final int MAX_SIDE = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crops at once, centred, with no screen or user input, whereas the library's CropImage
        // shows the picture with a movable, resizable crop box that the user confirms.
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String out = in.getStringExtra("image-path");
        Bitmap src = null;
        try (FileInputStream is = new FileInputStream(in.getStringExtra("image-path1"))) {
            src = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (src == null || out == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int ax = in.getIntExtra("aspectX", 0), ay = in.getIntExtra("aspectY", 0);
        int w = src.getWidth(), h = src.getHeight();
        if (ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) w = Math.max(1, h * ax / ay);
            else h = Math.max(1, w * ay / ax);
        }
        Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        int side = Math.max(w, h);
        if (in.getBooleanExtra("scale", false) && side > MAX_SIDE)
            crop = Bitmap.createScaledBitmap(crop, Math.max(1, w * MAX_SIDE / side), Math.max(1, h * MAX_SIDE / side), true);
        boolean circle = in.getBooleanExtra("circleCrop", false);
        if (circle) {
            Bitmap round = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(crop, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(round).drawOval(0, 0, crop.getWidth(), crop.getHeight(), paint);
            crop = round;
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            crop.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", out));
        finish();
    }
}
