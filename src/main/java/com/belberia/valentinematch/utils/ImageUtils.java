/*
 * Builds a glow frame around a drawable resource. Each method decodes the resource, extracts its
 * alpha mask, and draws the mask and then the original onto a canvas enlarged by sizeGlow and
 * offset by half of it. initScanCircle shows the result in an ImageView next to a label, while
 * setScanCircleGlow tints the mask with an outer blur and returns it.
 */
package com.belberia.valentinematch.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class for utils, act as editor for image processing
 */
public class ImageUtils {

    /**
     * Set an image to the imageview then set the label text
     */
    public static void initScanCircle(TextView textView, ImageView imageView, int sizeGlow, Resources resources,
                                      int res, String label) {
        try {
            // With sizeGlow 20 the offset is 10, so a 100x100 image sits at (10,10) in a 120x120
            // bitmap; an odd size such as 21 leaves the extra pixel on the right and bottom.
            int offset = sizeGlow / 2;
            Bitmap original = BitmapFactory.decodeResource(resources, res);
            Bitmap shadow = original.extractAlpha();
            Bitmap picture = Bitmap.createBitmap(
                    original.getWidth() + sizeGlow,
                    original.getHeight() + sizeGlow,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(picture);
            Paint paint = new Paint();
            // The mask is drawn first so the original covers it and only its edges show.
            canvas.drawBitmap(shadow, offset, offset, paint);
            canvas.drawBitmap(original, offset, offset, null);
            textView.setText(label);
            imageView.setImageBitmap(picture);
        } catch(Exception e) {
            Utils.doLogException(e);
        }
    }

    /**
     * With scan circle, create a glow drawable
     */
    public static Bitmap setScanCircleGlow(int sizeGlow, Resources resources, int res, int colorGlow) {
        try {
            int offset = sizeGlow / 2;
            Bitmap original = BitmapFactory.decodeResource(resources, res);
            Bitmap shadow = original.extractAlpha();
            Bitmap picture = Bitmap.createBitmap(
                    original.getWidth() + sizeGlow,
                    original.getHeight() + sizeGlow,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            Paint paint = new Paint();
            paint.setColor(colorGlow);
            // OUTER blurs only outside the shape's edge. The radius stays 16 whatever sizeGlow is,
            // so a sizeGlow under 32 leaves less margin than the blur reaches.
            BlurMaskFilter blurMask = new BlurMaskFilter(16, BlurMaskFilter.Blur.OUTER);
            paint.setMaskFilter(blurMask);
            canvas.drawBitmap(shadow, offset, offset, paint);
            canvas.drawBitmap(original, offset, offset, null);
            return picture;
        } catch(Exception e) {
            Utils.doLogException(e);
        }
        // Reached only after a logged exception, so callers must expect null.
        return null;
    }

}
