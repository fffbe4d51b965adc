package cn.com.jalrenia.xuexiyouxi.widget.pathAnimation;

import android.view.View;

/**
 * Moves a view by translation, for the setters an ObjectAnimator calls on a path. The platform's
 * View does the work.
 */
public class AnimatorProxy {

    private final View mView;

    private AnimatorProxy(View view) {
        mView = view;
    }

    public static AnimatorProxy wrap(View view) {
        return new AnimatorProxy(view);
    }

    public void setTranslationX(float translationX) {
        mView.setTranslationX(translationX);
    }

    public void setTranslationY(float translationY) {
        mView.setTranslationY(translationY);
    }
}
