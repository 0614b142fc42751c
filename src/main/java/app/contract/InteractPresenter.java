package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.community.InteractData;
import app.net.LoadingSubscriber;
import presenter.BasePresenter;

import java.util.List;

public class InteractPresenter extends BasePresenter<InteractView> {
    /**
     * This is the next page to request, starting at 1.
     */
    private int page = 1;

    public void loadInteracts() {
        addDisposable(apiService.getInteracts(page)
                .subscribeOn(oa.a_2.b())
                .observeOn(ga.a_2.a())
                .subscribeWith(new LoadingSubscriber<BaseData<List<InteractData>>>(view) {

                    @Override
                    public void onNext(BaseData<List<InteractData>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showInteractList(data.getData());
                            // The page advances only after a code-1 response with a view set, so
                            // any other outcome requests the same page again.
                            page++;
                        }
                    }
                }));
    }

    /**
     * Returns the next page to be requested, e.g. 3 after two successful loads.
     */
    public int getPage() {
        return page;
    }
}
