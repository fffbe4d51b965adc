package cn.com.jalrenia.xuexiyouxi.widget.pathAnimation;

import android.view.View;

/**
 * Animates a view's properties through the view's own platform ViewPropertyAnimator. Every
 * animate(view) of one view reaches the same platform animator, so the properties, duration and
 * listener set in separate calls make one animation, which starts on the next frame.
 */
public class ViewPropertyAnimator {

    private final android.view.ViewPropertyAnimator mAnimator;

    private ViewPropertyAnimator(View view) {
        mAnimator = view.animate();
    }

    public static ViewPropertyAnimator animate(View view) {
        return new ViewPropertyAnimator(view);
    }

    public ViewPropertyAnimator translationX(float value) {
        mAnimator.translationX(value);
        return this;
    }

    public ViewPropertyAnimator translationY(float value) {
        mAnimator.translationY(value);
        return this;
    }

    public ViewPropertyAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public ViewPropertyAnimator setListener(Animator.AnimatorListener listener) {
        mAnimator.setListener(Animator.handOn(listener, null));
        return this;
    }
}
