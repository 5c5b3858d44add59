/*
 * Looks up zoom_image_view in the inflated layout and assigns it to the fragment's mZoomImageView
 * when built. unbind() sets the field back to null and throws if called a second time, since the
 * first call clears the stored target.
 */
package com.calteria.statusdp.picture.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;
import com.calteria.statusdp.common.ui.views.ZoomImageView;

public class PictureZoomDialogFragment_ViewBinding implements Unbinder {
  private PictureZoomDialogFragment target;

  public PictureZoomDialogFragment_ViewBinding(PictureZoomDialogFragment target, View source) {
    this.target = target;

    target.mZoomImageView = Utils.findRequiredViewAsType(source, R.id.zoom_image_view, "field 'mZoomImageView'", ZoomImageView.class);
  }

  @Override
  public void unbind() {
    PictureZoomDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZoomImageView = null;
  }
}
