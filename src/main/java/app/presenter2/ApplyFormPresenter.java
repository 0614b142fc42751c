package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;

import app.net.LoadingSubscriber;
import presenter.BasePresenter;

/**
 * Submits the apply form. Code 1 means accepted, other codes show the server message, and errors
 * show a fixed failure text.
 */
public class ApplyFormPresenter extends BasePresenter<ApplyFormView> {

    public void submitApply(String name,  String phone, String content){
        addDisposable(apiService.submitApplyForm(name,phone,content)
        .subscribeOn(oa.a_2.b())
        .observeOn(ga.a_2.a())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){
            @Override
            public void onNext(BaseData data) {
                super.onNext(data);
                if (data.getCode() == 1) {
                    view.onApplySuccess();
                } else {
                    view.showApplyError(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                view.showApplyError("申请失败");
            }
        }));
    }
}
