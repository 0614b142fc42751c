/*
 * Collects guardian and child details for a teen refund request, checks them, and sends them to
 * RefundPresenter. On start the page asks the presenter for any existing refund record.
 * showRefundResult then leaves the form blank, prefills it from a record that is waiting for
 * changes, or closes the page. Every input change, the relation dialog, the photo capture result
 * and the agreement checkbox feed into refreshConfirmButton, which reruns getInputError and stores
 * the answer in canSubmit. A confirm tap reads that flag and either builds a RefundSubmitBean for
 * resubmitRefund or toasts the first error; a successful submit opens the second refund page.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.DialogUtils;
import util.ImageLoader;
import app.util.PermissionList;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;

import app.presenter2.RefundPresenter;
import app.presenter2.RefundView;

import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.RefundResultBean;
import com.norviza.clubprogram.entiy.RefundSubmitBean;
import com.norviza.clubprogram.view.club.dialog.RelationshipDialogFragment;
import com.norviza.clubprogram.view.main.activity.CameraActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.widget.RoundRectImageView;

import goodnight.not.club.R;

/**
 * 退款 - 第一页
 */
public class TeenRefundActivity extends BaseMvpActivity<RefundPresenter> implements RefundView {

    @BindView(R.id.tv_confirm)
    TextView confirmTv;
    @BindView(R.id.tv_agree_content)
    TextView agreeContentTv;

    @BindView(R.id.et_name)
    EditText nameEd;
    @BindView(R.id.ed_guardian_id)
    EditText guardianIdEd;
    @BindView(R.id.tv_guardian_relation)
    TextView guardianRelationTv;
    @BindView(R.id.ed_guardian_phone)
    EditText guardianPhoneEd;
    @BindView(R.id.img_hand_id)
    RoundRectImageView handIdImg;
    @BindView(R.id.ed_child_name)
    EditText childNameEd;
    @BindView(R.id.ed_child_id)
    EditText childIdEd;
    /**
     * This id comes from the appcompat library's resources, not the app's own R class.
     */
    @BindView(androidx.appcompat.R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.view_phone_hint)
    LinearLayout phoneHintView;
    @BindView(R.id.img_hand_id_close)
    ImageView handIdCloseImg;

    /**
     * Holds the result of the last validation. The confirm tap trusts this value, so any new input
     * path must call refreshConfirmButton or the flag goes stale.
     */
    private boolean canSubmit = false;
    /**
     * The guardian photo lives only here, not in a view, so validation and submission both read
     * this field. The camera result or a prefill sets it, and the close icon clears it.
     */
    private String guardianHandIdPath;

    /**
     * Set only when the loaded record has status 3. It is forwarded to the second page as
     * "oldData" so that page knows it is editing an earlier submission.
     */
    private RefundSubmitBean oldSubmitData = null;

    @Override
    protected RefundPresenter createPresenter() {
        return new RefundPresenter();
    }

    /**
     * Tests the rules in a fixed order and returns the message of the first one that fails, or
     * null when all pass. The order decides what the user sees: with the box unchecked and the
     * name empty, the agreement message wins.
     */
    private String getInputError() {
        if (!checkBox.isChecked()) {
            return "请仔细阅读退费须知和退费承诺，并勾选协议";
        }

        if (TextLengthUtils.isEmptyOrNull(nameEd.getText().toString())) {
            return "请输入监护人姓名";
        }

        if (TextLengthUtils.isEmptyOrNull(guardianIdEd.getText().toString())) {
            return "请输入监护人身份证号";
        }

        // Only a minimum length is tested here. A 17-character entry gets this message, while any
        // 18-character entry passes.
        if (guardianIdEd.getText().length()<18) {
            return "请输入正确的监护人身份证号";
        }

        if (TextLengthUtils.isEmptyOrNull(guardianRelationTv.getText().toString())) {
            return "请选择监护人身份";
        }

        if (TextLengthUtils.isEmptyOrNull(guardianPhoneEd.getText().toString())) {
            return "请输入正确的手机号格式";
        }

        // An empty field is already caught above, so this catches entries of 1 to 10 characters.
        // Both cases show the same format message.
        if (guardianPhoneEd.getText().length() < 11) {
            return "请输入正确的手机号格式";
        }

        // The photo has no view text to inspect, so this reads the stored path.
        if (TextLengthUtils.isEmptyOrNull(guardianHandIdPath)) {
            return "请上传监护人人脸认证";
        }

        if (TextLengthUtils.isEmptyOrNull(childNameEd.getText().toString())) {
            return "请输入孩子姓名";
        }

        if (TextLengthUtils.isEmptyOrNull(childIdEd.getText().toString())) {
            return "请输入孩子身份证号";
        }

        if (childIdEd.getText().length()<18) {
            return "请输入正确的身份证号码";
        }

        // A null result means valid. refreshConfirmButton also accepts an empty string as valid.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the camera launch in the handIdImg listener uses request code 120. A cancelled
        // capture or any other request leaves the current photo untouched.
        if (resultCode != RESULT_OK || requestCode !=120) {
            return;
        }

        if (data == null) {
            return;
        }

        // A missing or empty extra counts as no photo: the placeholder is restored and the close
        // icon is hidden.
        guardianHandIdPath = data.getStringExtra("intent_path");
        if (TextLengthUtils.isEmptyOrNull(guardianHandIdPath)) {
            handIdCloseImg.setVisibility(View.GONE);
            ImageLoader.loadResourceImage(handIdImg, R.mipmap.icon_hand_id);
        } else {
            handIdCloseImg.setVisibility(View.VISIBLE);
            ImageLoader.loadImageDefault(handIdImg, guardianHandIdPath);
        }

        // No text watcher covers the photo, so the button state must be refreshed here by hand.
        refreshConfirmButton();
    }

    /**
     * Calling setText on the watched fields fires their watchers. The final refresh is still
     * needed for the relation text and the photo path, which have no watchers.
     */
    private void fillForm(RefundSubmitBean data) {
        nameEd.setText(data.getGuardianName());
        guardianIdEd.setText(data.getGuardianIdcard());
        guardianRelationTv.setText(data.getGuardianRelation());
        guardianPhoneEd.setText(data.getGuardianPhone());

        handIdCloseImg.setVisibility(View.VISIBLE);
        guardianHandIdPath = data.getGuardianIdcardInhand();
        ImageLoader.loadImageDefault(handIdImg, guardianHandIdPath);

        childNameEd.setText(data.getChildName());
        childIdEd.setText(data.getChildIdcard());

        refreshConfirmButton();
    }


    /**
     * On success, opens page two and passes the earlier record when this is an edit. This page is
     * not finished, so it stays on the back stack. On failure, shows the presenter's message.
     */
    @Override
    public void showRefundSubmitResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            Intent intent = new Intent(TeenRefundActivity.this, TeenRefundPartTwoActivity.class);
            if (oldSubmitData != null) {
                intent.putExtra("oldData", oldSubmitData);
            }
            startActivity(intent);
        } else {
            showToast(msg);
        }
    }

    /**
     * A null result shows the message and closes the page. Status 3 keeps the record for page two
     * and prefills the form. Status 0 leaves a blank form, and any other status closes the page.
     */
    @Override
    public void showRefundResult(RefundResultBean resultData, String msg) {
        dismissProgress();

        if (resultData == null) {
            showToast(msg);
            finish();
            return;
        }

        if (resultData.getRefundStatus() == 3) {
            //有提交记录待修改
            oldSubmitData=resultData.getSubmitData();
            fillForm(resultData.getSubmitData());
        } else if (resultData.getRefundStatus() != 0) {
            //不是未启动流程，已申请
            showToast("已申请");
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_teen_refund;
    }

    @Override
    protected void initViews() {
        // The progress shown next is dismissed in showRefundResult, which also runs on a null
        // result.
        presenter.loadRefundResult();
        showProgress("");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        // Builds the title, the agreement text with its two links, and every listener that keeps
        // canSubmit current.
        super.initPresenter();

        TitleBarHelper helper = new TitleBarHelper(this);
        helper.setTitle("填写监护信息");

        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        contentBuilder.append("我是孩子的法定监护人，我已阅读并同意《退费须知》和《退费承诺》，承诺本次退费不存在故意隐瞒或恶意欺骗的情况，否则将承担全部法律后果");

        // A fully transparent highlight stops the link text from being tinted while it is tapped.
        agreeContentTv.setHighlightColor(Color.parseColor("#00000000"));

        // 退费须知
        contentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebviewActivity.start(TeenRefundActivity.this, "https://app.example/background/refund-notice.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3377")), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 退费承诺
        contentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebviewActivity.start(TeenRefundActivity.this, "https://app.example/background/refund-agreement.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 26, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3377")), 26, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan, so
        // neither link would open.
        agreeContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreeContentTv.setText(contentBuilder);

        // The hint row is shown only while the phone field is empty, and every edit also rechecks
        // the form.
        guardianPhoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    phoneHintView.setVisibility(View.GONE);
                } else {
                    phoneHintView.setVisibility(View.VISIBLE);
                }
                refreshConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The relation can only be set through this dialog, which opens with the current text as
        // its preselection. A choice writes the text back and rechecks the form.
        guardianRelationTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                RelationshipDialogFragment dialog = RelationshipDialogFragment.newInstanceWithOldData(guardianRelationTv.getText().toString());
                dialog.setListener(new RelationshipDialogFragment.OnRelationSelectedListener() {
                    @Override
                    public void onRelationSelected(String relation) {
                        guardianRelationTv.setText(relation);
                        refreshConfirmButton();
                    }
                });
                dialog.show(getSupportFragmentManager(), "RelationshipDialogFragment");
            }
        });

        handIdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera starts only after permission is granted. Its request code 120 and the
                // "refund" tag lead back to onActivityResult. If permission is denied, a dialog
                // offers to open the app settings.
                ClubUtils.requestPermissionsForActivity(TeenRefundActivity.this, "拍照功能需要手机的相机权限", PermissionList.getCameraPermissions(), new ClubUtils.PermissionCallback(){
                    @Override
                    public void onGranted() {
                        CameraActivity.startCameraWithPath(TeenRefundActivity.this, true, 120, "refund");
                    }

                    @Override
                    public void onDenied() {
                        DialogUtils.createConfirmDialog(TeenRefundActivity.this,
                                        "去申请权限","相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？",
                                        (dialogInterface, which) -> {
                                            ClubUtils.openAppSettings(TeenRefundActivity.this);
                                            dialogInterface.dismiss();
                                        })
                                .show();
                    }
                });
            }
        });

        // Relies on the cached canSubmit flag instead of validating again. The bean takes the
        // current field text and the stored photo path.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit) {
                    RefundSubmitBean submitBean = new RefundSubmitBean();
                    submitBean.setGuardianName(nameEd.getText().toString());
                    submitBean.setGuardianIdcard(guardianIdEd.getText().toString());
                    submitBean.setGuardianIdcardInhand(guardianHandIdPath);
                    submitBean.setGuardianPhone(guardianPhoneEd.getText().toString());
                    submitBean.setGuardianRelation(guardianRelationTv.getText().toString());

                    submitBean.setChildName(childNameEd.getText().toString());
                    submitBean.setChildIdcard(childIdEd.getText().toString());

                    presenter.resubmitRefund(submitBean);
                    showProgress("提交中");
                } else {
                    // Shows the first failing rule from getInputError.
                    showToast(getInputError());
                }
            }
        });

        handIdCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path and refreshing at once disables submit; getInputError then
                // reports the missing photo.
                guardianHandIdPath = null;
                handIdCloseImg.setVisibility(View.GONE);
                ImageLoader.loadResourceImage(handIdImg, R.mipmap.icon_hand_id);
                refreshConfirmButton();
            }
        });

        // This and the watchers below only recheck the form. No text is reformatted.
        nameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        guardianIdEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        childNameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        childIdEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The agreement box is the first rule, so unchecking it disables submission even when
        // every field is filled.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshConfirmButton();
            }
        });
    }

    /**
     * Only the button's colours change with canSubmit. The button stays clickable, and its handler
     * chooses between submitting and toasting the error.
     */
    private void refreshConfirmButton() {
        String msg = getInputError();
        canSubmit = TextLengthUtils.isEmptyOrNull(msg);
        if (canSubmit) {
            confirmTv.setTextColor(getResources().getColor(R.color.white));
            confirmTv.setBackgroundResource(R.drawable.pink_gradient_shape_bg);
        } else {
            confirmTv.setTextColor(getResources().getColor(R.color.white_transparency_thirty_color));
            confirmTv.setBackgroundResource(R.drawable.pink_sure_gradient_alaph_30_shape_bg);
        }
    }

}
