/*
 * Links a DetailActivity to its layout in two steps. The constructor looks up twenty views by id,
 * stores each one in the activity's field of the same name, and wires eleven clickable views to
 * the activity's handler methods; unbind undoes all of it. Each clickable view is also kept in a
 * field here so that unbind can remove its listener. btclose is kept only here, because the
 * activity has no field for it. Build the binding after the activity's content is inflated, and
 * call unbind at most once.
 */
package com.dc.dcapp.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

/**
 * Binds DetailActivity's views from activity_detail and sends the clicks of the mode, text-size,
 * day/night, close, favourite and share views to their handlers; unbind undoes both.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private DetailActivity target;

  /**
   * These references exist only so that unbind can detach the click listeners. None of them is
   * read anywhere else.
   */
  private View tv1View;
  private View tv2View;
  private View tv3View;
  private View tv4View;
  private View tv5View;
  private View btdayView;
  private View btnightView;
  private View ivmodeView;
  private View ivshareView;
  private View ivfavView;
  private View btcloseView;

  /**
   * Searches the whole window through the decor view, so the content view must already be set or
   * every required lookup throws.
   */
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws IllegalStateException, naming the quoted field or method,
   * when the id is missing. castView throws when the view has the wrong type. So one layout
   * mismatch fails the whole bind instead of leaving a null field.
   */
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    // A single local is reused for each clickable view in turn. It is copied into its own xxxView
    // field before the next lookup replaces it.
    View view;
    target.main_content = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'main_content'", CoordinatorLayout.class);
    target.rvdetail = Utils.findRequiredViewAsType(source, R.id.rvdetail, "field 'rvdetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv1, "field 'tv1' and method 'onTV1'");
    target.tv1 = Utils.castView(view, R.id.tv1, "field 'tv1'", AppCompatTextView.class);
    tv1View = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable has run.
    // That guard is shared by all such listeners, so two quick taps on different views fire only
    // the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target, so the handler runs on this activity
        // and receives the clicked view.
        target.onTV1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onTV2'");
    target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", AppCompatTextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTV2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onTV3'");
    target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", AppCompatTextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTV3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv4, "field 'tv4' and method 'onTV4'");
    target.tv4 = Utils.castView(view, R.id.tv4, "field 'tv4'", AppCompatTextView.class);
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTV4(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv5, "field 'tv5' and method 'onTV5'");
    target.tv5 = Utils.castView(view, R.id.tv5, "field 'tv5'", AppCompatTextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTV5(p0);
      }
    });
    // The day and night buttons go to separate handlers, onDay and onNight. Neither button toggles
    // between the two modes.
    view = Utils.findRequiredView(source, R.id.btday, "field 'btday' and method 'onDay'");
    target.btday = Utils.castView(view, R.id.btday, "field 'btday'", Button.class);
    btdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnight, "field 'btnight' and method 'onNight'");
    target.btnight = Utils.castView(view, R.id.btnight, "field 'btnight'", Button.class);
    btnightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivmode, "field 'ivmode' and method 'onMode'");
    target.ivmode = Utils.castView(view, R.id.ivmode, "field 'ivmode'", ImageView.class);
    ivmodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMode(p0);
      }
    });
    // The views from here to toolbar are only assigned to fields; they get no listener and so need
    // no xxxView field.
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", NestedScrollView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.tvcount1 = Utils.findRequiredViewAsType(source, R.id.tvcount1, "field 'tvcount1'", AppCompatTextView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tvtime, "field 'tvtime'", AppCompatTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ivshare, "field 'ivshare' and method 'onShare'");
    target.ivshare = Utils.castView(view, R.id.ivshare, "field 'ivshare'", ImageView.class);
    ivshareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.tvcount = Utils.findRequiredViewAsType(source, R.id.tvcount, "field 'tvcount'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivfav, "field 'ivfav' and method 'onFav'");
    target.ivfav = Utils.castView(view, R.id.ivfav, "field 'ivfav'", ImageView.class);
    ivfavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFav(p0);
      }
    });
    // The description names only the method because there is no field to fill; the view is kept
    // solely in btcloseView.
    view = Utils.findRequiredView(source, R.id.btclose, "method 'onClose'");
    btcloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose(p0);
      }
    });
  }

  /**
   * Clears the activity's twenty view fields and removes all eleven listeners. A second call
   * throws instead of failing on the already-nulled views.
   */
  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Read into a local first, so the check and the clearing below both work on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_content = null;
    target.rvdetail = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.btday = null;
    target.btnight = null;
    target.ivmode = null;
    target.bottom_sheet = null;
    target.adView = null;
    target.tvcount1 = null;
    target.vp = null;
    target.tvtime = null;
    target.toolbar = null;
    target.ivshare = null;
    target.pb = null;
    target.tvcount = null;
    target.ivfav = null;

    // The anonymous listeners hold the activity. Setting each listener to null and dropping the
    // view reference removes that path from the views back to the activity.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    btdayView.setOnClickListener(null);
    btdayView = null;
    btnightView.setOnClickListener(null);
    btnightView = null;
    ivmodeView.setOnClickListener(null);
    ivmodeView = null;
    ivshareView.setOnClickListener(null);
    ivshareView = null;
    ivfavView.setOnClickListener(null);
    ivfavView = null;
    btcloseView.setOnClickListener(null);
    btcloseView = null;
  }
}
