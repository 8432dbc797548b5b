/*
 * Fills a drawer section row's holder with its label, arrow, clickable container and tvfav text,
 * looking each id up in the row. A view that is absent or of another type makes the constructor
 * throw. unbind nulls the four fields once and releases the holder, so a second call throws
 * IllegalStateException.
 */
package com.dc.dcapp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity$Adapter$PHolder_ViewBinding implements Unbinder {
  private MainActivity.Adapter.PHolder target;

  public MainActivity$Adapter$PHolder_ViewBinding(MainActivity.Adapter.PHolder target,
      View source) {
    this.target = target;

    target.tvitem = Utils.findRequiredViewAsType(source, R.id.tvitem, "field 'tvitem'", TextView.class);
    target.ivarrow = Utils.findRequiredViewAsType(source, R.id.ivarrow, "field 'ivarrow'", ImageView.class);
    target.llexpand = Utils.findRequiredViewAsType(source, R.id.llexpand, "field 'llexpand'", LinearLayout.class);
    target.tvfav = Utils.findRequiredViewAsType(source, R.id.tvfav, "field 'tvfav'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity.Adapter.PHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvitem = null;
    target.ivarrow = null;
    target.llexpand = null;
    target.tvfav = null;
  }
}
