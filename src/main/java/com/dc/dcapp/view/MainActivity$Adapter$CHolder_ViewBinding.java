/*
 * Connects a drawer subsection row's two views to its CHolder by looking each id up in the row and
 * storing it in the holder. unbind clears both fields and forgets the holder, so calling it a
 * second time throws IllegalStateException.
 */
package com.dc.dcapp.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity$Adapter$CHolder_ViewBinding implements Unbinder {
  private MainActivity.Adapter.CHolder target;

  public MainActivity$Adapter$CHolder_ViewBinding(MainActivity.Adapter.CHolder target,
      View source) {
    this.target = target;

    target.tvsubitem = Utils.findRequiredViewAsType(source, R.id.tvsubitem, "field 'tvsubitem'", TextView.class);
    target.lladd = Utils.findRequiredViewAsType(source, R.id.lladd, "field 'lladd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity.Adapter.CHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvsubitem = null;
    target.lladd = null;
  }
}
