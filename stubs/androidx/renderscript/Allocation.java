/*
 * Pixels live in a plain int array, and destroy frees nothing, unlike RenderScript, where it
 * releases the allocation's memory.
 */
package androidx.renderscript;

import android.graphics.Bitmap;

/** Stand-in for androidx.renderscript (not served): pixels a script reads or writes. */
public class Allocation {

    final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.width * type.height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation a = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(a.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return a;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, type.width, 0, 0, type.width, type.height);
    }

    public void destroy() {
    }
}
