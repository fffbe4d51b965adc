/*
 * Replacement for the outside library com.plattysoft.leonids (Leonids particles), which no
 * registry serves. Written from its callers in this app.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

/**
 * Grows or shrinks each particle from initialValue to finalValue between startMilis and endMilis
 * of its life; it has the first size before and the last after.
 */
public class ScaleModifier implements ParticleModifier {

    private final float mInitialValue, mFinalValue;
    private final long mStart, mEnd;

    public ScaleModifier(float initialValue, float finalValue, long startMilis, long endMilis) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStart = startMilis;
        mEnd = endMilis;
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        float f = milliseconds <= mStart ? 0 : milliseconds >= mEnd ? 1
                : (float) (milliseconds - mStart) / (mEnd - mStart);
        particle.mScale = mInitialValue + (mFinalValue - mInitialValue) * f;
    }
}
