/*
 * Shows a transparent modal that cannot be cancelled, with a spinning image and a message, and
 * hides it again. show builds a new Dialog on each call, sizes the text through DialogManager and
 * leaves the display to DialogManager.showDialogSafely. dismiss stops the spin and closes the
 * dialog if it is showing.
 */
package app.canasta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritia.canastaoffline.R;

public class ProgressDialog {

	private Activity activity;
	private Context context;
	private Dialog dialog;
	private ImageView progressImage;
	private DialogManager uiScaler;

	public  ProgressDialog(Context context, Activity activity) {
		this.context = context;
		this.uiScaler = DialogManager.getInstance();
		this.activity = activity;

	}
	/**
	 * Does nothing before show or once the dialog is hidden; any exception is printed, not thrown.
	 */
	public  void  dismiss()
	{
		try {
			if(dialog != null && dialog.isShowing())
			{
				if (progressImage.getAnimation() != null) {
					progressImage.clearAnimation();
				}
				dialog.dismiss();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public  void show(final String text)
	{
		// Each call replaces the dialog reference, so only the latest dialog can later be
		// dismissed.
		dialog = new Dialog(context, R.style.Theme_Transparent);
		if(dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}

		final LayoutInflater inflater = activity.getLayoutInflater();
		final View parentView = inflater.inflate(R.layout.progress_layout,null,false);

		progressImage =  parentView.findViewById(R.id.progessimg);
		TextView lodingText=  parentView.findViewById(R.id.tvLodingText);
		lodingText.setText(text);
		// The size is in raw pixels: the base value 30 scaled by DialogManager to the screen
		// width.
		lodingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,uiScaler.scaleWidth(30));

		lodingText.setTypeface(FontHolder.messageTypeface);

		Animation rotation = AnimationUtils.loadAnimation(context, R.anim.progress);
		rotation.setInterpolator(new LinearInterpolator());
		progressImage.startAnimation(rotation);
		dialog.setContentView(parentView);
		// The back key cannot close it; only dismiss does.
		dialog.setCancelable(false);
		uiScaler.showDialogSafely(dialog, context);
	}

}
