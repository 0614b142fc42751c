/*
 * Uploads evidence media for a report, loads report templates, and submits the report.
 * processMedia uploads the picked files through MediaListUploader. On success, each item gets its
 * URL and is appended to mediaList on the UI thread. submitReport then joins mediaList's URLs with
 * semicolons and sends them with the report. Unlike the publish flow, uploaded items here receive
 * no content check.
 */
package app.club.mvp;

import android.app.Activity;
import android.content.Intent;

import app.util.MediaListUploader;

import app.net.LoadingSubscriber;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.ReportTemlateData;
import com.norviza.clubprogram.view.club.activity.PreviewDynamicPicActivity;
import com.norviza.clubprogram.view.club.activity.PublishDynamicActivity;

import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 举报Presenter
 */
public class ReportPresenter extends BasePresenter<ReportView> {

    private String TAG = "ReportPresenter";
    /**
     * Filled by successful uploads in list order, and replaced or cleared by setMediaList.
     * submitReport reads it and previewMedia passes it on.
     */
    private ArrayList<DynamicMediaData> mediaList = new ArrayList<>();

    /**
     * 提交举报
     */
    public void submitReport(String targetId, int reportType, String content,
                             String detailContent, int identityType) {
        // A reportType of -1 returns at once, with no request and no view call.
        if (reportType == -1) {
            return;
        }

        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        String token = userInfo.getToken();

        // 构建媒体URL字符串
        StringBuilder mediaBuilder = new StringBuilder();
        for (int i = 0; i < mediaList.size(); i++) {
            String url = mediaList.get(i).getUrl();
            if (i != 0) {
                mediaBuilder.append(";");
            }
            mediaBuilder.append(url);
        }
        // An empty mediaList yields null rather than an empty string. Urls x and y give "x;y".
        String mediaUrls = mediaBuilder.length() > 0 ? mediaBuilder.toString() : null;
        view.showProgress("");
        addSubscription(apiService.submitReport(
                userId,
                token,
                targetId,
                reportType,
                mediaUrls,
                content,
                detailContent,
                identityType
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        // Only code 1 counts as success. Other codes pass the server message to
                        // showReportError.
                        if (baseData.getCode() == 1) {
                            view.onReportSuccess();
                        } else {
                            view.showReportError(baseData.getMsg());
                        }
                    }
                }));
    }

    /**
     * 设置媒体列表
     */
    public void setMediaList(List<DynamicMediaData> list) {
        if (list != null && !list.isEmpty()) {
            // A non-empty list replaces the field by reference, and the cast requires an
            // ArrayList. A null or empty list clears the existing one in place.
            this.mediaList = (ArrayList<DynamicMediaData>) list;
        } else {
            mediaList.clear();
        }
    }

    /**
     * 处理媒体
     */
    public void processMedia(Activity activity, List<DynamicMediaData> mediaDataList) {
        if (mediaDataList != null && !mediaDataList.isEmpty()) {
            DynamicMediaData firstMedia = mediaDataList.get(0);
            // The first item's isVideo flag decides the mode for the entire batch.
            boolean isVideo = firstMedia.isVideo();
            // The progress shown here is closed by either upload callback, on success or on error.
            view.showProgress("处理中");
            uploadReportMedia(activity, mediaDataList, isVideo);
        }
    }

    /**
     * 加载举报模板
     */
    public void loadReportTemplates() {
        addSubscription(apiService.getReportTemplates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<ReportTemlateData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<ReportTemlateData>> baseData) {
                        super.onNext(baseData);
                        if (view == null) return;
                        // Templates reach the view only when the code is 1. Other codes leave the
                        // view unchanged.
                        if (baseData.getCode() == 1) {
                            view.showReportTemplates(baseData.getData());
                        }
                    }
                }));
    }

    /**
     * 预览媒体
     */
    public void previewMedia(Activity activity, int position) {
        Intent intent = new Intent();
        intent.setClass(activity, PreviewDynamicPicActivity.class);
        intent.putParcelableArrayListExtra("preMediaList", mediaList);
        intent.putExtra("selectPosition", position);
        activity.startActivityForResult(intent, PublishDynamicActivity.editMediaRequestCode);
    }

    /**
     * 处理上传的媒体文件
     */
    private void uploadReportMedia(Activity activity, List<DynamicMediaData> mediaDataList, boolean isVideo) {
        // The "report" tag goes to the uploader. The callbacks below capture the activity and the
        // picked list.
        MediaListUploader.getInstance().uploadMediaList(
                "report",
                mediaDataList,
                isVideo,
                new MediaListUploader.MediaListCallback() {
                    @Override
                    public void onSuccess(List<String> urls) {
                        // The view is checked first. The work then moves to the UI thread through
                        // runOnUiThread before anything touches the view.
                        if (view == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissProgress();
                                for (int i = 0; i < mediaDataList.size(); i++) {
                                    DynamicMediaData mediaData = mediaDataList.get(i);
                                    // URLs are matched to items by position, so urls needs an
                                    // entry for every index. A shorter list throws
                                    // IndexOutOfBoundsException partway through the loop.
                                    mediaData.setUrl(urls.get(i));
                                    mediaList.add(mediaData);
                                    view.onMediaProcessed(mediaData);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (view == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The uploader's message is shown as it is given, and then the
                                // progress from processMedia is closed.
                                view.showToast(errorMessage);
                                view.dismissProgress();
                            }
                        });
                    }
                });
    }
}
