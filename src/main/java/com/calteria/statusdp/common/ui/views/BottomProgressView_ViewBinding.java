/*
 * Finds the progress bar and info text of a BottomProgressView by id and stores them in its
 * fields, then clears them on unbind. Each lookup throws, naming the field, if the id is missing
 * or the view has the wrong type.
 */
package com.calteria.statusdp.common.ui.views;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class BottomProgressView_ViewBinding implements Unbinder {
  private BottomProgressView target;

  public BottomProgressView_ViewBinding(BottomProgressView target, View source) {
    this.target = target;

    target.bpvProgress = Utils.findRequiredViewAsType(source, R.id.bpvProgress, "field 'bpvProgress'", ProgressBar.class);
    target.bpvInfo = Utils.findRequiredViewAsType(source, R.id.bpvTextViewInfo, "field 'bpvInfo'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    BottomProgressView target = this.target;
    // target is nulled before the fields, so only the first unbind succeeds and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bpvProgress = null;
    target.bpvInfo = null;
  }
}
