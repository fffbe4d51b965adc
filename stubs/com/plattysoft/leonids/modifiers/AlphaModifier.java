/*
 * Replacement for the outside library com.plattysoft.leonids (Leonids particles), which no
 * registry serves. Written from its callers in this app.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

/**
 * Fades each particle from initialValue to finalValue (0 clear to 255 solid) between startMilis
 * and endMilis of its life; it has the first alpha before and the last after.
 */
public class AlphaModifier implements ParticleModifier {

    private final int mInitialValue, mFinalValue;
    private final long mStart, mEnd;

    public AlphaModifier(int initialValue, int finalValue, long startMilis, long endMilis) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStart = startMilis;
        mEnd = endMilis;
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        float f = milliseconds <= mStart ? 0 : milliseconds >= mEnd ? 1
                : (float) (milliseconds - mStart) / (mEnd - mStart);
        particle.mAlpha = (int) (mInitialValue + (mFinalValue - mInitialValue) * f);
    }
}
