package app.club.mvp;

import com.norviza.clubprogram.entiy.PubUserInfoBean;

import app.view.BaseView;

/**
 * 用户资料视图接口
 */
public interface ProfileView extends BaseView {

    /**
     * 显示用户信息
     */
    void showUserInfo(PubUserInfoBean userInfo);

    /**
     * 更新成功回调
     */
    void onUpdateSuccess(int status);

    /**
     * 删除成功回调
     */
    void onRemoveSuccess();

    /**
     * 显示删除错误
     */
    void showRemoveError(String message);

    /**
     * 设置更新成功
     */
    void onSettingUpdated();

    /**
     * 显示设置错误
     */
    void showSettingError(String message);

    /**
     * 显示错误消息
     */
    void showErrorMessage(String message);

    /**
     * 支付成功回调
     */
    void onPaySuccess(int skillId, int price);

    /**
     * 显示钻石余额
     */
    void showDiamondBalance(String diamondBalance);

    /**
     * 显示余额不足提示
     */
    void showInsufficientBalance();

    /**
     * 显示备注保存成功
     */
    void onRemarkSaved(String remark);
}
