package androidx.renderscript;

/** Stand-in for androidx.renderscript (not served): the pixel kind; only ARGB bytes are used. */
public class Element {

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
