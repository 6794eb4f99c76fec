// Stand-in for the Leonids particle-system library's ScaleModifier: scale from start to end ms of a particle's life.
package com.plattysoft.leonids.modifiers;

import android.view.View;

import com.plattysoft.leonids.ParticleSystem;

public class ScaleModifier extends ParticleSystem.Modifier {
    private final float from, to;

    /**
     * The scaling is always linear, whereas Leonids' ScaleModifier can also take an Interpolator.
     */
    public ScaleModifier(float from, float to, long start, long end) {
        super(start, end);
        this.from = from;
        this.to = to;
    }

    @Override
    public void apply(View particle, long t) {
        float scale = from + (to - from) * progress(t);
        particle.setScaleX(scale);
        particle.setScaleY(scale);
    }
}
