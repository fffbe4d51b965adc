/*
 * Replacement for the outside library com.plattysoft.leonids (Leonids particles), which no
 * registry serves. Written from its callers in this app: real particles, drawn in a layer over
 * the activity's window, moving and fading over time.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Particles showing one drawable, each living timeToLive milliseconds, at most maxParticles
 * alive at once. Set how they move and change, then either burst them out of a view (oneShot)
 * or emit them from a point, so many a second (emit). Speeds are in pixels per millisecond,
 * accelerations in pixels per millisecond squared, angles in degrees (0 right, 90 down) and
 * rotation speeds in degrees per second. Points are in the window's pixels.
 */
public class ParticleSystem {

    private static final long FRAME_MS = 16;

    private final Activity mActivity;
    private final int mMaxParticles;
    private final Drawable mDrawable;
    private final long mTimeToLive;
    private final Random mRandom = new Random();
    private final List<ParticleModifier> mModifiers = new ArrayList<ParticleModifier>();
    private final List<Particle> mParticles = new ArrayList<Particle>();

    private boolean mSpeedByComponents;
    private float mSpeedMin, mSpeedMax, mSpeedMinY, mSpeedMaxY;
    private float mAngleMin = 0, mAngleMax = 360;
    private float mAccelerationX, mAccelerationY;
    private float mRotationMin, mRotationMax;
    private float mRotationSpeedMin, mRotationSpeedMax;
    private float mScaleMin = 1, mScaleMax = 1;
    private long mFadeOut;
    private Interpolator mFadeOutInterpolator;

    private int mEmitX, mEmitY;
    /** Particles a millisecond while emitting; the time emitting stops, or -1 for never. */
    private float mPerMillisecond;
    private long mEmitUntil;
    private int mEmitted;
    private boolean mEmitting;
    /** Milliseconds since the system started. */
    private long mNow;
    private long mStartTime;
    private Field mField;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (update(SystemClock.uptimeMillis() - mStartTime)) {
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        mActivity = activity;
        mMaxParticles = maxParticles;
        mDrawable = activity.getResources().getDrawable(drawableRedId).mutate();
        mTimeToLive = timeToLive;
    }

    /** Speed in any direction, between the two. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return setSpeedModuleAndAngleRange(speedMin, speedMax, 0, 360);
    }

    /** Speed between the two, in a direction between the two angles. */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        mSpeedByComponents = false;
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mAngleMin = minAngle;
        mAngleMax = maxAngle;
        return this;
    }

    /** Sideways speed between the first two, downward speed between the last two. */
    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        mSpeedByComponents = true;
        mSpeedMin = speedMinX;
        mSpeedMax = speedMaxX;
        mSpeedMinY = speedMinY;
        mSpeedMaxY = speedMaxY;
        return this;
    }

    /** A steady pull of the given strength in the given direction. */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        double rad = Math.toRadians(angle);
        mAccelerationX = (float) (acceleration * Math.cos(rad));
        mAccelerationY = (float) (acceleration * Math.sin(rad));
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        mRotationMin = minAngle;
        mRotationMax = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        return setRotationSpeedRange(rotationSpeed, rotationSpeed);
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mRotationSpeedMin = minRotationSpeed;
        mRotationSpeedMax = maxRotationSpeed;
        return this;
    }

    /** Each particle's size, as a scale of the drawable, between the two. */
    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mScaleMin = minScale;
        mScaleMax = maxScale;
        return this;
    }

    /** Each particle fades out over the last milisecondsBeforeEnd of its life. */
    public ParticleSystem setFadeOut(long milisecondsBeforeEnd) {
        return setFadeOut(milisecondsBeforeEnd, null);
    }

    public ParticleSystem setFadeOut(long milisecondsBeforeEnd, Interpolator interpolator) {
        mFadeOut = milisecondsBeforeEnd;
        mFadeOutInterpolator = interpolator;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        mModifiers.add(modifier);
        return this;
    }

    /** Bursts numParticles particles (no more than the most alive) out of the emitter's centre. */
    public void oneShot(View emitter, int numParticles) {
        int[] at = new int[2];
        emitter.getLocationInWindow(at);
        mEmitX = at[0] + emitter.getWidth() / 2;
        mEmitY = at[1] + emitter.getHeight() / 2;
        start();
        for (int i = 0; i < numParticles && mParticles.size() < mMaxParticles; i++) {
            addParticle();
        }
    }

    /** Emits particlesPerSecond particles a second from (emitterX, emitterY) until stopEmitting. */
    public void emit(int emitterX, int emitterY, int particlesPerSecond) {
        emit(emitterX, emitterY, particlesPerSecond, -1);
    }

    /** As emit, but stops emitting after emittingTime milliseconds. */
    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
        mEmitX = emitterX;
        mEmitY = emitterY;
        mPerMillisecond = particlesPerSecond / 1000f;
        mEmitUntil = emittingTime;
        mEmitted = 0;
        mEmitting = true;
        start();
    }

    /** Moves the point new particles come from. */
    public void updateEmitPoint(int emitterX, int emitterY) {
        mEmitX = emitterX;
        mEmitY = emitterY;
    }

    /** No more particles are made; those alive live out their time. */
    public void stopEmitting() {
        mEmitting = false;
    }

    private void start() {
        if (mField != null) {
            return;
        }
        mField = new Field(mActivity);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mField,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStartTime = SystemClock.uptimeMillis();
        mNow = 0;
        mHandler.postDelayed(mFrame, FRAME_MS);
    }

    private float between(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }

    private void addParticle() {
        Particle p = new Particle();
        p.mBirth = mNow;
        p.mStartX = mEmitX;
        p.mStartY = mEmitY;
        if (mSpeedByComponents) {
            p.mSpeedX = between(mSpeedMin, mSpeedMax);
            p.mSpeedY = between(mSpeedMinY, mSpeedMaxY);
        } else {
            float speed = between(mSpeedMin, mSpeedMax);
            double angle = Math.toRadians(between(mAngleMin, mAngleMax));
            p.mSpeedX = (float) (speed * Math.cos(angle));
            p.mSpeedY = (float) (speed * Math.sin(angle));
        }
        p.mAccelerationX = mAccelerationX;
        p.mAccelerationY = mAccelerationY;
        p.mInitialRotation = between(mRotationMin, mRotationMax);
        p.mRotationSpeed = between(mRotationSpeedMin, mRotationSpeedMax);
        p.mInitialScale = between(mScaleMin, mScaleMax);
        mParticles.add(p);
    }

    /** Moves the system on to now; false once it has ended and left the window. */
    private boolean update(long now) {
        mNow = now;
        if (mEmitting) {
            if (mEmitUntil >= 0 && now >= mEmitUntil) {
                mEmitting = false;
            } else {
                // As many as are due by now, as long as no more than the most are alive.
                int due = (int) (now * mPerMillisecond) + 1;
                while (mEmitted < due && mParticles.size() < mMaxParticles) {
                    addParticle();
                    mEmitted++;
                }
                mEmitted = Math.max(mEmitted, due);
            }
        }
        for (int i = mParticles.size() - 1; i >= 0; i--) {
            Particle p = mParticles.get(i);
            long age = now - p.mBirth;
            if (age >= mTimeToLive) {
                mParticles.remove(i);
                continue;
            }
            p.mScale = p.mInitialScale;
            p.mAlpha = 255;
            for (ParticleModifier modifier : mModifiers) {
                modifier.apply(p, age);
            }
            long fadeFrom = mTimeToLive - mFadeOut;
            if (mFadeOut > 0 && age > fadeFrom) {
                float f = (float) (age - fadeFrom) / mFadeOut;
                if (mFadeOutInterpolator != null) {
                    f = mFadeOutInterpolator.getInterpolation(f);
                }
                p.mAlpha = (int) (p.mAlpha * (1 - f));
            }
        }
        mField.invalidate();
        if (!mEmitting && mParticles.isEmpty()) {
            ((ViewGroup) mField.getParent()).removeView(mField);
            return false;
        }
        return true;
    }

    /** The layer the particles are drawn in, over the whole window; it takes no touches. */
    private class Field extends View {

        Field(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = mDrawable.getIntrinsicWidth(), h = mDrawable.getIntrinsicHeight();
            mDrawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            for (Particle p : mParticles) {
                long t = mNow - p.mBirth;
                float x = p.mStartX + p.mSpeedX * t + p.mAccelerationX * t * t / 2;
                float y = p.mStartY + p.mSpeedY * t + p.mAccelerationY * t * t / 2;
                canvas.save();
                canvas.translate(x, y);
                canvas.rotate(p.mInitialRotation + p.mRotationSpeed * t / 1000f);
                canvas.scale(p.mScale, p.mScale);
                mDrawable.setAlpha(Math.max(0, Math.min(255, p.mAlpha)));
                mDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
