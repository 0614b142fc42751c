/*
 * Looks up the title bar views of an activity and exposes setters for the title, background
 * colour, visibility and click handlers. By default, tapping the back area finishes the activity.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import goodnight.not.club.R;

public class TitleBarHelper {
    /**
     * 标题栏布局
     */
    private RelativeLayout titleLayout;
    private LinearLayout backLayout;
    private TextView leftText;
    //标題
    private TextView titleText;
    private TextView rightText;
    //未读消息数量
    private TextView unreadMsgText;
    private Activity activity;
    /**
     * Must be constructed after the activity's content view is set. Before that findViewById
     * returns null, and bindClicks would then throw.
     */
    public TitleBarHelper(Activity activity) {
        this.activity = activity;
        initViews();
        // initViews must run first because bindClicks uses backLayout.
        bindClicks();
    }

    private void bindClicks() {
        backLayout.setOnClickListener(this::onBackClick);
    }

    private void initViews() {
        titleLayout = activity.findViewById(R.id.rl_title);
        backLayout = activity.findViewById(R.id.rl_btn_back);
        leftText = activity.findViewById(R.id.tv_left);
        titleText = activity.findViewById(R.id.tv_title);
        rightText = activity.findViewById(R.id.tv_right);
        unreadMsgText = activity.findViewById(R.id.tv_unread_msg_number);
    }

    private void onBackClick(View view) {
        activity.finish();
    }

    /**
     * Returns the view so the caller can configure it further.
     */
    public LinearLayout showBackLayout() {
        backLayout.setVisibility(View.VISIBLE);
        return backLayout;
    }

    public TextView showRightText() {
        rightText.setVisibility(View.VISIBLE);
        return rightText;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    /**
     * A view keeps a single click listener, so this replaces the default finish-on-back behaviour.
     */
    public void setLeftLayoutClickListener(View.OnClickListener onClickListener) {
        backLayout.setOnClickListener(onClickListener);
    }

    public void setRightLayoutClickListener(View.OnClickListener onClickListener) {
        rightText.setOnClickListener(onClickListener);
    }
}
