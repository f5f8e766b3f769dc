package androidx.renderscript;

import android.content.Context;

/** Stand-in for androidx.renderscript (not served): the context its scripts run in, in plain Java. */
public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
