/*
 * Shows a singer list and a row of entry buttons, but every tab, the login text and every list tap
 * only open the same non-cancelable PersonalDialogFragment. Confirming that dialog starts the
 * app's services, SDK and background tasks, asks the presenter for a version check and reports an
 * activation event with device identifiers. Presenter results come back through the SingerView
 * callbacks: showSingers fills the list adapter, and a failed version check moves on to
 * LoginActivity.
 */
package com.norviza.clubprogram.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.DeviceIdUtils;
import app.util.DeviceInfoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.SingerInfoBean;
import com.norviza.clubprogram.view.community.adapter.KTVTalentAdapter;
import com.norviza.clubprogram.view.login.activity.LoginActivity;
import com.norviza.clubprogram.view.login.dialog.PersonalDialogFragment;

import sdk.SdkInitializer;

import goodnight.not.club.R;

import java.util.List;

import app.contract.SingerView;
import app.contract.SingerPresenter;

/**
 * 简化的首页，点击任意入口都会弹出 PersonalDialogFragment
 */
public class FakeMainActivity extends BaseMvpActivity<SingerPresenter> implements View.OnClickListener, SingerView {
    /**
     * FakeMainActivity_ViewBinding fills and clears these fields by assigning them directly, so
     * they cannot be private.
     */
    @BindView(R.id.tab_call)
    Button tabCall;
    @BindView(R.id.tab_dynamic)
    Button tabDynamic;
    @BindView(R.id.tab_message)
    Button tabMessage;
    @BindView(R.id.tab_my)
    Button tabMy;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_login)
    TextView loginTv;
    /**
     * Created in initPresenter; showSingers writes into it.
     */
    private KTVTalentAdapter talentAdapter;

    @Override
    protected SingerPresenter createPresenter() {
        return new SingerPresenter();
    }

    /**
     * Presenter errors are ignored and the list stays as it is.
     */
    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showSingers(List<SingerInfoBean> data) {
        talentAdapter.setNewData(data);
    }

    /**
     * A successful version check changes nothing on this screen.
     */
    @Override
    public void onVersionChecked() {

    }

    @Override
    public void onVersionCheckFailed() {
        // Finishing removes this screen, so back does not return to it.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The clicked view is not inspected; all five listeners registered in initViews end up here.
     */
    @Override
    public void onClick(View v) {
        showPersonalDialog();
    }

    /**
     * A new dialog is created on every call.
     */
    private void showPersonalDialog() {
        PersonalDialogFragment dialog = new PersonalDialogFragment();
        dialog.setSkipMainLaunch();
        dialog.setConfirmListener(new PersonalDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                // These initializations run only after the user confirms, and they run before the
                // version check and the activation report.
                MyApplication.getInstance().initServices();
                SdkInitializer.init(MyApplication.getInstance());
                MyApplication.getInstance().initBackgroundTask();
                presenter.checkVersion();
                // Without a stored OAID, one is fetched asynchronously and the report is sent from
                // the callback with the fetched value; otherwise the report goes out at once with
                // the stored one. Both paths pass the same six values in the same order.
                if (TextUtils.isEmpty(DeviceIdUtils.getOaid(MyApplication.getInstance().getApplicationContext()))) {
                    DeviceIdUtils.fetchOaid(FakeMainActivity.this, new DeviceIdUtils.DeviceIdCallback() {
                        @Override
                        public void onResult(String oaid) {
                            presenter.reportEventActive(DeviceIdUtils.getImei(FakeMainActivity.this), oaid,
                                    DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext()),
                                    DeviceInfoUtils.getModel(), ClubUtils.getChannelName(),
                                    DeviceIdUtils.getUserAgent());
                        }
                    });
                } else {
                    presenter.reportEventActive(DeviceIdUtils.getImei(FakeMainActivity.this),
                            DeviceIdUtils.getOaid(FakeMainActivity.this),
                            DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext()),
                            DeviceInfoUtils.getModel(), ClubUtils.getChannelName(),
                            DeviceIdUtils.getUserAgent());
                }
            }
        });
        // The dialog cannot be dismissed by a back press or an outside tap.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "PersonalDialogFragment");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fake_main;
    }

    @Override
    protected void initViews() {
        tabCall.setOnClickListener(this);
        tabDynamic.setOnClickListener(this);
        tabMessage.setOnClickListener(this);
        tabMy.setOnClickListener(this);
        loginTv.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        ClubUtils.setStatusBarStyle(this, true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        talentAdapter = new KTVTalentAdapter();
        recyclerView.setAdapter(talentAdapter);
        // A tap on a row, or on a child view inside a row, opens the same dialog as the buttons.
        talentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showPersonalDialog();
            }
        });
        talentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showPersonalDialog();
            }
        });

        // Loading starts only after the adapter is set up, because showSingers writes into
        // talentAdapter.
        presenter.loadSingers(1);
    }

    @Override
    protected void initData() {

    }
}
