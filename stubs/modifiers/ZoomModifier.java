// Stand-in for the particle-system library's scale modifier: scale from start to end ms of a particle's life.
package modifiers;

import android.view.View;

import particles.IncentiveEffect;

public class ZoomModifier implements IncentiveEffect.Modifier {
    private final float from, to;
    private final long start, end;

    public ZoomModifier(float from, float to, long start, long end) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    @Override
    public void apply(View particle, long t) {
        float f = t <= start ? 0 : t >= end ? 1 : (float) (t - start) / (end - start);
        particle.setScaleX(from + (to - from) * f);
        particle.setScaleY(from + (to - from) * f);
    }
}
