/*
 * Shows and edits the player's profile: name, picture, chip count and game statistics, all read
 * from and saved to PrefrenceManager. onCreate binds the views and applies fonts, and onResume
 * refreshes them from the stored values and points the shared DialogManager at this activity. Each
 * button goes through one debounced onClick that plays a short press animation and then, 100 ms
 * later, closes the screen, opens the picture dialog or toggles name editing. A new picture comes
 * from the gallery (request 1) or camera (request 2) into tempPhotoFile and passes through
 * CropImage (request 3); the cropped file's path becomes the profile image. Picking a built-in
 * avatar clears that path instead, and saved names and cropped pictures tell Dashboard's handler
 * to refresh when that handler exists.
 */
package com.welritia.canastaoffline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.canasta.DialogManager;
import app.canasta.ExtraKeys;
import app.canasta.FontHolder;
import app.canasta.GameApi;
import app.canasta.RequestCodes;
import app.canasta.SoundManager;

import com.utils.BaseActivity;
import com.utils.PrefrenceManager;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the close, edit-picture and edit-name buttons, so all three
 * share the same debounce in onClick.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    TextView gamesPlayedView;
    ImageView chipsImageView;
    CircleImageView userImage;
    Button closeButton;
    Button editPictureButton;
    Button editNameButton;
    EditText userNameEditText;
    /**
     * Source extra from the starting intent, or null when the intent has none; updateProfileViews
     * hides both edit buttons when it matches ExtraKeys.profileScreen.
     */
    String sourceScreen;

    AvatarAdapter avatarAdapter;
    /**
     * Created once and then reused by buildAvatarDialog, unlike pictureDialog, which is rebuilt on
     * every open.
     */
    Dialog avatarDialog;
    /**
     * tempPhotoFile holds the raw picked or captured photo; croppedPhotoFile is where the crop
     * screen writes its result.
     */
    private File tempPhotoFile, croppedPhotoFile;
    /**
     * Replaced by a fresh dialog each time buildPictureDialog runs; each option handler dismisses
     * it.
     */
    private Dialog pictureDialog;
    TextView uniqueIdView;
    FontHolder fontHelper;
    SoundManager soundManager;
    TextView titleView;
    TextView userNameView;
    TextView chipsView;
    TextView youHaveView;
    TextView gamesWonLabelView;
    TextView gamesLostLabelView;
    TextView gamesPlayedLabelView;
    TextView gamesWonView;
    TextView gamesLostView;
    /**
     * Shared singleton; onResume stores this activity in its context and activity fields.
     */
    DialogManager appHelper = DialogManager.getInstance();
    /**
     * One selection flag per avatar slot, by grid position. The same list object is handed to
     * AvatarAdapter as avatarChecked, so changes made here show up on the next bind.
     */
    ArrayList<Boolean> avatarSelected = new ArrayList<>();
    /**
     * Time of the last accepted button tap, from SystemClock.elapsedRealtime, so wall-clock
     * changes do not affect the 500 ms debounce.
     */
    private long lastClickTime = 0L;

    // Editor action for user name editing
    private boolean onUserNameEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done key is handled; any other action returns false and is left to default
        // handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        String enteredUserName = userNameEditText.getText().toString();
        // A name made only of whitespace counts as empty, so "   " is rejected the same way as "".
        if (enteredUserName.trim().isEmpty()) {
            int colorRid = ContextCompat.getColor(this.getApplicationContext(), R.color.colorBalckTrans);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorRid);
            String errortext = "Please enter UserName";
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errortext);
            ssbuilder.setSpan(foregroundColorSpan, 0, errortext.length(), 0);
            // The message is wrapped in a colored span so the error popup shows its text in
            // colorBalckTrans instead of the default color.
            userNameEditText.setError(ssbuilder);
            // Puts the stored name back in the field after rejecting the empty input.
            userNameEditText.setText(PrefrenceManager.getUserName());
        } else {
            PrefrenceManager.setUserName(userNameEditText.getText().toString());
            // The upload happens only when sync is on; the new name is saved locally either way.
            if (PrefrenceManager.isSyncEnabled()) GameApi.uploadGameData();
            userNameEditText.setVisibility(View.GONE);
            editNameButton.setBackgroundResource(R.drawable.btn_edit);
            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(PrefrenceManager.getUserName());
            // Dashboard may not exist, so the refresh message is sent only when its static handler
            // is set.
            if (Dashboard.uiHandler != null)
                Dashboard.uiHandler.sendEmptyMessage(RequestCodes.UPDATE_USER_DATA);
        }
        // Returning false leaves the action unconsumed, so the system's default handling for Done
        // still runs.
        return false;
    }

    // Editor action that triggers the name edit button
    private boolean onEditorDone(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE)
            editNameButton.performClick();
        return false;
    }

    // Close avatar dialog
    private void onAvatarDialogCloseClick(View v) {
        avatarDialog.dismiss();
    }

    // Close picture dialog
    private void onPictureDialogCloseClick(View v) {
        soundManager.playClick();
        pictureDialog.dismiss();
    }

    // Gallery option clicked
    private void onGalleryClick(View v) {
        try {
            soundManager.playClick();
            // The result comes back to onActivityResult as request 1, which copies the chosen
            // image into tempPhotoFile.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.from_righttoleft, 0);
            // The dialog is dismissed whether the picker starts or an exception is caught below.
            pictureDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            pictureDialog.dismiss();
        }
    }

    // Camera option clicked
    private void onCameraClick(View v) {
        soundManager.playClick();
        pictureDialog.dismiss();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Exposes tempPhotoFile to the camera app through the FileProvider authority, so the
            // full-size photo is written straight into that file.
            Uri photoURI = FileProvider.getUriForFile(ProfileActivity.this, "com.welritia.canastaoffline.provider", tempPhotoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            cameraIntent.putExtra("return-data", true);
            // On success, onActivityResult case 2 crops tempPhotoFile; the dialog is already
            // dismissed, so no dialog is left showing if no camera app is found.
            startActivityForResult(cameraIntent, 2);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Avatar chooser clicked
    private void onAvatarChooseClick(View v) {
        soundManager.playClick();
        buildAvatarDialog();
        pictureDialog.dismiss();
    }

    // Close button clicked in picture dialog
    private void onAvatarOptionClick(View v) {
        soundManager.playClick();
        animateClick(v);
        pictureDialog.dismiss();
    }

    // Edit picture button clicked
    private void onEditPictureClick() {
        buildPictureDialog();
    }

    // Avatar image clicked, handled in AvatarAdapter below

    private void updateProfileViews() {
        userNameView.setText(PrefrenceManager.getUserName());
        chipsView.setText(appHelper.formatChips(PrefrenceManager.getChips()));
        gamesWonView.setText(String.valueOf(PrefrenceManager.getGameWon()));
        gamesPlayedView.setText(String.valueOf(PrefrenceManager.getGamePlayed()));
        // Losses are derived, not stored: with 10 played and 4 won, this shows 6.
        gamesLostView.setText(String.valueOf(PrefrenceManager.getGamePlayed() - PrefrenceManager.getGameWon()));

        // A non-empty path means a custom photo is active; it takes priority over the chosen
        // avatar.
        if (!PrefrenceManager.getProfileImagePath().equalsIgnoreCase("")) {
            Drawable d = Drawable.createFromPath(PrefrenceManager.getProfileImagePath());
            // createFromPath returns null when the file is missing or cannot be decoded, so the
            // bundled "me" image is shown instead.
            if (d != null) {
                userImage.setImageDrawable(d);
            } else {
                userImage.setImageResource(R.drawable.me);
            }
        } else {
            userImage.setImageResource(PrefrenceManager.getUserAvatar());
        }

        // Comparing against the constant means a null sourceScreen simply does not match, leaving
        // both edit buttons visible.
        if (ExtraKeys.profileScreen.equalsIgnoreCase(sourceScreen)) {
            editNameButton.setVisibility(View.GONE);
            editPictureButton.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        editPictureButton.setOnClickListener(this);
        editNameButton.setOnClickListener(this);
    }

    private void applyFonts() {
        // Sizes are in raw pixels scaled from screen width by DialogManager, so text keeps the
        // same proportion on every device.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(40));
        titleView.setTypeface(FontHolder.titleTypeface);
        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(30));
        userNameView.setTypeface(FontHolder.messageTypeface);
        chipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(24));
        chipsView.setTypeface(FontHolder.messageTypeface);
        gamesWonLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(24));
        gamesWonLabelView.setTypeface(FontHolder.messageTypeface);
        youHaveView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(24));
        youHaveView.setTypeface(FontHolder.messageTypeface);
        gamesLostLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(24));
        gamesLostLabelView.setTypeface(FontHolder.messageTypeface);
        gamesPlayedLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(24));
        gamesPlayedLabelView.setTypeface(FontHolder.messageTypeface);
        gamesWonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(24));
        gamesWonView.setTypeface(FontHolder.messageTypeface);
        gamesLostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(24));
        gamesLostView.setTypeface(FontHolder.messageTypeface);
        gamesPlayedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(24));
        gamesPlayedView.setTypeface(FontHolder.messageTypeface);
        userNameEditText.setTypeface(FontHolder.messageTypeface);
    }

    // Build picture selection dialog
    private void buildPictureDialog() {
        // Any earlier dialog is dismissed and dropped before a new one is built, so only one
        // picture dialog shows at a time.
        if (pictureDialog != null) {
            if (pictureDialog.isShowing()) pictureDialog.dismiss();
            pictureDialog = null;
        }
        pictureDialog = new Dialog(this, R.style.Theme_Transparent);
        pictureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pictureDialog.setContentView(R.layout.dialog1);
        TextView tvTitle = (TextView) pictureDialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FontHolder.titleTypeface);
        tvTitle.setText(R.string.profilepicture);
        TextView tvMessage = (TextView) pictureDialog.findViewById(R.id.tvMessage);
        tvMessage.setTypeface(FontHolder.messageTypeface);
        tvMessage.setText(R.string.selectavtar);
        Button galleryButton = (Button) pictureDialog.findViewById(R.id.button1);
        galleryButton.setTypeface(FontHolder.messageTypeface);
        galleryButton.setText(R.string.gallery);
        Button cameraButton = (Button) pictureDialog.findViewById(R.id.button2);
        cameraButton.setTypeface(FontHolder.messageTypeface);
        cameraButton.setText(R.string.camera);
        Button avatarChooseButton = (Button) pictureDialog.findViewById(R.id.button3);
        avatarChooseButton.setTypeface(FontHolder.messageTypeface);
        avatarChooseButton.setText(R.string.avtar);
        Button closeDialogButton = (Button) pictureDialog.findViewById(R.id.btn_close);
        closeDialogButton.setVisibility(View.VISIBLE);

        // Click listeners as lambdas
        closeDialogButton.setOnClickListener(v-> onPictureDialogCloseClick(v));
        galleryButton.setOnClickListener(v-> onGalleryClick(v));
        cameraButton.setOnClickListener(v-> onCameraClick(v));
        avatarChooseButton.setOnClickListener(v -> onAvatarChooseClick(v));
        closeDialogButton.setOnClickListener(v -> onAvatarOptionClick(v));
        // Showing a dialog on a finishing activity would fail, so the new dialog is only built and
        // not shown in that case.
        if (!isFinishing()) {
            appHelper.showDialogSafely(pictureDialog, this);
        }
    }

    /**
     * Hands the raw photo in tempPhotoFile to CropImage and asks it to save the result to
     * croppedPhotoFile. The result arrives as request 3, and its "image-path" extra is read back
     * as the new profile image path.
     */
    private void cropPhoto() {
        try {
            Intent intent = new Intent(getApplicationContext(), CropImage.class);
            intent.putExtra("image-path1", tempPhotoFile.getPath());
            intent.putExtra("image-path", croppedPhotoFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("circleCrop", true);
            // Equal aspect values (6 and 6) ask for a square crop, which fits the circular crop
            // and the round profile view.
            intent.putExtra("aspectX", 6);
            intent.putExtra("aspectY", 6);
            startActivityForResult(intent, 3);
            overridePendingTransition(R.anim.from_righttoleft, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateClick(View v) {
        // Shrinks the view to 95% around its center; with one reverse repeat at 50 ms each, the
        // press takes about 100 ms, matching the delays in onClick.
        ScaleAnimation scale = new ScaleAnimation(1, 0.95f, 1, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Clears any running animation first so quick taps restart the effect instead of stacking
        // on it.
        if (v.getAnimation() != null) v.clearAnimation();
        scale.setRepeatCount(1);
        scale.setRepeatMode(ScaleAnimation.REVERSE);
        scale.setDuration(50);
        Handler recyclerViewHandler = new Handler();
        // Posting defers the start to the main looper, so the listener set just below is attached
        // before the animation begins and the click sound still plays.
        recyclerViewHandler.post(() -> runAnimation(v, scale));
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                soundManager.playClick();
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; a 2500-byte image is written as 1024, 1024
     * and 452 bytes. Neither stream is closed here; the caller's try-with-resources closes both.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        chipsView = (TextView) findViewById(R.id.txt_chips);
        userNameView = (TextView) findViewById(R.id.txt_username);
        uniqueIdView = (TextView) findViewById(R.id.tvUniqueId);
        gamesWonLabelView = (TextView) findViewById(R.id.txt_lbl_game_won);
        youHaveView = (TextView) findViewById(R.id.youhave);
        gamesLostLabelView = (TextView) findViewById(R.id.txt_lbl_game_lost);
        gamesPlayedLabelView = (TextView) findViewById(R.id.txt_lbl_game_played);
        gamesWonView = (TextView) findViewById(R.id.txt_game_won);
        gamesLostView = (TextView) findViewById(R.id.txt_game_lost);
        gamesPlayedView = (TextView) findViewById(R.id.txt_game_played);
        chipsImageView = (ImageView) findViewById(R.id.img_chips);
        userImage = (CircleImageView) findViewById(R.id.img_user);
        closeButton = (Button) findViewById(R.id.btn_close);
        editPictureButton = (Button) findViewById(R.id.btn_edit_pic);
        editNameButton = (Button) findViewById(R.id.btn_edit_name);
        userNameEditText = (EditText) findViewById(R.id.edt_user_name);
    }

    /**
     * Must run after setContentView, because bindViews looks up views in that layout and
     * applyFonts and setClickListeners use them.
     */
    private void initialize() {
        fontHelper = new FontHolder(this);
        soundManager = SoundManager.getInstance(this);
        bindViews();
        applyFonts();
        setClickListeners();
    }

    private static void runAnimation(View v, ScaleAnimation scale) {
        v.startAnimation(scale);
    }

    // Toggle username editing mode
    private void toggleNameEditing() {
        // GONE means the name is only being shown, so this tap enters edit mode; otherwise the tap
        // tries to save the typed name.
        if (userNameEditText.getVisibility() == View.GONE) {
            userNameEditText.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.INVISIBLE);
            userNameEditText.setText(PrefrenceManager.getUserName());
            // Puts the cursor at the end of the stored name so typing continues after it.
            userNameEditText.setSelection(PrefrenceManager.getUserName().length());
            userNameEditText.requestFocus();
            editNameButton.setBackgroundResource(R.drawable.btn_name_edit);
        } else {
            String enteredUserName = userNameEditText.getText().toString();
            // Unlike onUserNameEditorAction, an empty entry here keeps the field open with its
            // text unchanged and only shows the error.
            if (enteredUserName.trim().isEmpty()) {
                int colorRid = ContextCompat.getColor(this.getApplicationContext(), R.color.colorBalckTrans);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorRid);
                String errortext = "Please enter UserName";
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errortext);
                ssbuilder.setSpan(foregroundColorSpan, 0, errortext.length(), 0);
                userNameEditText.setError(ssbuilder);
            } else {
                PrefrenceManager.setUserName(userNameEditText.getText().toString());
                if (PrefrenceManager.isSyncEnabled()) GameApi.uploadGameData();
                userNameEditText.setVisibility(View.GONE);
                editNameButton.setBackgroundResource(R.drawable.btn_edit);
                userNameView.setVisibility(View.VISIBLE);
                userNameView.setText(PrefrenceManager.getUserName());
                if (Dashboard.uiHandler != null) Dashboard.uiHandler.sendEmptyMessage(RequestCodes.UPDATE_USER_DATA);
            }
        }
    }

    // Build list of default avatar resource IDs
    public ArrayList<Integer> getAvatarList() {
        // Ten built-in avatars, in the order that avatarSelected and the stored avatar index refer
        // to; position 0 is the default avatar.
        ArrayList<Integer> avatarIds = new ArrayList<>();
        avatarIds.add(R.drawable.default_avatar);
        avatarIds.add(R.drawable.help_avatar1);
        avatarIds.add(R.drawable.help_avatar2);
        avatarIds.add(R.drawable.help_avatar3);
        avatarIds.add(R.drawable.help_avatar4);
        avatarIds.add(R.drawable.help_avatar5);
        avatarIds.add(R.drawable.help_avatar6);
        avatarIds.add(R.drawable.help_avatar7);
        avatarIds.add(R.drawable.help_avatar8);
        avatarIds.add(R.drawable.help_avatar9);

        // When a custom photo is in use, every flag is cleared so no avatar shows a selection
        // tick.
        if (!PrefrenceManager.getProfileImagePath().equals("")) {
            for (int i = 0; i < avatarSelected.size(); i++)
                avatarSelected.set(i, false);
        }
        return avatarIds;
    }

    // Show avatar selection dialog
    public void buildAvatarDialog() {
        boolean buildDialogSafe = true;
        try {
            if (avatarDialog != null) {
                // An existing dialog is reused, but nothing is rebuilt or shown while the activity
                // is finishing or destroyed or the dialog is already open.
                if (isFinishing() || isDestroyed() || avatarDialog.isShowing()) buildDialogSafe = false;
            } else {
                avatarDialog = new Dialog(this, R.style.Theme_Transparent);
                avatarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                avatarDialog.setContentView(R.layout.avatar_dailog1);
                avatarDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            buildDialogSafe = false;
        }
        if (!buildDialogSafe) return;

        TextView tvTitle = (TextView) avatarDialog.findViewById(R.id.tvTitle);
        ImageView closeDialogButton = (ImageView) avatarDialog.findViewById(R.id.close_btn);
        RecyclerView avatarRecyclerView = (RecyclerView) avatarDialog.findViewById(R.id.avatr_recycler);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appHelper.scaleWidthFloat(50));
        tvTitle.setTypeface(FontHolder.titleTypeface);

        for (int i = 0; i < 10; i++) {
            // Marks the stored avatar index as selected; for index 3, only the fourth entry added
            // here is true.
            avatarSelected.add(PrefrenceManager.getAvatarIndex() == i);
        }

        avatarAdapter = new AvatarAdapter(getAvatarList(), avatarSelected);
        // Five columns show the ten avatars as two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getApplicationContext(), 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        avatarRecyclerView.setLayoutManager(gridLayoutManager);
        avatarRecyclerView.bringToFront();
        avatarRecyclerView.setAdapter(avatarAdapter);

        appHelper.showDialogSafely(avatarDialog, this);
        closeDialogButton.setOnClickListener(v -> onAvatarDialogCloseClick(v));
    }

    // Avatar adapter to display avatars in RecyclerView
    public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<Integer> avatarIds;
        ArrayList<Boolean> avatarChecked;

        AvatarAdapter(ArrayList<Integer> dataList, ArrayList<Boolean> checkedList) {
            avatarIds = dataList;
            avatarChecked = checkedList;
        }

        @Override
        public int getItemCount() {
            return avatarIds.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (holder instanceof AvatarViewHolder) {
                AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;
                avatarHolder.avatarImage.setImageResource(avatarIds.get(position));
                // A tapped avatar becomes the profile image right away and is saved by resource id
                // and by position.
                avatarHolder.avatarImage.setOnClickListener(v -> {
                    userImage.setImageResource(avatarIds.get(position));
                    // Clearing the photo path makes updateProfileViews show the saved avatar
                    // instead of the custom photo.
                    PrefrenceManager.setProfileImagePath("");
                    PrefrenceManager.setUserAvatar(avatarIds.get(position));
                    PrefrenceManager.setAvatarIndex(position);
                    for (int i = 0; i < avatarSelected.size(); i++)
                        avatarSelected.set(i, i == position);
                    notifyDataSetChanged();
                    if (avatarDialog != null) avatarDialog.dismiss();
                });
                // A position with no flag in the list would throw here, so the flag list must have
                // an entry for every avatar.
                boolean isChecked = avatarChecked.get(position);
                if (isChecked)
                    avatarHolder.selectTagImage.setVisibility(View.VISIBLE);
                else
                    avatarHolder.selectTagImage.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.avatar_grid_layout, parent, false);
            return new AvatarViewHolder(view);
        }

        class AvatarViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarImage;
            ImageView selectTagImage;

            AvatarViewHolder(View itemView) {
                super(itemView);
                avatarImage = (ImageView) itemView.findViewById(R.id.image);
                selectTagImage = (ImageView) itemView.findViewById(R.id.select_tag);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.popup_close);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A cancelled pick, capture or crop changes nothing.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                try {
                    if (imageReturnedIntent.getData() != null) {
                        // The chosen content is copied into tempPhotoFile because CropImage is
                        // given a file path rather than the content Uri.
                        try (InputStream in = getContentResolver().openInputStream(imageReturnedIntent.getData())) {
                            if (in != null) {
                                try (OutputStream out = new FileOutputStream(tempPhotoFile)) {
                                    copyStream(in, out);
                                }
                                // The copy is closed before cropping, so the crop screen reads a
                                // complete file.
                                cropPhoto();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
            // Request 4 is handled the same way as a camera result: the photo is already in
            // tempPhotoFile and only needs cropping.
            case 4:
                cropPhoto();
                break;
            case 3:
                String returnedPath = imageReturnedIntent.getStringExtra("image-path");
                // With no path in the result there is nothing to save, and the current picture
                // stays.
                if (returnedPath == null) return;

                // Saving the path makes the custom photo take priority over any chosen avatar in
                // updateProfileViews.
                PrefrenceManager.setProfileImagePath(returnedPath);
                Drawable d = Drawable.createFromPath(PrefrenceManager.getProfileImagePath());
                userImage.setImageDrawable(d);

                if (Dashboard.uiHandler != null)
                    Dashboard.uiHandler.sendEmptyMessage(RequestCodes.UPDATE_USER_DATA);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps within 500 ms of the last accepted one: after a tap at 1000 ms, a tap at
        // 1300 ms is dropped and one at 1600 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
        lastClickTime = SystemClock.elapsedRealtime();
        if (v == closeButton) {
            animateClick(v);
            // Each action waits 100 ms, about the length of the press animation, so the animation
            // is seen before the action runs.
            new Handler().postDelayed(() -> finish(), 100);
        } else if (v == editPictureButton) {
            animateClick(v);
            new Handler().postDelayed(() -> onEditPictureClick(), 100);
        } else if (v == editNameButton) {
            animateClick(v);
            new Handler().postDelayed(() -> toggleNameEditing(), 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity1);
        initialize();

        // Without the extra, sourceScreen stays null and both edit buttons remain visible.
        if (getIntent().hasExtra(ExtraKeys.sourceExtra)) {
            sourceScreen = getIntent().getStringExtra(ExtraKeys.sourceExtra);
        }

        Environment.getExternalStorageState();

        try {
            // Both working files are in app-private storage; the camera reaches tempPhotoFile only
            // through the FileProvider Uri.
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
            croppedPhotoFile = new File(getFilesDir(), "temp_photo1.jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }

        userNameEditText.setOnEditorActionListener((v, actionId, event) -> onUserNameEditorAction(v, actionId, event));
        userNameEditText.setOnEditorActionListener((v, actionId, event) -> onEditorDone(v, actionId, event));

        // The UID row is shown only when a unique id is stored.
        if (!TextUtils.isEmpty(PrefrenceManager.getUniqueId())) {
            uniqueIdView.setText("UID : " + PrefrenceManager.getUniqueId());
            uniqueIdView.setVisibility(View.VISIBLE);
        } else {
            uniqueIdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 1001, the picture dialog opens again only when the first requested
        // permission was granted; a denial changes nothing.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                buildPictureDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateProfileViews();
        // Points the shared DialogManager at this screen each time it comes to the front.
        appHelper.context = this;
        appHelper.activity = this;
    }
}
