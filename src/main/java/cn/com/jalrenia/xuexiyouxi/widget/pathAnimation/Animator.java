package cn.com.jalrenia.xuexiyouxi.widget.pathAnimation;

/**
 * An animation the games listen to. The platform's android.animation does the work; this class
 * hands its callbacks on to the games' listeners, with this animator as their argument.
 */
public class Animator {

    /** The platform animator that runs the animation. */
    final android.animation.Animator mAnimator;

    Animator(android.animation.Animator animator) {
        mAnimator = animator;
    }

    /** Told when the animation starts, repeats, ends and is cancelled. */
    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }

    /**
     * A platform listener that hands each callback on to listener, with source as its argument,
     * or, when source is null, the platform animator that called it.
     */
    static android.animation.Animator.AnimatorListener handOn(final AnimatorListener listener,
            final Animator source) {
        return new android.animation.Animator.AnimatorListener() {
            private Animator of(android.animation.Animator animation) {
                return source != null ? source : new Animator(animation);
            }

            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                listener.onAnimationStart(of(animation));
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                listener.onAnimationEnd(of(animation));
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                listener.onAnimationCancel(of(animation));
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                listener.onAnimationRepeat(of(animation));
            }
        };
    }
}
