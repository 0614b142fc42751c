/*
 * Connects the refund form's views to fields of a TeenRefundPartTwoActivity and sends their clicks
 * back to it, using ButterKnife's Unbinder contract. The constructor looks up every view by id in
 * source, casts it, stores it on the activity, and for clickable views keeps a private reference
 * and attaches a debounced listener that calls onViewClicked. unbind reverses this once: it nulls
 * the activity's view fields, detaches each listener and drops the private references. The
 * constructor must run after the activity's layout is in place, and unbind must run at most once.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class TeenRefundPartTwoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null first, so a second unbind call sees null and
   * throws instead of clearing views twice.
   */
  private TeenRefundPartTwoActivity target;

  /**
   * Each view* field below holds a clicked view only so unbind can remove its listener later; none
   * of them is read for anything else, and each is non-null between the constructor and unbind.
   */
  private View viewConfirm;

  private View viewGuardianIdFront;

  private View viewGuardianIdFrontClose;

  private View viewGuardianIdBack;

  private View viewGuardianIdBackClose;

  private View viewGuardianIdAccount;

  private View viewGuardianIdAccountClose;

  private View viewIdAccount;

  private View viewIdAccountClose;

  private View viewIdFront;

  private View viewIdFrontClose;

  private View viewIdBack;

  private View viewIdBackClose;

  private View viewBirthCertificate;

  private View viewBirthCertificateClose;

  private View viewAddBankFlow;

  private View viewAddPayRecord;

  private View viewPayAccount;

  private View viewPayAccountClose;

  /**
   * Unlike the other view* fields, this one has no matching field on the activity; the view is
   * bound only to receive clicks.
   */
  private View viewPayAccountTip;

  /**
   * Must run on the UI thread; source is the root to search, and any id missing from it or of the
   * wrong type stops binding with an exception, leaving the activity only partly bound.
   */
  @UiThread
  public TeenRefundPartTwoActivity_ViewBinding(final TeenRefundPartTwoActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method being bound, so a missing R.id.tv_confirm
    // produces an error that says which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmTv' and method 'onViewClicked'");
    // castView checks that the found view is a TextView; a layout that uses another view type
    // under this id fails here.
    target.confirmTv = Utils.castView(view, R.id.tv_confirm, "field 'confirmTv'", TextView.class);
    viewConfirm = view;
    // A DebouncingOnClickListener collapses rapid repeat taps into one doClick, so a double tap on
    // confirm does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view in this binding goes to the same onViewClicked, so the activity has
        // to tell the views apart by v's id.
        target.onViewClicked(v);
      }
    });
    // The guardian, own-ID, account and birth-certificate images each come as a picture view plus
    // a close view, and each of the two gets its own listener.
    view = Utils.findRequiredView(source, R.id.img_guardian_id_front, "field 'guardianIdFrontImg' and method 'onViewClicked'");
    target.guardianIdFrontImg = Utils.castView(view, R.id.img_guardian_id_front, "field 'guardianIdFrontImg'", ImageView.class);
    viewGuardianIdFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_guardian_id_front_close, "field 'guardianIdFrontCloseImg' and method 'onViewClicked'");
    target.guardianIdFrontCloseImg = Utils.castView(view, R.id.img_guardian_id_front_close, "field 'guardianIdFrontCloseImg'", ImageView.class);
    viewGuardianIdFrontClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_guardian_id_back, "field 'guardianIdBackImg' and method 'onViewClicked'");
    target.guardianIdBackImg = Utils.castView(view, R.id.img_guardian_id_back, "field 'guardianIdBackImg'", ImageView.class);
    viewGuardianIdBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_guardian_id_back_close, "field 'guardianIdBackCloseImg' and method 'onViewClicked'");
    target.guardianIdBackCloseImg = Utils.castView(view, R.id.img_guardian_id_back_close, "field 'guardianIdBackCloseImg'", ImageView.class);
    viewGuardianIdBackClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_guardian_id_account, "field 'guardianIdAccountImg' and method 'onViewClicked'");
    target.guardianIdAccountImg = Utils.castView(view, R.id.img_guardian_id_account, "field 'guardianIdAccountImg'", ImageView.class);
    viewGuardianIdAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_guardian_id_account_close, "field 'guardianIdAccountCloseImg' and method 'onViewClicked'");
    target.guardianIdAccountCloseImg = Utils.castView(view, R.id.img_guardian_id_account_close, "field 'guardianIdAccountCloseImg'", ImageView.class);
    viewGuardianIdAccountClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_account, "field 'idAccountImg' and method 'onViewClicked'");
    target.idAccountImg = Utils.castView(view, R.id.img_id_account, "field 'idAccountImg'", ImageView.class);
    viewIdAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_account_close, "field 'idAccountCloseImg' and method 'onViewClicked'");
    target.idAccountCloseImg = Utils.castView(view, R.id.img_id_account_close, "field 'idAccountCloseImg'", ImageView.class);
    viewIdAccountClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_front, "field 'idFrontImg' and method 'onViewClicked'");
    target.idFrontImg = Utils.castView(view, R.id.img_id_front, "field 'idFrontImg'", ImageView.class);
    viewIdFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_front_close, "field 'idFrontCloseImg' and method 'onViewClicked'");
    target.idFrontCloseImg = Utils.castView(view, R.id.img_id_front_close, "field 'idFrontCloseImg'", ImageView.class);
    viewIdFrontClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_back, "field 'idBackImg' and method 'onViewClicked'");
    target.idBackImg = Utils.castView(view, R.id.img_id_back, "field 'idBackImg'", ImageView.class);
    viewIdBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_back_close, "field 'idBackCloseImg' and method 'onViewClicked'");
    target.idBackCloseImg = Utils.castView(view, R.id.img_id_back_close, "field 'idBackCloseImg'", ImageView.class);
    viewIdBackClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_birth_certificate, "field 'idBirthCertificateImg' and method 'onViewClicked'");
    target.idBirthCertificateImg = Utils.castView(view, R.id.img_birth_certificate, "field 'idBirthCertificateImg'", ImageView.class);
    viewBirthCertificate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_birth_certificate_close, "field 'idBirthCertificateCloseImg' and method 'onViewClicked'");
    target.idBirthCertificateCloseImg = Utils.castView(view, R.id.img_birth_certificate_close, "field 'idBirthCertificateCloseImg'", ImageView.class);
    viewBirthCertificateClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three input fields and the two containers are found by type only and get no listener,
    // so they have no entry in unbind's listener clean-up.
    target.cardIdEd = Utils.findRequiredViewAsType(source, R.id.ed_card_id, "field 'cardIdEd'", EditText.class);
    target.bankCardEd = Utils.findRequiredViewAsType(source, R.id.ed_bank_card, "field 'bankCardEd'", EditText.class);
    target.otherRemarkEd = Utils.findRequiredViewAsType(source, R.id.ed_other_remark, "field 'otherRemarkEd'", EditText.class);
    // Container for bank statement pictures, which sits beside the add button bound just after it.
    target.layoutBankFlowContainer = Utils.findRequiredViewAsType(source, R.id.layout_bank_flow_pic_container, "field 'layoutBankFlowContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.image_add_bank_flow_pic, "field 'addBankFlowImg' and method 'onViewClicked'");
    target.addBankFlowImg = Utils.castView(view, R.id.image_add_bank_flow_pic, "field 'addBankFlowImg'", ImageView.class);
    viewAddBankFlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Container for payment record pictures, paired with the add button bound next.
    target.layoutPayRecordContainer = Utils.findRequiredViewAsType(source, R.id.layout_pay_record_pic_container, "field 'layoutPayRecordContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.image_add_pay_record_pic, "field 'addPayRecordImg' and method 'onViewClicked'");
    target.addPayRecordImg = Utils.castView(view, R.id.image_add_pay_record_pic, "field 'addPayRecordImg'", ImageView.class);
    viewAddPayRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only text with no click handler.
    target.tvInputInfo = Utils.findRequiredViewAsType(source, R.id.tv_input_info, "field 'tvInputInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_pay_account, "field 'payAccountImg' and method 'onViewClicked'");
    target.payAccountImg = Utils.castView(view, R.id.img_pay_account, "field 'payAccountImg'", ImageView.class);
    viewPayAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pay_account_close, "field 'payAccountCloseImg' and method 'onViewClicked'");
    target.payAccountCloseImg = Utils.castView(view, R.id.img_pay_account_close, "field 'payAccountCloseImg'", ImageView.class);
    viewPayAccountClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the method is named in the description, because the activity has no field for this tip
    // view.
    view = Utils.findRequiredView(source, R.id.tv_pay_account_tip, "method 'onViewClicked'");
    viewPayAccountTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeenRefundPartTwoActivity target = this.target;
    // The local copy is taken before the null check, so the clearing steps below still have the
    // activity after this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets it drop its references to the view tree; touching these
    // fields after unbind throws NullPointerException.
    target.confirmTv = null;
    target.guardianIdFrontImg = null;
    target.guardianIdFrontCloseImg = null;
    target.guardianIdBackImg = null;
    target.guardianIdBackCloseImg = null;
    target.guardianIdAccountImg = null;
    target.guardianIdAccountCloseImg = null;
    target.idAccountImg = null;
    target.idAccountCloseImg = null;
    target.idFrontImg = null;
    target.idFrontCloseImg = null;
    target.idBackImg = null;
    target.idBackCloseImg = null;
    target.idBirthCertificateImg = null;
    target.idBirthCertificateCloseImg = null;
    target.cardIdEd = null;
    target.bankCardEd = null;
    target.otherRemarkEd = null;
    target.layoutBankFlowContainer = null;
    target.addBankFlowImg = null;
    target.layoutPayRecordContainer = null;
    target.addPayRecordImg = null;
    target.tvInputInfo = null;
    target.payAccountImg = null;
    target.payAccountCloseImg = null;

    // Each listener was created with a reference to the activity, so removing it from the view
    // stops the view from keeping the activity reachable through the listener.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewGuardianIdFront.setOnClickListener(null);
    viewGuardianIdFront = null;
    viewGuardianIdFrontClose.setOnClickListener(null);
    viewGuardianIdFrontClose = null;
    viewGuardianIdBack.setOnClickListener(null);
    viewGuardianIdBack = null;
    viewGuardianIdBackClose.setOnClickListener(null);
    viewGuardianIdBackClose = null;
    viewGuardianIdAccount.setOnClickListener(null);
    viewGuardianIdAccount = null;
    viewGuardianIdAccountClose.setOnClickListener(null);
    viewGuardianIdAccountClose = null;
    viewIdAccount.setOnClickListener(null);
    viewIdAccount = null;
    viewIdAccountClose.setOnClickListener(null);
    viewIdAccountClose = null;
    viewIdFront.setOnClickListener(null);
    viewIdFront = null;
    viewIdFrontClose.setOnClickListener(null);
    viewIdFrontClose = null;
    viewIdBack.setOnClickListener(null);
    viewIdBack = null;
    viewIdBackClose.setOnClickListener(null);
    viewIdBackClose = null;
    viewBirthCertificate.setOnClickListener(null);
    viewBirthCertificate = null;
    viewBirthCertificateClose.setOnClickListener(null);
    viewBirthCertificateClose = null;
    viewAddBankFlow.setOnClickListener(null);
    viewAddBankFlow = null;
    viewAddPayRecord.setOnClickListener(null);
    viewAddPayRecord = null;
    viewPayAccount.setOnClickListener(null);
    viewPayAccount = null;
    viewPayAccountClose.setOnClickListener(null);
    viewPayAccountClose = null;
    viewPayAccountTip.setOnClickListener(null);
    viewPayAccountTip = null;
  }
}
