/*
 * Builds the load-more footer in code instead of from a layout: a 40dp-high frame holding three
 * centred labels stacked on top of one another, one for each state. The three id getters give the
 * LoadMoreView base the same ids, and the base uses them to find each label. Each getter must
 * return exactly the id that label() set on its view.
 */
package loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import goodnight.not.club.R;

/**
 * Footer of the app's paged lists: loading, failed (tap to retry) and no-more states.
 */
public class LoadMoreFooterView extends LoadMoreView {

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        // Converts 40dp to pixels for the current screen; at density 3.0 this gives 120 px.
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        layout.addView(label(layout, R.id.load_more_loading_view, "正在加载中..."));
        layout.addView(label(layout, R.id.load_more_load_fail_view, "加载失败，请点我重试"));
        layout.addView(label(layout, R.id.load_more_load_end_view, "没有更多了"));
        return layout;
    }

    /**
     * Makes one state label that fills the whole footer, with its text centred and carrying the id
     * the matching getter returns.
     */
    private static TextView label(ViewGroup parent, int id, String text) {
        TextView view = new TextView(parent.getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Zero because there is no layout resource; the footer is built in createView instead.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
