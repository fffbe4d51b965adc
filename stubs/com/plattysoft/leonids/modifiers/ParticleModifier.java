/*
 * Replacement for the outside library com.plattysoft.leonids (Leonids particles), which no
 * registry serves. Written from its callers in this app.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

/** Changes a particle as it ages. */
public interface ParticleModifier {

    /** Sets what this modifier changes for a particle milliseconds old. */
    void apply(Particle particle, long milliseconds);
}
