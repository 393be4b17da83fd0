/*
 * Binds MainActivity's tab views: the constructors look up each view by id under a root view and
 * store it in the activity's fields, and unbind clears them again. The one-argument constructor
 * uses the window's decor view as that root. unbind can succeed only once per binding.
 */
package com.bravonor.project.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.bravonor.project.widget.DragPointView;
import com.bravonor.project.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view has
    // another type, so every id below must exist in the activity's layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'radioGroup'", RadioGroup.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RadioButton.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RadioButton.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", RadioButton.class);
    target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", RadioButton.class);
    target.dvMessageNum = Utils.findRequiredViewAsType(source, R.id.dv_message_num, "field 'dvMessageNum'", DragPointView.class);
    target.five = Utils.findRequiredViewAsType(source, R.id.five, "field 'five'", RadioButton.class);
    target.dvMessageMine = Utils.findRequiredViewAsType(source, R.id.dv_message_mine, "field 'dvMessageMine'", DragPointView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.viewPager = null;
    target.radioGroup = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
    target.dvMessageNum = null;
    target.five = null;
    target.dvMessageMine = null;
  }
}
