/*
 * Loads the self and interest tag templates for a tag picker and saves the user's chosen tags to
 * the profile. Loading uses two separate requests whose results go to showLabels and
 * showInterestLabels. Saving fills a fresh UpdateUserInfoReqBean with only the tag fields and
 * sends it through updateUserProfile, using the id and token from the stored UserInfo. Every
 * callback here returns early when view is null. None overrides onError, so a thrown error gets
 * nothing beyond what the base LoadingSubscriber does.
 */
package app.presenter2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.LabelData;
import com.norviza.clubprogram.entiy.my.UpdateUserInfoReqBean;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LabelPresenter extends BasePresenter<LabelView> {

    /**
     * Self tag templates: on code 1 the list goes to showLabels, and otherwise the server message
     * is shown as a toast.
     */
    public void loadLabels() {
        addDisposable(apiService.getSelfTagTemplates()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<List<LabelData>>>(view){
         @Override
         public void onNext(BaseData<List<LabelData>> data) {
              super.onNext(data);
              if(view == null){return;}
              if(data.getCode() == 1){
                  view.showLabels(data.getData());
              }else{
                  view.showToast(data.getMsg());
              }
         }
            }));
    }

    /**
     * Follows the same flow as loadLabels but for interest tags, ending in showInterestLabels.
     */
    public void loadInterestLabels() {
        addDisposable(apiService.getInterestTagTemplates()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<List<LabelData>>>(view){
         @Override
         public void onNext(BaseData<List<LabelData>> data) {
              super.onNext(data);
              if(view == null){return;}
              if(data.getCode() == 1){
                  view.showInterestLabels(data.getData());
              }else{
                  view.showToast(data.getMsg());
              }
         }
            }));

    }


    /**
     * labels become selfTagIds and friendTags become interestTagIds. Both strings are sent as
     * given, with no parsing or validation here.
     */
    public void saveTags(String labels, String friendTags) {

        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        String token = userInfo.getToken();

        // A new bean leaves every other profile field at its default value, so every other
        // updateUserProfile argument is that default.
        UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
        updateUserInfoReqBean.selfTagIds = labels;
        updateUserInfoReqBean.interestTagIds = friendTags;


        // The argument order must match updateUserProfile's parameter list exactly: userId, token,
        // then 24 bean fields. The same list is repeated in saveSelfTags, ProfileEditPresenter and
        // VoiceIntroPresenter, so a change to that signature has to be made in each copy.
        addDisposable(apiService.updateUserProfile(userId, token, updateUserInfoReqBean.avatar, updateUserInfoReqBean.sign, updateUserInfoReqBean.age, updateUserInfoReqBean.nickname, updateUserInfoReqBean.clubTagIds, updateUserInfoReqBean.musicTagIds, updateUserInfoReqBean.height, updateUserInfoReqBean.weight, updateUserInfoReqBean.measurement, updateUserInfoReqBean.isHidePush, updateUserInfoReqBean.isHidePosition, updateUserInfoReqBean.isHideOnline, updateUserInfoReqBean.isHideIdentity, updateUserInfoReqBean.profession, updateUserInfoReqBean.isHideBeauty, updateUserInfoReqBean.isOrder, updateUserInfoReqBean.isAvi, updateUserInfoReqBean.inputCityCode, updateUserInfoReqBean.voicePrice, updateUserInfoReqBean.voiceIntroduce, updateUserInfoReqBean.selfTagIds, updateUserInfoReqBean.interestTagIds, updateUserInfoReqBean.isAvmi, updateUserInfoReqBean.profileCover)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){
            @Override
            public void onNext(BaseData data) {
                  super.onNext(data);
                  if(view == null){return;}
                  if(data.getCode() == 1){
                      view.onTagsSaved();
                  }else{
                      view.showToast(data.getMsg());
                  }
            }
            }));


    }

    /**
     * Saves only the self tags. Unlike saveTags, interestTagIds stays at the bean's default, and
     * success is reported through onSelfTagsSaved instead of onTagsSaved.
     */
    public void saveSelfTags(String labels) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        String token = userInfo.getToken();

        UpdateUserInfoReqBean updateUserInfoReqBean = new UpdateUserInfoReqBean();
        updateUserInfoReqBean.selfTagIds = labels;
        addDisposable(apiService.updateUserProfile(userId, token, updateUserInfoReqBean.avatar, updateUserInfoReqBean.sign, updateUserInfoReqBean.age, updateUserInfoReqBean.nickname, updateUserInfoReqBean.clubTagIds, updateUserInfoReqBean.musicTagIds, updateUserInfoReqBean.height, updateUserInfoReqBean.weight, updateUserInfoReqBean.measurement, updateUserInfoReqBean.isHidePush, updateUserInfoReqBean.isHidePosition, updateUserInfoReqBean.isHideOnline, updateUserInfoReqBean.isHideIdentity, updateUserInfoReqBean.profession, updateUserInfoReqBean.isHideBeauty, updateUserInfoReqBean.isOrder, updateUserInfoReqBean.isAvi, updateUserInfoReqBean.inputCityCode, updateUserInfoReqBean.voicePrice, updateUserInfoReqBean.voiceIntroduce, updateUserInfoReqBean.selfTagIds, updateUserInfoReqBean.interestTagIds, updateUserInfoReqBean.isAvmi, updateUserInfoReqBean.profileCover)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){
        @Override
        public void onNext(BaseData data) {
            super.onNext(data);
            if(view == null){return;}
            if(data.getCode() == 1){
                view.onSelfTagsSaved();
            }else{
                view.showToast(data.getMsg());
            }
        }
            }));
    }
}
