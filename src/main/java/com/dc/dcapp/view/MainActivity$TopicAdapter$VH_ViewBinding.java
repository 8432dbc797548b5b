/*
 * Connects a TopicAdapter row to its VH holder: the constructor stores the source row's views in
 * the holder's fields, and unbind undoes that. target is kept only so that unbind can reach the
 * holder. unbind copies it to a local, sets the field to null first and then clears the seven view
 * fields, so the holder no longer references the row's views. A second unbind finds target null
 * and throws IllegalStateException rather than clearing twice.
 */
package com.dc.dcapp.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

/**
 * Fills the seven row views, so each of the three layouts that TopicAdapter inflates must contain
 * every id. A missing or mistyped view throws.
 */
public class MainActivity$TopicAdapter$VH_ViewBinding implements Unbinder {
  private MainActivity.TopicAdapter.VH target;

  public MainActivity$TopicAdapter$VH_ViewBinding(MainActivity.TopicAdapter.VH target,
      View source) {
    this.target = target;

    target.llview = Utils.findRequiredViewAsType(source, R.id.llview, "field 'llview'", LinearLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.tvheading = Utils.findRequiredViewAsType(source, R.id.tvheading, "field 'tvheading'", TextView.class);
    target.my_image_view = Utils.findRequiredViewAsType(source, R.id.my_image_view, "field 'my_image_view'", AppCompatImageView.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", TextView.class);
    target.lldetail = Utils.findRequiredViewAsType(source, R.id.lldetail, "field 'lldetail'", CardView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
  }

  @Override
  public void unbind() {
    MainActivity.TopicAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llview = null;
    target.adView = null;
    target.tvheading = null;
    target.my_image_view = null;
    target.tvtime = null;
    target.lldetail = null;
    target.cardview = null;
  }
}
