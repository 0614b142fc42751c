package app.club.mvp;

import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.entiy.my.ReportTemlateData;

import app.view.BaseView;

import java.util.List;

/**
 * 举报视图接口
 */
public interface ReportView extends BaseView {

    /**
     * 显示举报模板列表
     */
    void showReportTemplates(List<ReportTemlateData> templates);

    /**
     * 举报提交成功
     */
    void onReportSuccess();

    /**
     * 显示举报错误
     */
    void showReportError(String message);

    /**
     * 媒体上传成功
     */
    void onMediaProcessed(DynamicMediaData mediaData);
}
