/*
 * Collects the second page of a minor's refund request: identity and household photos, payer ID
 * and bank card, and screenshots of payments. Eight single photos live in photos, indexed by the
 * slot constants. Bank-flow and pay-record screenshots are appended to lists alongside image views
 * in their containers. Every photo request goes through takePhoto, which opens the camera with
 * request code REQUEST_BASE + slot. onActivityResult turns the returned URL back into a slot. On
 * confirm, getInputError must return null before the bean is built and passed to the presenter.
 * The result then arrives in showRefundSubmitResult.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.PermissionList;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;
import util.ImageLoader;

import app.presenter2.RefundPresenter;
import app.presenter2.RefundView;

import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.RefundResultBean;
import com.norviza.clubprogram.entiy.RefundSubmitBean;
import com.norviza.clubprogram.view.main.activity.CameraActivity;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款 - 第二页：证件照片、付款人信息和付款记录。Each photo is taken with CameraActivity, which
 * uploads it to "refund" and returns its URL; the step-2 fields then go to submitStep2. An
 * earlier, refused submission comes in the "oldData" extra and prefills the page.
 */
public class TeenRefundPartTwoActivity extends BaseMvpActivity<RefundPresenter> implements RefundView {

    @BindView(R.id.tv_confirm)
    TextView confirmTv;
    @BindView(R.id.img_guardian_id_front)
    ImageView guardianIdFrontImg;
    @BindView(R.id.img_guardian_id_front_close)
    ImageView guardianIdFrontCloseImg;
    @BindView(R.id.img_guardian_id_back)
    ImageView guardianIdBackImg;
    @BindView(R.id.img_guardian_id_back_close)
    ImageView guardianIdBackCloseImg;
    @BindView(R.id.img_guardian_id_account)
    ImageView guardianIdAccountImg;
    @BindView(R.id.img_guardian_id_account_close)
    ImageView guardianIdAccountCloseImg;
    @BindView(R.id.img_id_account)
    ImageView idAccountImg;
    @BindView(R.id.img_id_account_close)
    ImageView idAccountCloseImg;
    @BindView(R.id.img_id_front)
    ImageView idFrontImg;
    @BindView(R.id.img_id_front_close)
    ImageView idFrontCloseImg;
    @BindView(R.id.img_id_back)
    ImageView idBackImg;
    @BindView(R.id.img_id_back_close)
    ImageView idBackCloseImg;
    @BindView(R.id.img_birth_certificate)
    ImageView idBirthCertificateImg;
    @BindView(R.id.img_birth_certificate_close)
    ImageView idBirthCertificateCloseImg;
    @BindView(R.id.ed_card_id)
    EditText cardIdEd;
    @BindView(R.id.ed_bank_card)
    EditText bankCardEd;
    @BindView(R.id.ed_other_remark)
    EditText otherRemarkEd;
    @BindView(R.id.layout_bank_flow_pic_container)
    ViewGroup layoutBankFlowContainer;
    @BindView(R.id.image_add_bank_flow_pic)
    ImageView addBankFlowImg;
    @BindView(R.id.layout_pay_record_pic_container)
    ViewGroup layoutPayRecordContainer;
    @BindView(R.id.image_add_pay_record_pic)
    ImageView addPayRecordImg;
    @BindView(R.id.tv_input_info)
    TextView tvInputInfo;
    @BindView(R.id.img_pay_account)
    ImageView payAccountImg;
    @BindView(R.id.img_pay_account_close)
    ImageView payAccountCloseImg;

    /**
     * Single-photo slots; the slot index plus REQUEST_BASE is the camera request code.
     */
    private static final int GUARDIAN_ID_FRONT = 0;
    private static final int GUARDIAN_ID_BACK = 1;
    private static final int GUARDIAN_ACCOUNT = 2;
    private static final int CHILD_ACCOUNT = 3;
    private static final int CHILD_ID_FRONT = 4;
    private static final int CHILD_ID_BACK = 5;
    private static final int BIRTH_CERTIFICATE = 6;
    private static final int PAY_ACCOUNT = 7;
    /**
     * BANK_FLOW and PAY_RECORD are not indexes into photos; they select a list and a container and
     * give the camera request its code.
     */
    private static final int BANK_FLOW = 8;
    private static final int PAY_RECORD = 9;
    /**
     * Request codes therefore run from 130 to 139, e.g. CHILD_ID_BACK (5) becomes 135 and
     * PAY_RECORD (9) becomes 139.
     */
    private static final int REQUEST_BASE = 130;

    /**
     * One URL per single-photo slot 0 to 7; null means the slot is still empty.
     */
    private final String[] photos = new String[8];
    /**
     * Parallel to photos: entry i is the picture and the remove button of slot i, filled in
     * initViews.
     */
    private ImageView[] photoImgs;
    private ImageView[] closeImgs;
    /**
     * URLs in the same order as the image views in their containers, since the tap-to-remove
     * handler uses the view's position as the list index.
     */
    private final List<String> bankFlowPhotos = new ArrayList<>();
    private final List<String> payRecordPhotos = new ArrayList<>();

    @Override
    protected RefundPresenter createPresenter() {
        return new RefundPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_teen_refund_part_two;
    }

    @Override
    protected void initViews() {
        // Array order must match the slot constants, because setPhoto and fillForm index these
        // arrays by slot.
        photoImgs = new ImageView[]{guardianIdFrontImg, guardianIdBackImg, guardianIdAccountImg, idAccountImg,
                idFrontImg, idBackImg, idBirthCertificateImg, payAccountImg};
        closeImgs = new ImageView[]{guardianIdFrontCloseImg, guardianIdBackCloseImg, guardianIdAccountCloseImg, idAccountCloseImg,
                idFrontCloseImg, idBackCloseImg, idBirthCertificateCloseImg, payAccountCloseImg};
        // Every slot starts at the placeholder with its remove button hidden, before any earlier
        // data overwrites it.
        for (int i = 0; i < photos.length; i++) {
            setPhoto(i, null);
        }
        // Present only when an earlier submission is being redone; the page then starts from its
        // photos and text.
        RefundSubmitBean oldData = (RefundSubmitBean) getIntent().getSerializableExtra("oldData");
        if (oldData != null) {
            fillForm(oldData);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("上传退费资料");
    }

    @Override
    protected void initData() {
    }

    private void fillForm(RefundSubmitBean data) {
        // Built in slot order, so old[i] lands in slot i.
        String[] old = {data.getGuardianIdcardPhoto1(), data.getGuardianIdcardPhoto2(), data.getGuardianHouseholdRegisterPhoto(),
                data.getChildHouseholdRegisterPhoto(), data.getChildIdcardPhoto1(), data.getChildIdcardPhoto2(),
                data.getChildBirthCertificate(), data.getPayAccountVerifyPhoto()};
        for (int i = 0; i < old.length; i++) {
            setPhoto(i, old[i]);
        }
        cardIdEd.setText(data.getPayerIdcard());
        bankCardEd.setText(data.getPayerBankCard());
        otherRemarkEd.setText(data.getOtherExplain());
        // A missing list is skipped, leaving that container empty.
        if (data.getPayBankStatementPhoto() != null) {
            for (String url : data.getPayBankStatementPhoto()) {
                addListPhoto(BANK_FLOW, url);
            }
        }
        if (data.getPayAppRecordPhoto() != null) {
            for (String url : data.getPayAppRecordPhoto()) {
                addListPhoto(PAY_RECORD, url);
            }
        }
    }

    /**
     * An empty url clears the slot back to its placeholder and hides its remove button.
     */
    private void setPhoto(int slot, String url) {
        // Empty strings are stored as null, so the null checks in getInputError treat them as
        // missing.
        photos[slot] = TextLengthUtils.isEmptyOrNull(url) ? null : url;
        if (photos[slot] == null) {
            closeImgs[slot].setVisibility(View.GONE);
            ImageLoader.loadResourceImage(photoImgs[slot], R.mipmap.icon_hand_id);
        } else {
            closeImgs[slot].setVisibility(View.VISIBLE);
            ImageLoader.loadImageDefault(photoImgs[slot], url);
        }
    }

    /**
     * Adds a bank-flow or pay-record picture; tapping the picture removes it again.
     */
    private void addListPhoto(int kind, String url) {
        final List<String> list = kind == BANK_FLOW ? bankFlowPhotos : payRecordPhotos;
        final ViewGroup container = kind == BANK_FLOW ? layoutBankFlowContainer : layoutPayRecordContainer;
        // Each thumbnail is a square of twice dimen_44, e.g. 88 px if that dimension resolves to
        // 44 px.
        int size = getResources().getDimensionPixelSize(R.dimen.dimen_44) * 2;
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new LinearLayout.LayoutParams(size, size));
        ImageLoader.loadImageDefault(imageView, url);
        list.add(url);
        imageView.setOnClickListener(v -> {
            // Looks up the position before removing the view; the list entry and the view were
            // appended together, so they share that index.
            list.remove(container.indexOfChild(v));
            container.removeView(v);
        });
    }

    private void takePhoto(int slot) {
        ClubUtils.requestPermissionsForActivity(this, "拍照功能需要手机的相机权限", PermissionList.getCameraPermissions(), new ClubUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // The slot travels in the request code, e.g. GUARDIAN_ACCOUNT (2) asks with 132;
                // "refund" is passed to the camera screen along with it.
                CameraActivity.startCameraWithPath(TeenRefundPartTwoActivity.this, true, REQUEST_BASE + slot, "refund");
            }

            @Override
            public void onDenied() {
                // On refusal, offers a dialog whose confirm button opens the app's system settings
                // so the permission can be granted there.
                DialogUtils.createConfirmDialog(TeenRefundPartTwoActivity.this,
                                "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？",
                                (dialogInterface, which) -> {
                                    ClubUtils.openAppSettings(TeenRefundPartTwoActivity.this);
                                    dialogInterface.dismiss();
                                })
                        .show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes from other requests give a slot below 0 or above 9 and are ignored, as are
        // cancelled results and those without data.
        int slot = requestCode - REQUEST_BASE;
        if (resultCode != RESULT_OK || data == null || slot < 0 || slot > PAY_RECORD) {
            return;
        }
        // The camera screen returns the URL in "intent_path"; an empty one leaves the page
        // unchanged.
        String url = data.getStringExtra("intent_path");
        if (TextLengthUtils.isEmptyOrNull(url)) {
            return;
        }
        // List kinds append another thumbnail; every other slot replaces its single photo.
        if (slot == BANK_FLOW || slot == PAY_RECORD) {
            addListPhoto(slot, url);
        } else {
            setPhoto(slot, url);
        }
    }

    /**
     * The message for the first missing item in page order, or null when the page is complete.
     */
    private String getInputError() {
        // Checks run in page order and only the first failure is shown. Child ID sides, birth
        // certificate and bank-flow screenshots are never checked, so the page can be sent without
        // them.
        if (photos[GUARDIAN_ID_FRONT] == null || photos[GUARDIAN_ID_BACK] == null) {
            return "请上传监护人身份证正反面照片";
        }
        if (photos[GUARDIAN_ACCOUNT] == null || photos[CHILD_ACCOUNT] == null) {
            return "请上传监护人和孩子的户口本照片";
        }
        // Counts raw characters without trimming, so at least 18 are needed; for example, a
        // 17-digit entry is rejected.
        if (cardIdEd.getText().length() < 18) {
            return "请输入正确的付款人身份证号";
        }
        if (TextLengthUtils.isEmptyOrNull(bankCardEd.getText().toString())) {
            return "请输入付款人银行卡号";
        }
        if (payRecordPhotos.isEmpty()) {
            return "请上传充值记录截图";
        }
        if (photos[PAY_ACCOUNT] == null) {
            return "请上传付款账号截图";
        }
        return null;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                String error = getInputError();
                if (error != null) {
                    showToast(error);
                    return;
                }
                RefundSubmitBean submitBean = new RefundSubmitBean();
                submitBean.setGuardianIdcardPhoto1(photos[GUARDIAN_ID_FRONT]);
                submitBean.setGuardianIdcardPhoto2(photos[GUARDIAN_ID_BACK]);
                submitBean.setGuardianHouseholdRegisterPhoto(photos[GUARDIAN_ACCOUNT]);
                submitBean.setChildHouseholdRegisterPhoto(photos[CHILD_ACCOUNT]);
                submitBean.setChildIdcardPhoto1(photos[CHILD_ID_FRONT]);
                submitBean.setChildIdcardPhoto2(photos[CHILD_ID_BACK]);
                submitBean.setChildBirthCertificate(photos[BIRTH_CERTIFICATE]);
                submitBean.setPayAccountVerifyPhoto(photos[PAY_ACCOUNT]);
                // Trims the ID and card number, but keeps the remark exactly as typed.
                submitBean.setPayerIdcard(cardIdEd.getText().toString().trim());
                submitBean.setPayerBankCard(bankCardEd.getText().toString().trim());
                submitBean.setOtherExplain(otherRemarkEd.getText().toString());
                // New lists are passed, so taps that remove thumbnails after submitting do not
                // change the submitted bean.
                submitBean.setPayBankStatementPhoto(new ArrayList<>(bankFlowPhotos));
                submitBean.setPayAppRecordPhoto(new ArrayList<>(payRecordPhotos));
                // The progress indicator is dismissed in showRefundSubmitResult, whatever the
                // outcome.
                showProgress("提交中");
                presenter.submitRefund(submitBean);
                break;
            case R.id.img_guardian_id_front:
                takePhoto(GUARDIAN_ID_FRONT);
                break;
            case R.id.img_guardian_id_back:
                takePhoto(GUARDIAN_ID_BACK);
                break;
            case R.id.img_guardian_id_account:
                takePhoto(GUARDIAN_ACCOUNT);
                break;
            case R.id.img_id_account:
                takePhoto(CHILD_ACCOUNT);
                break;
            case R.id.img_id_front:
                takePhoto(CHILD_ID_FRONT);
                break;
            case R.id.img_id_back:
                takePhoto(CHILD_ID_BACK);
                break;
            case R.id.img_birth_certificate:
                takePhoto(BIRTH_CERTIFICATE);
                break;
            case R.id.img_pay_account:
                takePhoto(PAY_ACCOUNT);
                break;
            case R.id.image_add_bank_flow_pic:
                takePhoto(BANK_FLOW);
                break;
            case R.id.image_add_pay_record_pic:
                takePhoto(PAY_RECORD);
                break;
            // Remove buttons clear the slot back to the placeholder via setPhoto with null.
            case R.id.img_guardian_id_front_close:
                setPhoto(GUARDIAN_ID_FRONT, null);
                break;
            case R.id.img_guardian_id_back_close:
                setPhoto(GUARDIAN_ID_BACK, null);
                break;
            case R.id.img_guardian_id_account_close:
                setPhoto(GUARDIAN_ACCOUNT, null);
                break;
            case R.id.img_id_account_close:
                setPhoto(CHILD_ACCOUNT, null);
                break;
            case R.id.img_id_front_close:
                setPhoto(CHILD_ID_FRONT, null);
                break;
            case R.id.img_id_back_close:
                setPhoto(CHILD_ID_BACK, null);
                break;
            case R.id.img_birth_certificate_close:
                setPhoto(BIRTH_CERTIFICATE, null);
                break;
            case R.id.img_pay_account_close:
                setPhoto(PAY_ACCOUNT, null);
                break;
            case R.id.tv_pay_account_tip:
                DialogUtils.createConfirmDialog(this, "付款账号截图",
                        "请上传充值时所用支付宝或微信账号的实名信息页截图，以便核实付款人身份。",
                        (dialogInterface, which) -> dialogInterface.dismiss()).show();
                break;
        }
    }

    /**
     * Required by RefundView; this page has nothing to show for this callback.
     */
    @Override
    public void showRefundResult(RefundResultBean refundResultBean, String msg) {
    }

    /**
     * After the second step the request is under review, so the status page replaces this one.
     */
    @Override
    public void showRefundSubmitResult(boolean isSuccess, String msg) {
        // On success the status page is opened and this page is finished; on failure the server
        // message is shown and the form stays filled.
        dismissProgress();
        if (isSuccess) {
            startActivity(new Intent(this, RefundStatusActivity.class));
            finish();
        } else {
            showToast(msg);
        }
    }
}
