// Stand-in for the particle-system library's alpha modifier: alpha (0-255) from start to end ms of a particle's life.
package modifiers;

import android.view.View;

import particles.IncentiveEffect;

public class FadeModifier implements IncentiveEffect.Modifier {
    private final int from, to;
    private final long start, end;

    public FadeModifier(int from, int to, long start, long end) {
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    @Override
    public void apply(View particle, long t) {
        float f = t <= start ? 0 : t >= end ? 1 : (float) (t - start) / (end - start);
        particle.setAlpha((from + (to - from) * f) / 255f);
    }
}
