/*
 * Finds the info text and retry button of a BottomAlertView by id and stores them in its fields,
 * then clears them on unbind. Each lookup throws, naming the field, if the id is missing or the
 * view has the wrong type.
 */
package com.calteria.statusdp.common.ui.views;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class BottomAlertView_ViewBinding implements Unbinder {
  private BottomAlertView target;

  public BottomAlertView_ViewBinding(BottomAlertView target, View source) {
    this.target = target;

    target.bavInfo = Utils.findRequiredViewAsType(source, R.id.bavTextViewInfo, "field 'bavInfo'", AppCompatTextView.class);
    target.bavButton = Utils.findRequiredViewAsType(source, R.id.bavButtonRetry, "field 'bavButton'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    BottomAlertView target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bavInfo = null;
    target.bavButton = null;
  }
}
