// Stand-in for the particle-system library's alpha modifier: alpha (0-255) from start to end ms of a particle's life.
package modifiers;

import android.view.View;

import particles.IncentiveEffect;

public class FadeModifier extends IncentiveEffect.Modifier {
    private final int from, to;

    public FadeModifier(int from, int to, long start, long end) {
        super(start, end);
        this.from = from;
        this.to = to;
    }

    @Override
    public void apply(View particle, long t) {
        particle.setAlpha((from + (to - from) * progress(t)) / 255f);
    }
}
