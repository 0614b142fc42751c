/*
 * Shows one page of blacklisted users, load errors, and the outcome of removing a user.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BlackListUserInfoBean;

import app.view.BaseView;

import java.util.List;

public interface BlackListView extends BaseView {

    void showBlackList(List<BlackListUserInfoBean> data);

    void showBlackListError(String msg);

    void onRemoveSuccess();

    void showRemoveError(String msg);
}
