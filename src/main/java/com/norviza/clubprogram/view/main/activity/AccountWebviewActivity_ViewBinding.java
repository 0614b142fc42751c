/*
 * Connects AccountWebviewActivity's five annotated view fields to the views in its inflated layout
 * and clears them again. The constructor looks each view up by id and casts it to the field's
 * type, failing when a view is absent or of another class. unbind nulls the target reference and
 * then every field.
 */
package com.norviza.clubprogram.view.main.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class AccountWebviewActivity_ViewBinding implements Unbinder {
  private AccountWebviewActivity target;

  @UiThread
  public AccountWebviewActivity_ViewBinding(AccountWebviewActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'accountLayout'", LinearLayout.class);
    target.healthLayout = Utils.findRequiredViewAsType(source, R.id.ll_health, "field 'healthLayout'", LinearLayout.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountWebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind hit the check above and
    // throw IllegalStateException.
    this.target = null;

    target.webview = null;
    target.progressBar = null;
    target.accountLayout = null;
    target.healthLayout = null;
    target.backTv = null;
  }
}
