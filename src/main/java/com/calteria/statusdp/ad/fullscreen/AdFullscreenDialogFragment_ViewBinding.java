/*
 * Looks up each bound view of AdFullscreenDialogFragment in the inflated root and assigns it to
 * the matching fragment field. It also wires btnAction and ibClose to the fragment's click methods
 * through debouncing listeners. unbind undoes all of this once: it nulls the fragment fields and
 * detaches both listeners.
 */
package com.calteria.statusdp.ad.fullscreen;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class AdFullscreenDialogFragment_ViewBinding implements Unbinder {
  private AdFullscreenDialogFragment target;

  /**
   * Kept here so unbind can remove the listeners after the fragment's fields are cleared.
   */
  private View actionButtonView;
  private View closeButtonView;

  public AdFullscreenDialogFragment_ViewBinding(final AdFullscreenDialogFragment target,
      View rootView) {
    this.target = target;

    // Each findRequired lookup fails when the id is missing from the root or the view has another
    // type, so the root must be the ad dialog layout.
    target.mImage = Utils.findRequiredViewAsType(rootView, R.id.ivImage, "field 'mImage'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(rootView, R.id.ivIcon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(rootView, R.id.tvTitle, "field 'mTitle'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(rootView, R.id.tvSummary, "field 'mSummary'", TextView.class);
    View view;
    // btnAction serves as both a field and a click target, so it is found once as a View and then
    // cast.
    view = Utils.findRequiredView(rootView, R.id.btnAction, "field 'mActionButton' and method 'onActionButtonClick'");
    target.mActionButton = Utils.castView(view, R.id.btnAction, "field 'mActionButton'", Button.class);
    actionButtonView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not open a
    // link twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionButtonClick();
      }
    });
    target.mContainer = Utils.findRequiredViewAsType(rootView, R.id.flContainer, "field 'mContainer'", FrameLayout.class);
    // ibClose has no field. It is looked up only to attach the close handler.
    view = Utils.findRequiredView(rootView, R.id.ibClose, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    AdFullscreenDialogFragment target = this.target;
    // Guards against a second unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mSummary = null;
    target.mActionButton = null;
    target.mContainer = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view fields are now
    // null.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
