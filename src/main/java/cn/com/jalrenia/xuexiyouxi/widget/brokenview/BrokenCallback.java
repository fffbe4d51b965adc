package cn.com.jalrenia.xuexiyouxi.widget.brokenview;

import android.view.View;

/**
 * Told the stages of a break of target by a BrokenView: it starts cracking, its pieces start
 * falling, and they have fallen out of sight. A subclass overrides the stages it wants.
 */
public abstract class BrokenCallback {
    public void onStart(View target) {
    }

    public void onFalling(View target) {
    }

    public void onFallingEnd(View target) {
    }

    public void onRestart(View target) {
    }

    public void onCancel(View target) {
    }

    public void onCancelEnd(View target) {
    }
}
