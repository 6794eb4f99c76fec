/*
 * Runs a four-page help screen: a ViewPager filled by the inner adapter, a row of page dots,
 * previous and next arrows, a close button and a play button. The int field currentPage is the
 * shared page index. Arrow clicks change it and move the pager, and the pager's page-selected
 * callback writes it back and refreshes the dots and arrows. onCreate binds views and builds the
 * dots before attaching the adapter and listener. Closing, or starting a game from the play
 * button, goes through the overridden finish, which updates stored launch preferences before the
 * activity ends.
 */
package com.welritia.canastaoffline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.canasta.DialogManager;
import app.canasta.FontHolder;
import app.canasta.SoundManager;

import com.utils.BaseActivity;
import com.utils.PrefrenceManager;

/**
 * Handles its own button clicks: setClickListeners registers this activity on all four buttons,
 * and onClick tells them apart by reference.
 */
public class Help extends BaseActivity implements View.OnClickListener {
    Button playButton, closeButton;
    ImageView nextButton, prevButton;
    Animation pulseAnimation;
    TextView titleText;
    private ViewPager pager;
    /**
     * Index of the shown page, kept in 0..3 by the bounds in onClick and by the pager callback;
     * updateNavigation and the arrows rely on it matching the pager.
     */
    int currentPage = 0;
    FontHolder fontManager;
    SoundManager soundManager;
    /**
     * Four dot views, one per adapter page, created in setupDots; updateDots indexes into it, so
     * its length must match getCount.
     */
    ImageView[] dots;
    LinearLayout dotContainer;
    /**
     * Shared DialogManager singleton that supplies the scaling helpers and receives the game
     * settings written before play starts.
     */
    DialogManager game = DialogManager.getInstance();
    /**
     * Gives the selected dot the dot drawable and every other dot dot_dis; an index outside 0..3
     * leaves all four dim.
     */
    private void updateDots(int selectedIndex) {
        for (int i = 0; i < dots.length; i++) {
            if (i == selectedIndex) {
                dots[selectedIndex].setBackgroundResource(R.drawable.dot);
            } else {
                dots[i].setBackgroundResource(R.drawable.dot_dis);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen.
    }

    /**
     * Supplies the four help pages, each inflated when the pager asks and removed again in
     * destroyItem.
     */
    public class HelpPagerAdapter extends PagerAdapter {

        HelpPagerAdapter() {
        }

        @Override
        public int getCount() {
            // Fixed at four pages; the dot array, the bound of 3 in onClick and the page-3 checks
            // in updateNavigation all assume this count.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            LayoutInflater inflater = (LayoutInflater) collection.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int resId = 0;
            // Maps position to layout, e.g. position 2 gives help_page_3; any position outside
            // 0..3 falls through to help_page_1.
            switch (position) {
                case 3:
                    resId = R.layout.help_page_4;
                    break;
                case 1:
                    resId = R.layout.help_page_2;
                    break;
                case 2:
                    resId = R.layout.help_page_3;
                    break;
                case 0:
                default:
                    resId = R.layout.help_page_1;
                    break;
            }

            View view = null;
            TextView one, two, three, four, five, six, seven;
            if (inflater != null) {

                // Inflated with no parent, so the XML root's layout attributes are not applied
                // here; the view is attached by addView below.
                view = inflater.inflate(resId, null);
                // Each branch looks up that page's description views and gives them the same pixel
                // size, game.scaleWidthFloat(26), and FontHolder.titleTypeface; the final else
                // branch handles help_page_4.
                if (resId == R.layout.help_page_1) {
                    one = (TextView) view.findViewById(R.id.txt_desc_1);
                    two = (TextView) view.findViewById(R.id.txt_desc_2);
                    three = (TextView) view.findViewById(R.id.txt_desc_3);
                    four = (TextView) view.findViewById(R.id.txt_desc_4);
                    one.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    two.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    three.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    four.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    one.setTypeface(FontHolder.titleTypeface);
                    two.setTypeface(FontHolder.titleTypeface);
                    three.setTypeface(FontHolder.titleTypeface);
                    four.setTypeface(FontHolder.titleTypeface);

                } else if (resId == R.layout.help_page_2) {
                    one = (TextView) view.findViewById(R.id.txt_desc_5);
                    one.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    one.setTypeface(FontHolder.titleTypeface);
                } else if (resId == R.layout.help_page_3) {
                    one = (TextView) view.findViewById(R.id.txt_desc_6);
                    two = (TextView) view.findViewById(R.id.txt_desc_7);
                    three = (TextView) view.findViewById(R.id.txt_desc_8);
                    four = (TextView) view.findViewById(R.id.txt_desc_9);
                    five = (TextView) view.findViewById(R.id.txt_desc_10);
                    six = (TextView) view.findViewById(R.id.txt_desc_11);
                    seven = (TextView) view.findViewById(R.id.txt_desc_12);
                    one.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    two.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    three.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    four.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    five.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    six.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    seven.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    one.setTypeface(FontHolder.titleTypeface);
                    two.setTypeface(FontHolder.titleTypeface);
                    three.setTypeface(FontHolder.titleTypeface);
                    four.setTypeface(FontHolder.titleTypeface);
                    five.setTypeface(FontHolder.titleTypeface);
                    six.setTypeface(FontHolder.titleTypeface);
                    seven.setTypeface(FontHolder.titleTypeface);
                } else {
                    one = (TextView) view.findViewById(R.id.txt_desc_13);
                    two = (TextView) view.findViewById(R.id.txt_desc_14);
                    three = (TextView) view.findViewById(R.id.txt_desc_15);
                    four = (TextView) view.findViewById(R.id.txt_desc_16);
                    five = (TextView) view.findViewById(R.id.txt_desc_17);
                    six = (TextView) view.findViewById(R.id.txt_desc_18);
                    one.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    two.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    three.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    four.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    five.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    six.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
                    one.setTypeface(FontHolder.titleTypeface);
                    two.setTypeface(FontHolder.titleTypeface);
                    three.setTypeface(FontHolder.titleTypeface);
                    four.setTypeface(FontHolder.titleTypeface);
                    five.setTypeface(FontHolder.titleTypeface);
                    six.setTypeface(FontHolder.titleTypeface);
                }
            }
            // Index 0 puts the page first among the pager's children; the pager still places pages
            // by their position.
            collection.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the view added in instantiateItem, so it can be cast and removed
            // directly.
            container.removeView((View) object);
        }

    }

    @Override
    public void finish() {
        // Clears the first-launch preference that updateNavigation reads when deciding whether the
        // play button appears on the last page.
        PrefrenceManager.setFirstLaunch(false);
        // Dashboard is notified only when its static handler exists and the tooltip flag is set.
        if (Dashboard.uiHandler != null
                && PrefrenceManager.isFirstTimeToolTip()) {
            Dashboard.uiHandler.sendEmptyMessage(112);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Close, next and prev play the press animation before acting; play only plays the click
        // sound.
        if (v == closeButton) {
            playClickAnimation(v);
            this.finish();
        } else if (v == nextButton) {
            playClickAnimation(v);
            // Next stops at page 3 and prev at page 0, so at either end the tap only animates.
            // onPageSelected also sets currentPage, which keeps the index and the pager in step.
            if (currentPage >= 3)
                return;
            currentPage++;
            pager.setCurrentItem(currentPage, true);
        } else if (v == prevButton) {
            playClickAnimation(v);
            if (currentPage == 0)
                return;
            currentPage--;
            pager.setCurrentItem(currentPage, true);
        } else if (v == playButton) {
            soundManager.playClick();
            // Stake, turbo game mode and the two-player flag are set on the shared game before
            // PlayingActivity starts; this screen then closes through the overridden finish.
            updateStake();
            this.game.gameMode = this.game.turboMode;
            game.isTwoPlayer = true;
            Intent i = new Intent(this, PlayingActivity.class);
            startActivity(i);
            this.finish();
        }
    }

    /* Stores a tier value picked from the player's chip count */
    private void updateStake() {
        // Thresholds are strict. 30000 chips passes the 25000 test and gives 2000, while exactly
        // 100000 fails the first test and gives 4000. 5000 or fewer gives 100.
        long chips = PrefrenceManager.getChips();
        int stake;
        if (chips > 100000) {
            stake = 5000;
        } else if (chips > 50000) {
            stake = 4000;
        } else if (chips > 25000) {
            stake = 2000;
        } else if (chips > 10000) {
            stake = 1000;
        } else if (chips > 5000) {
            stake = 500;
        } else {
            stake = 100;
        }
        game.stake = stake;
    }

    private void playClickAnimation(View v) {
        // Press feedback that scales to 95% around the view's center and reverses once, 50 ms each
        // way, with the click sound.
        ScaleAnimation zoomAn = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Any running animation is cleared first, so a quick second tap restarts the effect.
        if (v.getAnimation() != null) v.clearAnimation();
        soundManager.playClick();
        zoomAn.setRepeatCount(1);
        zoomAn.setRepeatMode(Animation.REVERSE);
        zoomAn.setDuration(50);
        v.startAnimation(zoomAn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.from_lefttoright, R.anim.none);
        setContentView(R.layout.help1);
        // Must run before setAdapter because it binds pager; it also builds the dots that
        // updateDots(0) colors below.
        initHelpers();
        pager.setAdapter(new HelpPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and arrow moves land here, keeping currentPage, the dots and the
                // arrows in sync.
                updateDots(position);
                currentPage = position;
                updateNavigation();
            }
        });
        updateDots(0);
        // Grows to 120% and back, 500 ms each way, for as long as it runs. It is built after
        // initHelpers; the updateNavigation call made during setup is on page 0 and only clears
        // the play button's animation.
        pulseAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(500);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared game at this activity on every resume, so it holds whichever activity
        // resumed last.
        game.context = this;
        game.activity = this;
    }

    private void initHelpers() {
        // Views are bound first, because the dots are added to dotContainer and the fonts and
        // listeners are applied to the bound views.
        fontManager = new FontHolder(getApplicationContext());
        soundManager = SoundManager.getInstance(this);
        bindViews();
        setupDots();
        applyFonts();
        setClickListeners();
    }

    private void bindViews() {
        pager = (ViewPager) findViewById(R.id.mPager);
        titleText = (TextView) findViewById(R.id.txt_title);
        closeButton = (Button) findViewById(R.id.btn_close);
        nextButton = (ImageView) findViewById(R.id.img_next);
        prevButton = (ImageView) findViewById(R.id.img_prev);
        playButton = (Button) findViewById(R.id.btn_play_now);
        dotContainer = (LinearLayout) findViewById(R.id.lnr_dot);
    }

    private void setupDots() {
        // Dot width and height come from game.scaledWidth and game.scaledFontSize, read right
        // after updateScaledSizes(25, 25).
        game.updateScaledSizes(25, 25);
        dots = new ImageView[4];
        // One LayoutParams object, with a scaled right margin of 10, is shared by all four dots.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(game.scaledWidth, game.scaledFontSize);
        ll.rightMargin = game.scaleWidthPx(10);
        // Dots get no background here; updateDots(0) in onCreate sets it.
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            dotContainer.addView(dots[i]);
            dots[i].setLayoutParams(ll);
        }
        updateNavigation();
    }

    private void applyFonts() {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(40));
        titleText.setTypeface(FontHolder.titleTypeface);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidthFloat(26));
        playButton.setTypeface(FontHolder.titleTypeface);
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    /**
     * Page 0 hides prev, pages 1 and 2 show both arrows, and page 3 hides next; page 0 leaves next
     * as it was.
     */
    private void updateNavigation() {
        if (currentPage == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else if (currentPage != 3) {
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
        // The play button shows and pulses only on the last page while the first-launch preference
        // is set; on any other page, or once finish has cleared it, its animation stops and it is
        // hidden.
        if (currentPage == 3 && PrefrenceManager.isFirstLaunch()) {
            playButton.setVisibility(View.VISIBLE);
            playButton.startAnimation(pulseAnimation);
        } else {
            playButton.clearAnimation();
            playButton.setVisibility(View.INVISIBLE);
        }
    }
}
