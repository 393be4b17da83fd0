/*
 * Connects ForgetPwdFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields, and routes taps on the code view and the submit button to
 * the fragment's onViewClicked through debouncing listeners. unbind reverses all of this and works
 * only once; a second call throws IllegalStateException.
 */
package com.bravonor.project.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;

public class ForgetPwdFragment_ViewBinding implements Unbinder {
	private ForgetPwdFragment target;

	/**
	 * The clickable views are kept here so that unbind can still detach their listeners after the
	 * fragment fields are nulled.
	 */
	private View viewTvGetcode;

	private View viewBtRegister;

	@UiThread
	public ForgetPwdFragment_ViewBinding(final ForgetPwdFragment target, View source) {
		this.target = target;

		View view;
		// A required lookup fails with an exception that names the field when the id is missing or
		// has the wrong type, so a layout change that drops a view breaks at bind time.
		target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
		target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
		// Views that carry a listener are looked up and then cast in two steps, because the plain
		// View is also kept for unbinding.
		view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
		target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
		viewTvGetcode = view;
		// Debouncing drops taps that arrive in quick succession, so a double tap results in a
		// single call to the handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
		target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
		view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
		target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
		viewBtRegister = view;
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
		ForgetPwdFragment target = this.target;
		// A null target means the bindings are already released, so a repeated unbind fails fast.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.edPhone = null;
		target.edCode = null;
		target.tvGetcode = null;
		target.edPassword = null;
		target.tvTip = null;
		target.btRegister = null;

		// The listeners are detached so the views no longer reach the fragment through the
		// anonymous listener.
		viewTvGetcode.setOnClickListener(null);
		viewTvGetcode = null;
		viewBtRegister.setOnClickListener(null);
		viewBtRegister = null;
	}
}
