/*
 * Connects a PictureItemViewHolder to its layout. The constructor finds three required views by
 * id, casts them to their widget types and stores them in the holder's fields, and unbind sets
 * those fields back to null.
 */
package com.calteria.statusdp.picture;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class PictureItemViewHolder_ViewBinding implements Unbinder {
  private PictureItemViewHolder target;

  public PictureItemViewHolder_ViewBinding(PictureItemViewHolder target, View source) {
    this.target = target;

    target.flItem = Utils.findRequiredViewAsType(source, R.id.flItem, "field 'flItem'", FrameLayout.class);
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    target.ibFavorite = Utils.findRequiredViewAsType(source, R.id.ibFavorite, "field 'ibFavorite'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PictureItemViewHolder target = this.target;
    // A second unbind throws, since the target reference is dropped on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flItem = null;
    target.ivThumbnail = null;
    target.ibFavorite = null;
  }
}
