/*
 * Looks up the four views of a DetailActivity.Adapter.VH row inside the given item view and stores
 * them in the holder's fields, then clears them on unbind. Utils.findRequiredViewAsType throws an
 * exception naming the field when an id is missing or has the wrong type. unbind may run once
 * only: a second call throws because target is already null.
 */
package com.dc.dcapp.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class DetailActivity$Adapter$VH_ViewBinding implements Unbinder {
  private DetailActivity.Adapter.VH target;

  public DetailActivity$Adapter$VH_ViewBinding(DetailActivity.Adapter.VH target, View source) {
    this.target = target;

    target.tvcaption = Utils.findRequiredViewAsType(source, R.id.tvcaption, "field 'tvcaption'", TextView.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", TextView.class);
    target.my_image_view = Utils.findRequiredViewAsType(source, R.id.my_image_view, "field 'my_image_view'", SimpleDraweeView.class);
    target.tvdetail = Utils.findRequiredViewAsType(source, R.id.tvdetail, "field 'tvdetail'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailActivity.Adapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvcaption = null;
    target.tvtime = null;
    target.my_image_view = null;
    target.tvdetail = null;
  }
}
