/*
 * Binds a picture selector fragment to its layout. The recycler view is stored in the fragment,
 * while four buttons are found by id but not assigned to it. Each button gets a debounced listener
 * that calls onViewClicked with the clicked view. unbind is allowed once; it clears the recycler
 * view field and detaches the four listeners.
 */
package com.bravonor.project.activity.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class PictureSelectorFragment_ViewBinding implements Unbinder {
  private PictureSelectorFragment target;

  /**
   * These buttons are held only here, since they are not assigned to the fragment, and unbind
   * needs them to remove the listeners.
   */
  private View buttonView;
  private View buttonNoCameraView;
  private View buttonOnePhotoView;
  private View buttonPhotoGifView;

  @UiThread
  public PictureSelectorFragment_ViewBinding(final PictureSelectorFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The description names only the method because no field is bound; it appears in the exception
    // thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_no_camera, "method 'onViewClicked'");
    buttonNoCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_one_photo, "method 'onViewClicked'");
    buttonOnePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_photo_gif, "method 'onViewClicked'");
    buttonPhotoGifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureSelectorFragment target = this.target;
    // Throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners drops the references the views hold to the fragment through the
    // captured constructor parameter.
    buttonView.setOnClickListener(null);
    buttonView = null;
    buttonNoCameraView.setOnClickListener(null);
    buttonNoCameraView = null;
    buttonOnePhotoView.setOnClickListener(null);
    buttonOnePhotoView = null;
    buttonPhotoGifView.setOnClickListener(null);
    buttonPhotoGifView = null;
  }
}
