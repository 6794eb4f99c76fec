// Stand-in for the particle-system library's scale modifier: scale from start to end ms of a particle's life.
package modifiers;

import android.view.View;

import particles.IncentiveEffect;

public class ZoomModifier extends IncentiveEffect.Modifier {
    private final float from, to;

    public ZoomModifier(float from, float to, long start, long end) {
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
