/*
 * Replacement for the outside library com.plattysoft.leonids (Leonids particles), which no
 * registry serves. Written from its callers in this app: one particle of a ParticleSystem.
 */
package com.plattysoft.leonids;

/**
 * One particle: where it was born and how it moves, and the scale and alpha it has now, which
 * the modifiers set as it ages.
 */
public class Particle {

    float mStartX, mStartY;
    /** Pixels per millisecond, and pixels per millisecond squared. */
    float mSpeedX, mSpeedY, mAccelerationX, mAccelerationY;
    /** Degrees, and degrees per second. */
    float mInitialRotation, mRotationSpeed;
    float mInitialScale;
    /** The system time at its birth, in milliseconds. */
    long mBirth;

    public float mScale;
    /** 0 (clear) to 255 (solid). */
    public int mAlpha;
}
