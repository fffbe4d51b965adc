/*
 * Replacement for the outside library com.plattysoft.leonids (Leonids particles), which no
 * registry serves. Written from its callers in this app.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

/** Fades each particle from one alpha to another, 0 (clear) to 255 (solid). */
public class AlphaModifier extends ParticleModifier {

    public AlphaModifier(int initialValue, int finalValue, long startMilis, long endMilis) {
        super(initialValue, finalValue, startMilis, endMilis);
    }

    @Override
    public void apply(Particle particle, long milliseconds) {
        particle.mAlpha = (int) valueAt(milliseconds);
    }
}
