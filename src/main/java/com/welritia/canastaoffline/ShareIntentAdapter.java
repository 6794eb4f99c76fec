/*
 * Turns an array of ResolveInfo items, held as plain Objects, into list rows. Each row uses the
 * given layout, inflated only when no recycled row is passed in. Its icon and label views are
 * filled through the activity's PackageManager.
 */
package com.welritia.canastaoffline;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** Rows of the share chooser: each item is a ResolveInfo shown by its app icon and label. */
public class ShareIntentAdapter extends ArrayAdapter<Object> {

    private final Activity activity;
    private final int layoutId;

    public ShareIntentAdapter(Activity activity, int layoutId, Object[] items) {
        super(activity, layoutId, items);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing row is inflated, with attachToRoot
        // false so the list attaches it itself.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutId, parent, false);
        }
        // Every item must be a ResolveInfo, or this cast throws.
        ResolveInfo info = (ResolveInfo) getItem(position);
        PackageManager pm = activity.getPackageManager();
        ((ImageView) convertView.findViewById(R.id.shareIcon)).setImageDrawable(info.loadIcon(pm));
        ((TextView) convertView.findViewById(R.id.shareLabel)).setText(info.loadLabel(pm));
        return convertView;
    }
}
