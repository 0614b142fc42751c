package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;

import app.net.LoadingSubscriber;
import presenter.BasePresenter;

public class ApplyStatusPresenter extends BasePresenter<ApplyStatusView> {

    /**
     * Sends the text as an application. Code 1 reports success, other codes the server message,
     * and errors a fixed failure text.
     */
    public void submitApplication(String text) {
        addDisposable(apiService.submitApplication(text)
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
