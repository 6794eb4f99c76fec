/*
 * Reads a JSON string held by the shared game object, builds one GameInfo per entry under
 * game.moreGames, and shows them through GameAdapter. onCreate loads the font, binds and hides the
 * views, and loads the list only when a network reports connected. It then resizes the views with
 * game's scaling helpers. The games list is filled once by loadMoreGames and handed to the
 * adapter, which reads icons and package names from it when binding and when an icon is tapped.
 */
package com.welritia.canastaoffline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.canasta.DialogManager;
import app.canasta.SoundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.utils.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists other games from game.moreGamesJson in a three-column grid. Tapping an icon opens its Play
 * Store listing.
 */
public class More_activity_new extends BaseActivity {
    TextView titleText;
    SoundManager soundManager;
    ImageView closeButton;
    /**
     * Filled only by loadMoreGames; the adapter holds this same list.
     */
    ArrayList<GameInfo> games = new ArrayList<>();
    RecyclerView gameList;
    ImageView bannerImage;
    DialogManager game = DialogManager.getInstance();
    Typeface typeface;

    /**
     * One entry of the moreGames array: n, i, pn and d go into name, icon, packageName and
     * description, and banner is stored only when present.
     */
    public class GameInfo {
        String name;
        String packageName;
        String banner;
        String description;
        String icon;

        String getIcon() {
            return this.icon;
        }

        String getPackageName() {
            return this.packageName;
        }

        void setBanner(String b) {
            this.banner = b;
        }

        void setDescription(String d) {
            this.description = d;
        }

        void setIcon(String a) {
            this.icon = a;
        }

        void setName(String n) {
            this.name = n;
        }

        void setPackageName(String pn) {
            this.packageName = pn;
        }
    }

    public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {

        ArrayList<GameInfo> games;

        GameAdapter(ArrayList<GameInfo> games) {
            this.games = games;
        }

        @Override
        public int getItemCount() {
            return this.games.size();
        }

        @Override
        public void onBindViewHolder(GameViewHolder holder, @SuppressLint("RecyclerView") int i) {
            // Each icon is made square, scaleWidth(200) on both sides, before loading.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.icon.getLayoutParams();
            lp.width = game.scaleWidth(200);
            lp.height = game.scaleWidth(200);
            // Glide loads the entry's icon string into the view; the progress bar is hidden once
            // the image is ready.
            Glide.with(holder.icon.getContext())
                    .load(games.get(i).getIcon())
                    .priority(Priority.NORMAL)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false in both callbacks lets Glide continue its normal
                            // handling, so the drawable is still set into holder.icon.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }


                    }).into(holder.icon);
            // The click keeps the bind-time position; the list is not changed after the adapter is
            // attached, so the index stays valid.
            holder.icon.setOnClickListener(view -> openStore(i, view));
        }

        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.more_app_adapter, parent, false);
            return new GameViewHolder(inflate);
        }

        class GameViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            ProgressBar progressBar;

            GameViewHolder(View view) {
                super(view);
                this.icon = view.findViewById(R.id.gameicn);
                this.progressBar = view.findViewById(R.id.pbar);
            }
        }

        private void openStore(int index, View view) {
            // Builds the store details URL from the entry's package name and hands it to whatever
            // app handles ACTION_VIEW for it.
            Intent gameIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + games.get(index).getPackageName()));
            startActivity(gameIntent);
        }
    }

    private void bindViews() {
        this.titleText = findViewById(R.id.title);
        this.closeButton = findViewById(R.id.imgclose);
        this.bannerImage = findViewById(R.id.banner_Image);
        this.gameList = findViewById(R.id.recyclerView);
        // Banner, list and title start hidden; loadMoreGames shows the list and title only when
        // the array has entries.
        bannerImage.setVisibility(View.GONE);
        gameList.setVisibility(View.GONE);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, game.scaleWidth(40));
        this.titleText.setVisibility(View.GONE);
        this.gameList.setVisibility(View.GONE);
        // typeface must already be loaded, as onCreate does before calling bindViews.
        this.titleText.setTypeface(typeface);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void loadMoreGames() {
        try {
            // Expects an object whose game key holds a moreGames array. Unparsable text, a missing
            // game key, or an entry lacking n, i, pn or d throws and is caught below, which ends
            // the loop before the adapter is attached.
            JSONObject object = new JSONObject(game.moreGamesJson);
            if (object.getJSONObject("game").has("moreGames")
                    && object.getJSONObject("game").getJSONArray("moreGames").length() > 0) {
                gameList.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < object.getJSONObject("game").getJSONArray("moreGames").length(); i++) {
                    JSONObject jsonObject = object.getJSONObject("game").getJSONArray("moreGames").getJSONObject(i);
                    GameInfo gameInfo = new GameInfo();
                    gameInfo.setName(jsonObject.getString("n"));
                    gameInfo.setIcon(jsonObject.getString("i"));
                    gameInfo.setPackageName(jsonObject.getString("pn"));
                    // banner is optional; the other four keys are read with getString and must be
                    // present.
                    if (jsonObject.has("banner")) {
                        gameInfo.setBanner(jsonObject.getString("banner"));
                    }
                    gameInfo.setDescription(jsonObject.getString("d"));
                    games.add(gameInfo);
                }
                gameList.setHasFixedSize(true);
                // The grid has three columns.
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
                gameList.setLayoutManager(layoutManager);
                gameList.setItemAnimator(new DefaultItemAnimator());
                GameAdapter gameAdapter = new GameAdapter(games);
                gameList.setAdapter(gameAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseClicked(View view) {
        this.soundManager.playClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_new);
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/poetsen.ttf");
        this.soundManager = SoundManager.getInstance(this);
        bindViews();
        // Offline, a toast is shown and the list stays hidden, even though the data itself is read
        // from game.
        if (isNetworkAvailable()) {
            loadMoreGames();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
        // Sizes are applied whether or not the list was loaded.
        adjustLayoutSizes();
    }

    private void adjustLayoutSizes() {
        // Widths and the close button's right margin scale by width, while top margins and the
        // title and list heights scale by height; the close button stays square by width.
        ConstraintLayout.LayoutParams lp_close = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        lp_close.width = game.scaleWidth(88);
        lp_close.height = game.scaleWidth(88);
        lp_close.topMargin = game.scaleHeightPx(20);
        lp_close.rightMargin = game.scaleWidth(20);
        ConstraintLayout.LayoutParams lp_title = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        lp_title.width = game.scaleWidth(963);
        lp_title.height = game.scaleHeightPx(83);
        lp_title.topMargin = game.scaleHeightPx(20);
        ConstraintLayout.LayoutParams lp_rec = (ConstraintLayout.LayoutParams) gameList.getLayoutParams();
        lp_rec.width = game.scaleWidth(800);
        lp_rec.height = game.scaleHeightPx(600);
        lp_rec.topMargin = game.scaleHeightPx(40);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Returns true as soon as any network reports CONNECTED; a null manager or a null
            // array gives false.
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (NetworkInfo gprs : netInfo) {
                    if (gprs.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
