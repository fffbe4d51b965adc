package cn.com.jalrenia.xuexiyouxi.widget.pathAnimation;

import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a property of a target, found by name ("translationX", or "appleAniLeft" for a
 * setAppleAniLeft(PathPoint) method), through the platform's android.animation.ObjectAnimator.
 */
public class ObjectAnimator extends Animator {

    /** The animators started and not yet ended, for clearAllAnimations. */
    private static final List<android.animation.Animator> sRunning = new ArrayList<android.animation.Animator>();

    private ObjectAnimator(android.animation.ObjectAnimator animator) {
        super(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                sRunning.remove(animation);
            }
        });
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** Values of any type, each frame's value made by evaluator from the two around it. */
    public static ObjectAnimator ofObject(Object target, String propertyName, TypeEvaluator evaluator,
            Object... values) {
        return new ObjectAnimator(android.animation.ObjectAnimator.ofObject(target, propertyName, evaluator, values));
    }

    private android.animation.ObjectAnimator platform() {
        return (android.animation.ObjectAnimator) mAnimator;
    }

    public ObjectAnimator setDuration(long duration) {
        platform().setDuration(duration);
        return this;
    }

    /** Times to run again after the first run; -1 runs for ever. */
    public void setRepeatCount(int value) {
        platform().setRepeatCount(value);
    }

    public void setStartDelay(long startDelay) {
        platform().setStartDelay(startDelay);
    }

    public void setInterpolator(TimeInterpolator value) {
        platform().setInterpolator(value);
    }

    public void addListener(AnimatorListener listener) {
        platform().addListener(handOn(listener, this));
    }

    public void start() {
        sRunning.add(mAnimator);
        platform().start();
    }

    /**
     * Stops every animator started here and not yet ended, without telling their listeners, so
     * a screen that is left runs none of their end actions.
     */
    public static void clearAllAnimations() {
        List<android.animation.Animator> running = new ArrayList<android.animation.Animator>(sRunning);
        sRunning.clear();
        for (android.animation.Animator animator : running) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
