/*
 * Replacement for the outside library com.plattysoft.leonids (Leonids particles), which no
 * registry serves. Written from its callers in this app.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

/** Grows or shrinks each particle from one scale of its drawable to another. */
public class ScaleModifier extends ParticleModifier {

    public ScaleModifier(float initialValue, float finalValue, long startMilis, long endMilis) {
        super(initialValue, finalValue, startMilis, endMilis);
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        particle.mScale = valueAt(milliseconds);
    }
}
