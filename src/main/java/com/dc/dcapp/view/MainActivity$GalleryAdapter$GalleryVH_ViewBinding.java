/*
 * Binds a gallery row's image, title, source, date, clickable layout and ad view into a GalleryVH
 * by looking each id up in the inflated row. GalleryAdapter inflates three different gallery
 * layouts and every holder binds through this one class, so each layout must hold all six ids with
 * matching types or the constructor throws. unbind nulls the six fields and forgets the holder;
 * calling it again throws IllegalStateException because target is already null.
 */
package com.dc.dcapp.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class MainActivity$GalleryAdapter$GalleryVH_ViewBinding implements Unbinder {
  private MainActivity.GalleryAdapter.GalleryVH target;

  public MainActivity$GalleryAdapter$GalleryVH_ViewBinding(
      MainActivity.GalleryAdapter.GalleryVH target, View source) {
    this.target = target;

    target.ivgallery = Utils.findRequiredViewAsType(source, R.id.ivgallery, "field 'ivgallery'", AppCompatImageView.class);
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvtitle'", AppCompatTextView.class);
    target.tvsource = Utils.findRequiredViewAsType(source, R.id.tvsource, "field 'tvsource'", AppCompatTextView.class);
    target.tvdate = Utils.findRequiredViewAsType(source, R.id.tvdate, "field 'tvdate'", AppCompatTextView.class);
    target.clgallery = Utils.findRequiredViewAsType(source, R.id.clgallery, "field 'clgallery'", ConstraintLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    MainActivity.GalleryAdapter.GalleryVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivgallery = null;
    target.tvtitle = null;
    target.tvsource = null;
    target.tvdate = null;
    target.clgallery = null;
    target.adView = null;
  }
}
