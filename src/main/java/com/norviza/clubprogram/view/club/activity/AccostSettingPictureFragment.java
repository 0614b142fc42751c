/*
 * Shows the user's picture accost templates in a three-column grid and lets the user add, delete
 * or, in select mode, pick one. Adding runs as a chain. The add button asks for image permissions
 * and opens a one-image picker with request code 10009. onActivityResult then uploads a chosen
 * non-video file, onSuccess adds the uploaded url as a type 3 template, and onAddSuccess reloads
 * the grid. Upload callbacks are posted to the UI thread before they touch the progress dialog or
 * the presenter.
 */
package com.norviza.clubprogram.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.GlideImageEngine;
import app.util.MediaUploader;
import app.util.PermissionList;

import app.picker.ImagePickerHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.club.AccostTemplateBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;
import com.norviza.clubprogram.view.club.adapter.AccostSettingPicAdapter;
import com.norviza.clubprogram.widget.GridSpaceItemDecoration;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.AccostTemplatePresenter;
import app.presenter2.AccostTemplateView;

public class AccostSettingPictureFragment extends BaseMvpFragment<AccostTemplatePresenter>
        implements AccostTemplateView, BaseQuickAdapter.OnItemChildClickListener, MediaUploader.UploadListener {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_add_accost)
    TextView addAccost;

    private AccostSettingPicAdapter adapter;
    /**
     * Restored in onCreate from saved state, because recreation goes through the no-argument
     * constructor and would drop the constructor value.
     */
    private boolean selectMode;

    public AccostSettingPictureFragment() {
    }

    public AccostSettingPictureFragment(boolean select) {
        this.selectMode = select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectMode = savedInstanceState.getBoolean("selectMode", selectMode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("selectMode", selectMode);
    }

    /**
     * Always reports "not cancelled" to the uploader.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
        // Posted to the UI thread to close the dialog opened in onActivityResult. msg and the
        // other arguments are not used, and a fixed text is shown instead.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                showToast("上传失败");
            }
        });
    }

    @Override
    protected AccostTemplatePresenter createPresenter() {
        return new AccostTemplatePresenter();
    }

    @Override
    protected void onLazyLoad() {
        presenter.loadTemplates();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete icon is handled. The template is removed by id, and the grid reloads in
        // onDeleteSuccess.
        int vId = view.getId();
        if (vId == R.id.img_accost_delete) {
            AccostTemplateBean template = (AccostTemplateBean) adapter.getItem(position);
            //删除图片
            presenter.deleteTemplate(template.getAccostTemplateId());
        }
    }

    @Override
    public void onSuccess(String url, int fileType, int width, int height, int duration) {
        // Posted to the UI thread, where the dialog is closed before the add request is sent.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();

                // Size is appended only when both values are non-zero. For example, url
                // ".../a.jpg" with width 720 and height 1280 gives
                // ".../a.jpg?width=720&height=1280". The url is assumed to carry no query yet.
                if (width != 0 && height != 0) {
                    String sizedUrl = url + "?width=" + width + "&height=" + height;
                    presenter.addTemplate(3, sizedUrl); //图片模板
                } else {
                    presenter.addTemplate(3, url); //图片模板
                }

            }
        });
    }

    @Override
    public void showAddFailed(String err) {
        showToast(err);
    }

    @Override
    public void onProgress(int fileType, long currentSize, long totalSize) {

    }

    @Override
    public void showDeleteFailed(String err) {
        showToast(err);
    }

    @Override
    public void onAddSuccess() {
        presenter.loadTemplates();
    }

    @Override
    public void onDeleteSuccess() {
        presenter.loadTemplates();
    }

    @Override
    public void showTemplateError(String err) {
        showToast(err);
        adapter.loadMoreFail();
    }

    @Override
    public void showTemplates(AccostTemplateResultBean bean) {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        // There is no playback to stop on this page. A null or empty image list shows the empty
        // view, and any other list is marked fully loaded.
        if (bean.getImage() == null || bean.getImage().size() == 0) {
            adapter.setNewData(new ArrayList<>());
        } else {
            adapter.setNewData(bean.getImage());
            adapter.loadMoreComplete();
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accost_setting_pic;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10009 matches the request code given to the picker in initViews. Cancelled picks and any
        // other request are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10009) {
            List<MediaFile> medias = data.getParcelableArrayListExtra("selectMedias");
            if (medias != null && medias.size() > 0) {
                // Only the first selection is used, in line with the picker's max count of 1. A
                // video, which the picker is set to show, is skipped without any message.
                MediaFile file = medias.get(0);
                if (!file.isVideo()) {
                    // This progress dialog is dismissed in onSuccess or onFailure.
                    showProgress("处理中");
                    // This fragment is passed as the listener, so the upload ends in either
                    // onSuccess or onFailure.
                    MediaUploader.getInstance().uploadMediaWithFlag("accost/pic",
                            file.getPath(), 2, true, this);
                }
            }
        }
    }

    @Override
    public void setUploading(boolean isUploading) {

    }

    @Override
    protected void initViews() {
        super.initViews();

        adapter = new AccostSettingPicAdapter();
        // The grid has three columns, matching the span count given to the spacing decoration.
        recycleView.setLayoutManager(new GridLayoutManager(activity, 3));
        recycleView.addItemDecoration(new GridSpaceItemDecoration(3, 0, 0));
        recycleView.setAdapter(adapter);

        adapter.setEmptyView(R.layout.layout_data, recycleView);
        adapter.setOnItemChildClickListener(this);
        // As on the audio page, row taps act only in select mode and skip rows with status 1.
        // Other rows return type 3, the template id and the content, then close the activity.
        if (selectMode) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AccostTemplateBean bean = (AccostTemplateBean) adapter.getItem(position);
                    if (bean.getStatus() == 1)
                        return;

                    Intent data = new Intent();
                    data.putExtra("type", 3);
                    data.putExtra("templateId", bean.getAccostTemplateId());
                    data.putExtra("content", bean.getContent());
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            });
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadTemplates();
            }
        });
        addAccost.setVisibility(View.VISIBLE);
        addAccost.setText("点击添加图片");
        addAccost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only once the permissions are granted. A denial does nothing.
                ClubUtils.requestPermissionsForFragment(AccostSettingPictureFragment.this,
                        "获取手机图片，需要您手机的相机权限和存储权限",
                        PermissionList.getImagePermissions(), new ClubUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Set up for one image, with cropping on and the camera off. The
                                // pick comes back through this fragment's onActivityResult under
                                // request code 10009.
                                ImagePickerHelper.getInstance()
                                        .setSavePath("返回")
                                        .setShowVideo(true)
                                        .setPreviewEnabled(true)
                                        .setCameraEnabled(false)
                                        .setFilterGif(false)
                                        .setMaxCount(1)
                                        .setCropEnabled(true)
                                        .setImageLoader(new GlideImageEngine())
                                        .startPickerFromFragment(AccostSettingPictureFragment.this, 10009);
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
            }
        });
    }
}
