/*
 * Connects PushActivity to its layout. The constructor looks up each view by id in the given root,
 * stores it in the activity's field, and gives each of the four switches a listener that forwards
 * to onCheck. unbind reverses this by nulling the fields and removing the listeners; the switch
 * views are kept in their own fields only for that step.
 */
package com.dc.dcapp.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PushActivity_ViewBinding implements Unbinder {
  private PushActivity target;

  private View switchNotiView;
  private View switchNightView;
  private View switchSoundView;
  private View switchVibView;

  public PushActivity_ViewBinding(PushActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PushActivity_ViewBinding(final PushActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when the id is absent from the layout; the quoted text names the
    // field and method for that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.switch_noti, "field 'switch_noti' and method 'onCheck'");
    target.switch_noti = Utils.castView(view, R.id.switch_noti, "field 'switch_noti'", SwitchCompat.class);
    switchNotiView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_night, "field 'switch_night' and method 'onCheck'");
    target.switch_night = Utils.castView(view, R.id.switch_night, "field 'switch_night'", SwitchCompat.class);
    switchNightView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_sound, "field 'switch_sound' and method 'onCheck'");
    target.switch_sound = Utils.castView(view, R.id.switch_sound, "field 'switch_sound'", SwitchCompat.class);
    switchSoundView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_vib, "field 'switch_vib' and method 'onCheck'");
    target.switch_vib = Utils.castView(view, R.id.switch_vib, "field 'switch_vib'", SwitchCompat.class);
    switchVibView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
    target.llnoti = Utils.findRequiredViewAsType(source, R.id.llnoti, "field 'llnoti'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PushActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.switch_noti = null;
    target.switch_night = null;
    target.switch_sound = null;
    target.switch_vib = null;
    target.llnoti = null;

    ((CompoundButton) switchNotiView).setOnCheckedChangeListener(null);
    switchNotiView = null;
    ((CompoundButton) switchNightView).setOnCheckedChangeListener(null);
    switchNightView = null;
    ((CompoundButton) switchSoundView).setOnCheckedChangeListener(null);
    switchSoundView = null;
    ((CompoundButton) switchVibView).setOnCheckedChangeListener(null);
    switchVibView = null;
  }
}
