// Stand-in for the Leonids particle-system library's AlphaModifier: alpha (0-255) from start to end ms of a particle's life.
package com.plattysoft.leonids.modifiers;

import android.view.View;

import com.plattysoft.leonids.ParticleSystem;

public class AlphaModifier extends ParticleSystem.Modifier {
    private final int from, to;

    /**
     * The fade is always linear, whereas Leonids' AlphaModifier can also take an Interpolator.
     */
    public AlphaModifier(int from, int to, long start, long end) {
        super(start, end);
        this.from = from;
        this.to = to;
    }

    @Override
    public void apply(View particle, long t) {
        particle.setAlpha((from + (to - from) * progress(t)) / 255f);
    }
}
