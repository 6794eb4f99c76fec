/*
 * Full-screen promotional banner picked at random from the "banner" array inside DialogManager's
 * moreGamesJson. onCreate binds the views and then loads the banner. Glide fetches the
 * close-button image and the banner image, and the activity finishes if either load fails, if
 * there is no network or no banners, or if the JSON cannot be parsed. Tapping the banner opens the
 * Play Store page for the chosen package. Tapping close returns to the dashboard.
 */
package com.welritia.canastaoffline;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.canasta.DialogManager;
import app.canasta.SoundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.utils.BaseActivity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner_activity extends BaseActivity {
		
		ImageView  bannerImage,closeImage;
		ProgressBar progressBar;
		SoundManager soundManager;
	
		DialogManager game=DialogManager.getInstance();
		/**
		 * Empty until loadBanner picks an entry; an empty value makes a banner tap just finish.
		 */
		String packageName="";
		/**
		 * Timestamp of the last accepted banner tap, used to ignore repeat taps within one second.
		 */
		long buttonLastClickTime = 0;

		private void bindViews(){
			bannerImage=(ImageView) findViewById(R.id.banner_Image);
			closeImage=(ImageView) findViewById(R.id.imgclose);
			progressBar=(ProgressBar) findViewById(R.id.pbar);
			closeImage.setOnClickListener(this::onCloseClicked);
			bannerImage.setOnClickListener(this::onBannerClicked);
		}
	
		private void onCloseClicked(View view) 
		{
			soundManager.playClick();
			finish();
			// A new Dashboard is started rather than simply returning to a previous screen.
			startActivity(new Intent(getApplicationContext(), Dashboard.class));
		}
		
		private void onBannerClicked(View view) 
		{
			// The click sound and the analytics event happen before the debounce check, so every
			// tap is logged, including ignored ones.
			soundManager.playClick();
			game.logItemEvent("Banner","Click");
			// For example, a tap at 5400 ms after one accepted at 5000 ms is dropped; one at 6000
			// ms or later goes through.
			if (SystemClock.elapsedRealtime() < (buttonLastClickTime + 1000)) {
				return;
			}
			buttonLastClickTime = SystemClock.elapsedRealtime();
			// The store link is opened only when an entry was chosen; the activity finishes either
			// way.
			if (!packageName.equals("")) {
				String url = "https://play.google.com/store/apps/details?id=" + packageName;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			finish();
		}
	
		private void loadBanner()
		{
			JSONObject moreGames;
			try 
			{
				moreGames = new JSONObject(game.moreGamesJson);
				// Both conditions must hold. An empty banner array, or no connection, goes to the
				// else branch and closes the screen.
				if(game.isNetworkConnected(this) && moreGames.getJSONObject("game").getJSONArray("banner").length()>0)
				{
					Random rand = new Random();
					// Uniform index into the array. For example, a length of 3 gives 0, 1 or 2,
					// and the same entry supplies pn, bcpath and banner.
					int rnd = rand.nextInt(moreGames.getJSONObject("game").getJSONArray("banner").length());
					// The image is made visible before loading so the banner appears as soon as
					// Glide delivers it.
					bannerImage.setVisibility(View.VISIBLE);
					packageName=moreGames.getJSONObject("game").getJSONArray("banner").getJSONObject(rnd).getString("pn");
					String closeImageUrl = moreGames.getJSONObject("game").getJSONArray("banner").getJSONObject(rnd).getString("bcpath");
					String bannerUrl = moreGames.getJSONObject("game").getJSONArray("banner").getJSONObject(rnd).getString("banner");
	
					Glide.with(this)
							.load(closeImageUrl)
							.priority(Priority.HIGH)
							.skipMemoryCache(false)
							.dontAnimate()
							.listener(new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									// A missing close-button image ends the screen so a banner
									// without a way out is never shown.
									finish();
									return false;
								}
	
								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									// Returning false lets Glide put the image into the target
									// itself.
									return false;
								}
							}).into(closeImage);
	
					Glide.with(this)
							.load(bannerUrl)
							.priority(Priority.HIGH)
							.skipMemoryCache(false)
							.dontAnimate()
							.listener(new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									finish();
									return false;
								}
	
								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									// The progress bar is hidden only when the banner image
									// arrives, not the close image.
									progressBar.setVisibility(View.GONE);
									return false;
								}
							}).into(bannerImage);
				}
				else
				{
					finish();
				}
			} catch (JSONException e1) {
	
				e1.printStackTrace();
				// Malformed JSON or a missing key closes the screen instead of leaving it blank.
				finish();
			}
	
		}
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner_activity);
		Log.e("come","banner Acitvity");
		soundManager = SoundManager.getInstance(this);
		bindViews();
		loadBanner();

	}
}
