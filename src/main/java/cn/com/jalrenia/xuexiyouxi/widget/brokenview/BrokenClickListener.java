package cn.com.jalrenia.xuexiyouxi.widget.brokenview;

import android.graphics.Paint;
import android.view.View;

/**
 * Breaks the clicked view through a BrokenView, cracking from its centre, with the crack paint,
 * durations and number of pieces given to the Builder.
 */
public class BrokenClickListener implements View.OnClickListener {
    private final BrokenView brokenView;
    private final Paint paint;
    private final int breakDuration;
    private final int fallDuration;
    private final int complexity;

    private BrokenClickListener(Builder builder) {
        brokenView = builder.brokenView;
        paint = builder.paint;
        breakDuration = builder.breakDuration;
        fallDuration = builder.fallDuration;
        complexity = builder.complexity;
    }

    @Override
    public void onClick(View v) {
        brokenView.breakView(v, paint, breakDuration, fallDuration, complexity);
    }

    public static class Builder {
        private final BrokenView brokenView;
        private Paint paint = new Paint();
        private int breakDuration = 700;
        private int fallDuration = 2000;
        private int complexity = 12;

        public Builder(BrokenView brokenView) {
            this.brokenView = brokenView;
        }

        /** The paint the cracks are drawn with. */
        public Builder setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        /** Milliseconds the cracks take to run from the centre to the edges. */
        public Builder setBreakDuration(int breakDuration) {
            this.breakDuration = breakDuration;
            return this;
        }

        /** Milliseconds the pieces take to fall out of sight. */
        public Builder setFallDuration(int fallDuration) {
            this.fallDuration = fallDuration;
            return this;
        }

        /** How many pieces the view breaks into. */
        public Builder setComplexity(int complexity) {
            this.complexity = complexity;
            return this;
        }

        public BrokenClickListener build() {
            return new BrokenClickListener(this);
        }
    }
}
