/*
 * Fills MainActivity's view fields at construction and sets them all back to null in unbind. No
 * listeners are attached here, so there is nothing else to undo. Each lookup needs the activity's
 * layout already inflated, because the no-view constructor searches the window.
 */
package com.dc.dcapp.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds MainActivity's nine views from activity_main. A missing id or a view of the wrong type
 * throws.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks this binding as spent.
   */
  private MainActivity target;

  /**
   * Uses the window's decor view as the search root, so the views are found wherever they sit in
   * the inflated layout.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rvmenu = Utils.findRequiredViewAsType(source, R.id.rvmenu, "field 'rvmenu'", RecyclerView.class);
    target.rvlist = Utils.findRequiredViewAsType(source, R.id.rvlist, "field 'rvlist'", RecyclerView.class);
    // The field is drawerLayout but the id is drawer; the quoted text names the field, so an error
    // points at the Java side.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawerLayout'", DrawerLayout.class);
    target.tabssid = Utils.findRequiredViewAsType(source, R.id.tabssid, "field 'tabssid'", TabLayout.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ContentLoadingProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Clears the nine fields in the same set the constructor filled. A second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvmenu = null;
    target.rvlist = null;
    target.drawerLayout = null;
    target.tabssid = null;
    target.fl = null;
    target.swipe = null;
    target.adView = null;
    target.pb = null;
    target.toolbar = null;
  }
}
