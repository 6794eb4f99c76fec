/*
 * Resolves a layout id to a binding object for data binding. Only free_video_chips_dialog is
 * registered, under internal key 1; for any other layout the single-view lookup returns null.
 * collectDependencies adds the androidx base adapters mapper. The single-view lookup needs the
 * root view's tag to match the expected tag string before it builds
 * FreeVideoChipsDialogBindingImpl.
 */
package com.welritia.canastaoffline;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welritia.canastaoffline.databinding.FreeVideoChipsDialogBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_FREEVIDEOCHIPSDIALOG = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.free_video_chips_dialog, LAYOUT_FREEVIDEOCHIPSDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so the > 0 test filters out every layout
    // not put in the static block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FREEVIDEOCHIPSDIALOG: {
          // A tagged view with any other tag string throws here instead of returning null.
          if("layout/free_video_chips_dialog_0".equals(tag)) {
            return new FreeVideoChipsDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for free_video_chips_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The multi-view form only checks that the first view has a tag; it returns null for every
    // layout.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
