package com.branoro.basic.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class BlurredBitmapUtil {
    /**
     * Get the current activity interface screenshots and blur the conversion to drawable
     */
    public static Drawable getScreenshotBlurredBitmap() {
        Bitmap sourceBitmap = getScreenshotBitmap();
        Bitmap blurredBitmap = getBlurredBitmap(sourceBitmap, 12);
        return convertBitmap(blurredBitmap);
    }

    /**
     * Gaussian blurred bitmap
     */
    public static Bitmap getBlurredBitmap(Bitmap sourceBitmap, int mBlurRadius) {
        if (ActivityStackHelper.getTopActivity() == null) {
            return null;
        }

        // Define an intrinsic gaussian blur object
        RenderScript rs = RenderScript.create(ActivityStackHelper.getTopActivity());

        // Create an input and output allocation to contain the image data that needs to be processed
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, sourceBitmap);

        Allocation blurAlloc = Allocation.createTyped(rs, overlayAlloc.getType());

        // Create a gaussian blur predefined script
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // Set blur radius
        blurScript.setRadius(mBlurRadius);
        // Set input allocation
        blurScript.setInput(overlayAlloc);
        // Perform a blur transformation and save it to the output allocation
        blurScript.forEach(blurAlloc);

        blurAlloc.copyTo(sourceBitmap);

        overlayAlloc.destroy();
        blurAlloc.destroy();
        rs.destroy();

        return sourceBitmap;
    }

    /**
     * Capture screen
     */
    public static Bitmap getScreenshotBitmap() {
        if (ActivityStackHelper.getTopActivity() == null) {
            return null;
        }

        View contentView = ActivityStackHelper.getTopActivity().getWindow().getDecorView()
                .findViewById(android.R.id.content);

        contentView.setDrawingCacheEnabled(true);
        contentView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(contentView.getDrawingCache());
        contentView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public static Drawable convertBitmap(Bitmap blurredBitmap) {
        if (ActivityStackHelper.getTopActivity() == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(ActivityStackHelper.getTopActivity().getResources(),
                blurredBitmap);
        return drawable;
    }
}
