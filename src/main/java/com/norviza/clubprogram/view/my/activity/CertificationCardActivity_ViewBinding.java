/*
 * Connects CertificationCardActivity's annotated fields to its layout views and its confirm click
 * to onViewClicked, and undoes this on unbind. The constructor looks up each required view by id
 * in the given root and assigns it to the matching activity field. The confirm view is also kept
 * here so its listener can be removed later. unbind clears the target first, so a second call
 * throws IllegalStateException.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class CertificationCardActivity_ViewBinding
  implements Unbinder
{
  private CertificationCardActivity target;
  private View viewTvConfirm;

  @UiThread
  public CertificationCardActivity_ViewBinding(CertificationCardActivity paramCertificationCardActivity, View paramView)
  {
    this.target = paramCertificationCardActivity;
    paramCertificationCardActivity.tvStatus = Utils.findRequiredViewAsType(paramView, R.id.tv_status, "field 'tvStatus'", TextView.class);
    paramCertificationCardActivity.etName = Utils.findRequiredViewAsType(paramView, R.id.et_name, "field 'etName'", EditText.class);
    paramCertificationCardActivity.etAccount = Utils.findRequiredViewAsType(paramView, R.id.et_account, "field 'etAccount'", EditText.class);
    paramCertificationCardActivity.layoutDesc = Utils.findRequiredViewAsType(paramView, R.id.layout_desc, "field 'layoutDesc'", LinearLayout.class);
    // Confirm is both a field and a click target, so it is found once as a plain View and then
    // cast for the field. It gets a debouncing listener that calls onViewClicked without the view.
    View localView = Utils.findRequiredView(paramView, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    paramCertificationCardActivity.tvConfirm = Utils.castView(localView, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    this.viewTvConfirm = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramCertificationCardActivity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CertificationCardActivity localCertificationCardActivity = this.target;
    if (localCertificationCardActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localCertificationCardActivity.tvStatus = null;
    localCertificationCardActivity.etName = null;
    localCertificationCardActivity.etAccount = null;
    localCertificationCardActivity.layoutDesc = null;
    localCertificationCardActivity.tvConfirm = null;
    // Detaching the listener drops its captured reference to the activity.
    this.viewTvConfirm.setOnClickListener(null);
    this.viewTvConfirm = null;
  }
}
