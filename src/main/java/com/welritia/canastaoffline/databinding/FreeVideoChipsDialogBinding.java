/*
 * Holds final references to the eleven views of the free video chips dialog, which a subclass
 * constructor sets once and exposes as public fields. The two heading texts are MagicTextView, the
 * progress is a SeekBar, and the watch and close controls are typed only as View.
 */
package com.welritia.canastaoffline.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.utils.MagicTextView;

/**
 * Views of free_video_chips_dialog, bound once when the layout is inflated.
 */
public abstract class FreeVideoChipsDialogBinding extends ViewDataBinding {
    public final MagicTextView tvTitle;
    public final MagicTextView tvCollectMessage;
    public final TextView tvSubtitle;
    public final TextView tvDescription;
    public final TextView tvProgressStart;
    public final TextView tvProgressEnd;
    public final TextView tvReward;
    public final TextView tvCount;
    public final SeekBar sbProgress;
    /**
     * Typed as plain View, so callers can attach click listeners but nothing specific to a button.
     */
    public final View btnWatch;
    public final View btnClose;

    /**
     * Views arrive in the order the fields are declared. The three leading arguments go unchanged
     * to ViewDataBinding.
     */
    protected FreeVideoChipsDialogBinding(Object bindingComponent, View root, int localFieldCount,
            MagicTextView tvTitle, MagicTextView tvCollectMessage, TextView tvSubtitle, TextView tvDescription,
            TextView tvProgressStart, TextView tvProgressEnd, TextView tvReward, TextView tvCount,
            SeekBar sbProgress, View btnWatch, View btnClose) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvCollectMessage = tvCollectMessage;
        this.tvSubtitle = tvSubtitle;
        this.tvDescription = tvDescription;
        this.tvProgressStart = tvProgressStart;
        this.tvProgressEnd = tvProgressEnd;
        this.tvReward = tvReward;
        this.tvCount = tvCount;
        this.sbProgress = sbProgress;
        this.btnWatch = btnWatch;
        this.btnClose = btnClose;
    }
}
