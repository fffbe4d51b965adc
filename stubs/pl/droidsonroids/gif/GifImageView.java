/*
 * Replacement for the outside library pl.droidsonroids.gif (android-gif-drawable): the library
 * that registries serve needs Android-only native code, which this host can't load. Written from
 * its callers in this app.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView for a GifDrawable, which plays once it is set on the view. */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
