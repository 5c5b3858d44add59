/*
 * Finds the four child views of an AlertView by id and stores them in its package-level fields,
 * then clears those fields on unbind. ButterKnife.bind in AlertView builds it. Each lookup throws,
 * naming the field, if the id is missing or the view has the wrong type.
 */
package com.calteria.statusdp.common.ui.views;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class AlertView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fields; it is null once unbind has run.
   */
  private AlertView target;

  public AlertView_ViewBinding(AlertView target, View source) {
    this.target = target;

    target.avImageView = Utils.findRequiredViewAsType(source, R.id.avImageView, "field 'avImageView'", AppCompatImageView.class);
    target.avTextViewTitle = Utils.findRequiredViewAsType(source, R.id.avTextViewTitle, "field 'avTextViewTitle'", AppCompatTextView.class);
    target.avTextViewDescription = Utils.findRequiredViewAsType(source, R.id.avTextViewDescription, "field 'avTextViewDescription'", AppCompatTextView.class);
    target.avButtonAction = Utils.findRequiredViewAsType(source, R.id.avButtonAction, "field 'avButtonAction'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    AlertView target = this.target;
    // Unbind works once. target is nulled before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avImageView = null;
    target.avTextViewTitle = null;
    target.avTextViewDescription = null;
    target.avButtonAction = null;
  }
}
