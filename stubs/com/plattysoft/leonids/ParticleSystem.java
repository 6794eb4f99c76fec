// Stand-in for the Leonids particle-system library's ParticleSystem: a one-shot burst of ImageViews over the activity's content, moved by a ValueAnimator.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Each particle here is its own ImageView added to the content view, whereas Leonids draws all
 * particles as bitmaps inside a single ParticleField view.
 */
public class ParticleSystem {
    /** Changes a particle at time t (ms since its birth), between start and end ms of its life. */
    public abstract static class Modifier {
        private final long start, end;

        protected Modifier(long start, long end) {
            this.start = start;
            this.end = end;
        }

        /** 0 before start, 1 after end, the share of the way in between. */
        protected float progress(long t) {
            return t <= start ? 0 : t >= end ? 1 : (float) (t - start) / (end - start);
        }

        /**
         * Acts on the particle's View here, whereas Leonids' ParticleModifier is an interface
         * whose apply receives its Particle object.
         */
        public abstract void apply(View particle, long t);
    }

    private final Activity activity;
    private final int maxParticles, drawable;
    private final long timeToLive;
    private final float density;
    private final Random random = new Random();
    private final List<Modifier> modifiers = new ArrayList<>();
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY, accX, accY, minRotation, maxRotation, rotationSpeed;
    private long fadeOut;

    public ParticleSystem(Activity activity, int maxParticles, int drawable, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
        density = activity.getResources().getDisplayMetrics().density;
    }

    /** Speeds in dp per ms. */
    public void setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        minSpeedX = minX;
        maxSpeedX = maxX;
        minSpeedY = minY;
        maxSpeedY = maxY;
    }

    /** Acceleration in dp per ms squared, angle in degrees (90 = down). */
    public void setAcceleration(float value, int angle) {
        accX = (float) (value * Math.cos(Math.toRadians(angle)));
        accY = (float) (value * Math.sin(Math.toRadians(angle)));
    }

    public void setInitialRotationRange(int min, int max) {
        minRotation = min;
        maxRotation = max;
    }

    /** Degrees per second. */
    public void setRotationSpeed(float degrees) {
        rotationSpeed = degrees;
    }

    /** The last ms of each particle's life fade it to transparent. */
    public void setFadeOut(long ms) {
        fadeOut = ms;
    }

    public void addModifier(Modifier modifier) {
        modifiers.add(modifier);
    }

    private float between(float a, float b) {
        return a + random.nextFloat() * (b - a);
    }

    /** Emits count particles (at most the maximum) from the emitter's centre. */
    public void oneShot(View emitter, int count) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        int[] e = new int[2], p = new int[2];
        emitter.getLocationInWindow(e);
        parent.getLocationInWindow(p);
        float cx = e[0] - p[0] + emitter.getWidth() / 2f, cy = e[1] - p[1] + emitter.getHeight() / 2f;
        int n = Math.min(count, maxParticles);
        ImageView[] views = new ImageView[n];
        float[][] state = new float[n][5];
        for (int i = 0; i < n; i++) {
            ImageView v = views[i] = new ImageView(activity);
            v.setImageResource(drawable);
            parent.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            state[i] = new float[]{cx - v.getDrawable().getIntrinsicWidth() / 2f, cy - v.getDrawable().getIntrinsicHeight() / 2f,
                    between(minSpeedX, maxSpeedX) * density, between(minSpeedY, maxSpeedY) * density, between(minRotation, maxRotation)};
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            for (int i = 0; i < n; i++) {
                float[] s = state[i];
                ImageView v = views[i];
                v.setTranslationX(s[0] + s[2] * t + accX * density * t * t / 2);
                v.setTranslationY(s[1] + s[3] * t + accY * density * t * t / 2);
                v.setRotation(s[4] + rotationSpeed * t / 1000);
                v.setAlpha(1);
                for (Modifier m : modifiers) m.apply(v, (long) t);
                // Fade-out here linearly scales whatever alpha the modifiers left, whereas
                // Leonids' setFadeOut adds an AlphaModifier over the last milliseconds of the
                // particle's life.
                if (fadeOut > 0 && t > timeToLive - fadeOut) v.setAlpha(v.getAlpha() * (timeToLive - t) / fadeOut);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (ImageView v : views) parent.removeView(v);
            }
        });
        animator.start();
    }
}
