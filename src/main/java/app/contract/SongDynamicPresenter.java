package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.SongDynamicBean;
import app.net.LoadingSubscriber;
import presenter.BasePresenter;

import java.util.List;

public class SongDynamicPresenter extends BasePresenter<SongDynamicView> {

    /**
     * Code 1 shows the list. Other codes pass the server message to showError, and transport
     * errors pass a fixed message. onError reads view without a null check.
     */
    public void loadSongDynamics(long songId) {
        addDisposable(apiService.getSongDynamics(songId)
                .subscribeOn(oa.a_2.b())
                .observeOn(ga.a_2.a())
                .subscribeWith(new LoadingSubscriber<BaseData<List<SongDynamicBean>>>(view) {

                    @Override
                    public void onNext(BaseData<List<SongDynamicBean>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showSongDynamics(data.getData());
                        } else {
                            view.showError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showError("网络异常，请重试");
                    }
                }));
    }
}
