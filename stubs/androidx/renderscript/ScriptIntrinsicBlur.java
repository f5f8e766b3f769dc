/*
 * Blurs with two box passes, rows then columns, unlike RenderScript's Gaussian blur; setRadius
 * takes any value here, while RenderScript throws unless it is above 0 and at most 25.
 */
package androidx.renderscript;

/** Stand-in for androidx.renderscript (not served): a box blur of the given radius, each channel. */
public class ScriptIntrinsicBlur {

    private float radius = 5;
    private Allocation input;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int w = input.type.width;
        int h = input.type.height;
        int[] pass = blur(input.pixels, w, h, 1, w);
        int[] result = blur(pass, h, w, w, 1);
        System.arraycopy(result, 0, output.pixels, 0, result.length);
    }

    /** Averages each pixel with its neighbours along one direction (step), line after line. */
    private int[] blur(int[] src, int length, int lines, int step, int lineStep) {
        int r = Math.max(1, Math.round(radius));
        int[] out = new int[src.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = src[line * lineStep + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[line * lineStep + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
