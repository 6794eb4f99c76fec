/*
 * Builds the dialog binding by finding each view by id under the given root and passing them all
 * to the base constructor with zero local fields.
 */
package com.welritia.canastaoffline.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.welritia.canastaoffline.R;

/**
 * Binding for free_video_chips_dialog: looks its views up by id under the tagged root.
 */
public class FreeVideoChipsDialogBindingImpl extends FreeVideoChipsDialogBinding {

    public FreeVideoChipsDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A view whose id is not found under root is passed as null.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.tvTitle), root.findViewById(R.id.tvCollectMessage),
                root.findViewById(R.id.tvSubtitle), root.findViewById(R.id.tvDescription),
                root.findViewById(R.id.tvProgressStart), root.findViewById(R.id.tvProgressEnd),
                root.findViewById(R.id.tvReward), root.findViewById(R.id.tvCount),
                root.findViewById(R.id.sbProgress), root.findViewById(R.id.btnWatch),
                root.findViewById(R.id.btnClose));
        // After the lookup the root's tag is cleared, so it keeps no value from the inflated
        // layout.
        root.setTag(null);
    }
}
