/*
 * Collects the media for a new post, screens each image through a server content check, and then
 * publishes the post. Picked files go to uploadMediaFiles, which passes them to MediaListUploader
 * with an UploadCallback. For images, UploadSuccessTask calls auditMedia once per uploaded URL,
 * and each audit outcome is appended to mediaList through addMedia. publishDynamic later reads
 * mediaList (or videoUrl for videos) to build the picture field, so the audits need to finish
 * first. mediaList is the shared state: setMediaList replaces or clears it, and previewMedia hands
 * it to the preview screen.
 */
package app.club.mvp;

import android.app.Activity;
import android.content.Intent;

import app.util.ClubUtils;
import app.util.MediaListUploader;
import app.util.SharedPrefsUtils;

import app.net.LoadingSubscriber;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.club.PublishDynamicData;
import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.CardBean;
import com.norviza.clubprogram.view.club.activity.PreviewDynamicPicActivity;
import com.norviza.clubprogram.view.club.activity.PublishDynamicActivity;

import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PublishDynamicPresenter extends BasePresenter<PublishDynamicView> {

    /**
     * Items are appended in the order audit responses arrive, which need not match the picked
     * order. Each item carries its uploaded url and an isHide flag, where 0 marks an item that
     * passed.
     */
    private ArrayList<DynamicMediaData> mediaList = new ArrayList<>();
    /**
     * Read only by publishDynamic when type is "2". It is filled from outside through setVideoUrl.
     */
    private String videoUrl; // 视频URL缓存

    /**
     * 添加媒体并更新UI
     */
    public void addMedia(DynamicMediaData mediaData) {
        // The audit path relies on the list growing by exactly one per response to detect when a
        // batch is complete.
        mediaList.add(mediaData);
        view.showMediaAdded(mediaData);
    }

    /**
     * 获取媒体列表
     */
    public ArrayList<DynamicMediaData> getMediaList() {
        // Returns the live list, so a caller's changes to it affect what publishDynamic and
        // previewMedia see.
        return mediaList;
    }

    /**
     * 显示城市
     */
    public void showCity() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        view.showCityName(userInfo.getCityName());
    }

    /**
     * 发布动态
     */
    public void publishDynamic(boolean isVideo, String coverUrl, String videoTime,
                               int videoSource, String content, String type, int isPublic) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();

        // 构建图片URL字符串
        StringBuilder pictures = new StringBuilder();
        String firstPicture = null;

        // type selects how the picture field is built. "1" joins every url with semicolons, "2"
        // uses videoUrl, and anything else sends only the first item's url. For example, urls a
        // and b with type "1" give "a;b".
        if ("1".equals(type)) {
            // 多图模式
            if (!mediaList.isEmpty()) {
                for (int i = 0; i < mediaList.size(); i++) {
                    DynamicMediaData mediaData = mediaList.get(i);
                    // Any item whose isHide is not 0 stops the publish before a request is sent
                    // and shows the violation message.
                    if (mediaData.getIsHide() != 0) {
                        view.showPublishError("您的图片内容涉嫌违规，请重新编辑");
                        return;
                    }

                    if (i != 0) {
                        pictures.append(";");
                    }
                    pictures.append(mediaData.getUrl());
                }
                // When mediaList is empty, firstPicture stays null and is sent as null.
                firstPicture = pictures.toString();
            }
        } else if ("2".equals(type)) {
            // 视频模式
            firstPicture = videoUrl;
        } else {
            // 单图模式
            if (!mediaList.isEmpty()) {
                firstPicture = mediaList.get(0).getUrl();
            }
        }

        // 查找可用的卡
        CardBean cardBean = null;
        String cardId = null;
        // A card is looked up with argument 3 only when sex is 1. For any other value, cardId goes
        // to the server as null.
        if (userInfo.getSex() == 1) {
            cardBean = ClubUtils.findValidCard(3);
            if (cardBean != null) {
                cardId = cardBean.getCardId();
            }
        }

        view.showProgress("发布中");
        // This effectively final copy lets the anonymous subscriber capture the card. The card is
        // then removed only after the server accepts the post.
        CardBean usedCard = cardBean;
        addSubscription(apiService.publishDynamic(userInfo.getUserId(), userInfo.getToken(),
                videoTime,
                firstPicture,
                content,
                type,
                cardId,
                isPublic
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<PublishDynamicData>>(view) {
                    @Override
                    public void onNext(BaseData<PublishDynamicData> baseData) {
                        super.onNext(baseData);
                        if (view == null) return;

                        if (baseData.getCode() == 1) {
                            if (usedCard != null) {
                                ClubUtils.removeCard(usedCard);
                            }

                            view.showToast("发布成功");

                            // 更新动态计数
                            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                            // For sex 2, the stored dynamicCount is raised by one but capped at 3.
                            // A stored 2 becomes 3, and a stored 3 stays 3.
                            if (userInfo.getSex() == 2) {
                                int dynamicCount = SharedPrefsUtils.getInt("dynamicCount");
                                if (dynamicCount < 3) {
                                    dynamicCount++;
                                }
                                SharedPrefsUtils.putInt("dynamicCount", dynamicCount);
                            }

                            view.onPublishSuccess();
                        } else {
                            view.showPublishError(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showPublishError("网络异常，请重试");
                    }
                }));
    }

    /**
     * 内容审核
     */
    public void auditMedia(List<DynamicMediaData> dynamicMediaDataList, String url, int index) {
        // Checks one uploaded url. index points into dynamicMediaDataList, and the item at that
        // index gets the url and flag whichever way the check ends.
        addSubscription(apiService.checkContentCensor(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), url, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<String>>(view) {
                    @Override
                    public void onNext(BaseData<String> baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }

                        DynamicMediaData mediaData = dynamicMediaDataList.get(index);
                        mediaData.setUrl(url);
                        // Only code 1 with data "PASS" clears the flag. Any other data, a non-1
                        // code, or an error in onError marks the item hidden, so publishDynamic
                        // will refuse it.
                        if (baseData.getCode() == 1) {
                            if ("PASS".equals(baseData.getData())) {
                                mediaData.setIsHide(0);
                            } else {
                                mediaData.setIsHide(1);
                            }
                        } else {
                            mediaData.setIsHide(1);
                        }

                        // Completion is judged by mediaList's total size equalling the batch size.
                        // For example, with an empty mediaList and three images, the third
                        // response brings the size to 3, which shows the toast and closes the
                        // progress.
                        addMedia(mediaData);

                        // 检查是否所有媒体都处理完成
                        if (mediaList.size() == dynamicMediaDataList.size()) {
                            view.showToast("内容审核完成");
                            view.dismissProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A failed check follows the same path as a rejected one. The item is
                        // still added, so the completion count still advances.
                        DynamicMediaData mediaData = dynamicMediaDataList.get(index);
                        mediaData.setUrl(url);
                        mediaData.setIsHide(1);
                        addMedia(mediaData);

                        if (mediaList.size() == dynamicMediaDataList.size()) {
                            view.showToast("内容审核完成");
                            view.dismissProgress();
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
        // mediaList itself goes out as a parcelable extra. The preview result returns to the
        // activity under editMediaRequestCode.
        intent.putParcelableArrayListExtra("preMediaList", mediaList);
        intent.putExtra("selectPosition", position);
        activity.startActivityForResult(intent, PublishDynamicActivity.editMediaRequestCode);
    }

    /**
     * 设置媒体列表
     */
    public void setMediaList(List<DynamicMediaData> mediaDataList) {
        if (mediaDataList != null && !mediaDataList.isEmpty()) {
            // A non-empty list replaces the field by reference and must be an ArrayList, or the
            // cast throws ClassCastException. A null or empty argument clears the current list in
            // place instead.
            this.mediaList = (ArrayList<DynamicMediaData>) mediaDataList;
        } else {
            this.mediaList.clear();
        }
    }

    /**
     * 上传媒体文件
     */
    public void uploadMediaFiles(Activity activity, List<DynamicMediaData> mediaDataList) {
        if (mediaDataList != null && !mediaDataList.isEmpty()) {
            // Only the first item's isVideo flag decides the mode for the whole batch.
            boolean isVideo = mediaDataList.get(0).isVideo();
            uploadMedia(activity, mediaDataList, isVideo);
        }
    }

    /**
     * 设置视频URL
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * 处理上传的媒体
     */
    private void uploadMedia(Activity activity, List<DynamicMediaData> mediaDataList, boolean isVideo) {
        // A null activity ends the upload before it starts, because the callback needs the
        // activity to post results to the UI thread.
        if (activity == null) {
            return;
        }

        // The "dynamic" tag goes to the uploader with the list. The callback keeps this presenter,
        // the activity, the mode flag and the same list for the success and error tasks.
        MediaListUploader.getInstance().uploadMediaList(
                "dynamic",
                mediaDataList,
                isVideo,
                new UploadCallback(this, activity, isVideo, mediaDataList));
    }

}
