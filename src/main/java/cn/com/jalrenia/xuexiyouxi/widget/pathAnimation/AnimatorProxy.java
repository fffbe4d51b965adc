package cn.com.jalrenia.xuexiyouxi.widget.pathAnimation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view by translation, for the setters an ObjectAnimator calls on a path. It is an
 * Animation set on the view, so the move lasts only while it is attached: the view's
 * clearAnimation() puts it back in its place, as the games that reuse their views expect.
 */
public class AnimatorProxy extends Animation {

    private final View mView;
    private float mTranslationX;
    private float mTranslationY;

    private AnimatorProxy(View view) {
        mView = view;
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
    }

    public static AnimatorProxy wrap(View view) {
        return new AnimatorProxy(view);
    }

    public void setTranslationX(float translationX) {
        mTranslationX = translationX;
        invalidate();
    }

    public void setTranslationY(float translationY) {
        mTranslationY = translationY;
        invalidate();
    }

    private void invalidate() {
        View parent = (View) mView.getParent();
        (parent != null ? parent : mView).invalidate();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().postTranslate(mTranslationX, mTranslationY);
    }
}
