/*
 * Links InfoEditFragment to its layout. The constructor looks up fifteen views by id and assigns
 * them to the fragment's bound fields. It also attaches debouncing click listeners to the logo and
 * head image views, and both listeners forward to the fragment's onViewClicked. unbind nulls every
 * one of those fields and detaches the two listeners. It works only once: a second call throws
 * IllegalStateException because the target reference has already been cleared.
 */
package com.bravonor.project.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravonor.project.R;
import com.xuexiang.xui.widget.button.SmoothCheckBox;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class InfoEditFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, and used by unbind as the marker of whether the
	 * bindings are still live.
	 */
	private InfoEditFragment target;

	/**
	 * The two clickable views are kept here so that unbind can remove their listeners after the
	 * fragment fields are cleared.
	 */
	private View viewIvLogo;

	private View viewIvHead;

	@UiThread
	public InfoEditFragment_ViewBinding(final InfoEditFragment target, View source) {
		this.target = target;

		View view;
		// A required lookup throws at bind time if the id is missing from the layout, and the
		// message names the field.
		view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'");
		target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
		viewIvLogo = view;
		// The anonymous listener holds a reference to target, so it must be detached in unbind;
		// debouncing drops a tap that follows another in quick succession, so a double tap opens
		// one sheet.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Views without a click handler are found and type-checked in one step; a view of a
		// different class at that id fails here.
		target.edCompany = Utils.findRequiredViewAsType(source, R.id.ed_company, "field 'edCompany'", MultiAutoCompleteTextView.class);
		// The check boxes and the flow layout use library widget classes, and the view declared in
		// the layout must be of that class or a subclass of it.
		target.cbDowork = Utils.findRequiredViewAsType(source, R.id.cb_dowork, "field 'cbDowork'", SmoothCheckBox.class);
		target.cbOtherwork = Utils.findRequiredViewAsType(source, R.id.cb_otherwork, "field 'cbOtherwork'", SmoothCheckBox.class);
		target.tvWorkspace = Utils.findRequiredViewAsType(source, R.id.tv_workspace, "field 'tvWorkspace'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
		target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
		viewIvHead = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
		target.cbMan = Utils.findRequiredViewAsType(source, R.id.cb_man, "field 'cbMan'", SmoothCheckBox.class);
		target.cbWoman = Utils.findRequiredViewAsType(source, R.id.cb_woman, "field 'cbWoman'", SmoothCheckBox.class);
		target.edAge = Utils.findRequiredViewAsType(source, R.id.ed_age, "field 'edAge'", EditText.class);
		target.edYear = Utils.findRequiredViewAsType(source, R.id.ed_year, "field 'edYear'", EditText.class);
		target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", MultiAutoCompleteTextView.class);
		target.btAddproduct = Utils.findRequiredViewAsType(source, R.id.bt_addproduct, "field 'btAddproduct'", Button.class);
		target.llProductlist = Utils.findRequiredViewAsType(source, R.id.ll_productlist, "field 'llProductlist'", LinearLayout.class);
		target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowTagLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The target is copied to a local and the field is cleared first, so the binding counts as
		// released as soon as the check passes.
		InfoEditFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields stops the fragment from holding views of a destroyed layout; any code
		// that touches them after unbind sees null.
		target.ivLogo = null;
		target.edCompany = null;
		target.cbDowork = null;
		target.cbOtherwork = null;
		target.tvWorkspace = null;
		target.ivHead = null;
		target.edName = null;
		target.cbMan = null;
		target.cbWoman = null;
		target.edAge = null;
		target.edYear = null;
		target.tvProduct = null;
		target.btAddproduct = null;
		target.llProductlist = null;
		target.flowlayout = null;

		// The saved views are used here because the fragment fields were nulled just above.
		viewIvLogo.setOnClickListener(null);
		viewIvLogo = null;
		viewIvHead.setOnClickListener(null);
		viewIvHead = null;
	}
}
