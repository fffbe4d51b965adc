/*
 * Replacement for the outside library com.plattysoft.leonids (Leonids particles), which no
 * registry serves. Written from its callers in this app.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

/**
 * Changes a particle as it ages: a figure that goes evenly from initialValue to finalValue
 * between startMilis and endMilis of the particle's life, and keeps the first before and the
 * last after.
 */
public abstract class ParticleModifier {

    private final float mInitialValue, mFinalValue;
    private final long mStart, mEnd;

    ParticleModifier(float initialValue, float finalValue, long startMilis, long endMilis) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStart = startMilis;
        mEnd = endMilis;
    }

    /** The figure for a particle milliseconds old. */
    float valueAt(long milliseconds) {
        float f = milliseconds <= mStart ? 0 : milliseconds >= mEnd ? 1
                : (float) (milliseconds - mStart) / (mEnd - mStart);
        return mInitialValue + (mFinalValue - mInitialValue) * f;
    }

    /** Sets what this modifier changes for a particle milliseconds old. */
    public abstract void apply(Particle particle, long milliseconds);
}
