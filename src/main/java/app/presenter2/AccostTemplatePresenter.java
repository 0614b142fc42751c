/*
 * Fetches, adds and deletes accost templates through apiService and reports each outcome to an
 * AccostTemplateView. Every request runs on the RxJava io scheduler, delivers on the Android main
 * thread, and is registered with addDisposable. A response with code 1 counts as success. Any
 * other code passes the server message to the matching failure callback, and a thrown error passes
 * a fixed message instead.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccostTemplatePresenter extends BasePresenter<AccostTemplateView> {

    /**
     * Neither callback checks view for null, so a view must stay attached until the response or
     * error arrives.
     */
    public void loadTemplates(){
        addDisposable(apiService.getAccostTemplates()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<AccostTemplateResultBean>>(view){
         @Override
         public void onNext(BaseData<AccostTemplateResultBean> data) {
               super.onNext(data);
               if(data.getCode() == 1){
                   view.showTemplates(data.getData());

               }else{
                   view.showTemplateError(data.getMsg());
               }

         }

         @Override
         public void onError(Throwable t) {
             super.onError(t);
             view.showTemplateError("获取失败");
         }
            }));
    }

    /**
     * type and content are sent as given. On success the view only gets onAddSuccess and no new
     * list comes back, so the view must reload if it wants the new template shown.
     */
    public void addTemplate(int type, String content) {
        addDisposable(apiService.addAccostTemplate(type,content)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){
         @Override
         public void onNext(BaseData data) {
               super.onNext(data);
               if(data.getCode() == 1){
                   view.onAddSuccess();
               }else{
                view.showAddFailed(data.getMsg());
               }
         }

         @Override
         public void onError(Throwable t) {
             super.onError(t);
             view.showAddFailed("添加失败");
         }
            }));

    }

    /**
     * id names the template to delete. The same code 1 rule as loadTemplates chooses between
     * onDeleteSuccess and showDeleteFailed.
     */
    public void deleteTemplate(int id) {
        addDisposable(apiService.deleteAccostTemplate(id).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){
         @Override
         public void onNext(BaseData data) {
               super.onNext(data);
               if(data.getCode() == 1){
                   view.onDeleteSuccess();
               }else{
                view.showDeleteFailed(data.getMsg());
               }
         }

         @Override
         public void onError(Throwable t) {
             super.onError(t);
             view.showDeleteFailed("删除失败");
         }
            }));

    }
}
