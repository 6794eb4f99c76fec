/*
 * Builds staggered slide animations that share one offset and a one-second duration;
 * setAnimationCount must run before createAnimations.
 */
package app.canasta;

import android.view.animation.TranslateAnimation;

public class SlideAnimator {
    public TranslateAnimation[] animations;
    private int startDelay = 150;
    public int delayStep = 40;
    public int count = 0;

    public void setAnimationCount(int amount){
        animations = new TranslateAnimation[amount];
        count = amount;
    }

    public void createAnimations(float x1, float x2, float y1, float y2){
        for(int i=0; i<count; i++){
            animations[i] = new TranslateAnimation(0, x2-x1, 0, y2-y1);
            animations[i].setFillAfter(false);
            animations[i].setDuration(1000);
            animations[i].setStartOffset(startDelay);
            // startDelay is never reset, so with the defaults the offsets run 150, 190, 230, and a
            // second call continues from the last value.
            startDelay += delayStep;
        }
    }

}
