/*
 * Callbacks the publish presenter uses to show the city name, each media item accepted after audit
 * or upload, and the outcome of publishing.
 */
package app.club.mvp;

import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;

import app.view.BaseView;

public interface PublishDynamicView extends BaseView {

    /**
     * 显示城市名称
     */
    void showCityName(String cityName);

    /**
     * 显示媒体添加成功
     */
    void showMediaAdded(DynamicMediaData mediaData);

    /**
     * 发布成功回调
     */
    void onPublishSuccess();

    /**
     * 显示发布错误
     */
    void showPublishError(String message);
}
