/*
 * Holds a wheel picker's options as public mutable fields that the caller sets before building the
 * picker. The constructor only chooses layoutId: pickerType 1 selects the options layout, and any
 * other value selects the time layout, so 0 and 2 both give pickerview_time. Every other field
 * takes its initializer or the Java default, and initializers written after the constructor still
 * run before its body.
 */
package ui.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.adapter.WheelAdapter;

public class PickerConfig {
    public View.OnClickListener clickListener;//submit、cancel点击事件

    public OnOptionsSelectListener changeListener;//切换回调
    public WheelAdapter adapter;

    public String tag;//视图标识
    public boolean isCyclic;//是否循环滚动
    public ViewGroup decorView;//显示该视图的跟布局
    public Context context;

    public boolean isCenterLabel = false;
    public boolean isDialog = false;//是否显示在对话框模式
    public boolean isCancelable = false;//点击外部关闭对话框是否可取消

    /**
     * Only the constructor assigns it, but since the field is public a caller can replace it with
     * another layout afterwards.
     */
    public int layoutId;//自定义布局的id
    //顶部标题
    public boolean isTitleVisible = false;//标题是否可见
    public String title;//标题文字
    public String submitText;//确定按钮文字
    public String cancelText;//取消按钮文字

    //显示类型 {年、月、日、时、分、秒}
    public boolean[] type = {true, true, true, false, false, false};

    public int textGravity = Gravity.CENTER;//滚轮文字的gravity

    public String unit;//附加单位
    public String unitLabel;//附加label

    public boolean isLunar = false;
    public boolean isAlphaGradient = false;//是否改变分割线之间的透明度,距离中间越远，越透明

    /**
     * The year, month and day bounds start at 0 because nothing in this class assigns them.
     */
    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public int startDay;
    public int endDay;


    // 1 使用选项布局，其他使用时间布局
    public PickerConfig(int pickerType) {
        if (pickerType == 1) {
            layoutId = R.layout.pickerview_options;
        } else {
            layoutId = R.layout.pickerview_time;
        }

    }

    //=====================文字渲染=====================//
    public int textColorOut = 0xff057dff;//分割线以外的文字颜色
    public int textColorCenter = 0xff057dff;//分割线之间的文字颜色
    public int dividerColor = 0xff000000;//分割线颜色
    public int backgroundColor = 0xffffffff;//滚轮背景颜色
    public int wheelBackgroundColor = 0xfff5f5f5;//外层背景色
    public int titleGravity = Gravity.CENTER;//标题title文字位置
    public int titleTextSize = 18;
    public int contentTextSize = 18;
    public int cancelColor = 0xffa8a8a8;//取消按钮文字颜色
    public int submitColor = 0xff2a2a2a;//确定按钮文字颜色
    public int titleColor = 0xffd5d5d5;//标题颜色
    public int titleBackgroundColor = 0xffffffff;//标题title 的背景色
    public float lineSpacing = 1.6f;//条目间距倍数 默认 1.6
    public boolean isAnimated = true;// 文字浮现动画
    public boolean isFocusable = false;//是否可获取焦点

    //=====================字段=====================//
    public Typeface typeface = Typeface.MONOSPACE;//字样式
    public WheelView.DividerType divider = WheelView.DividerType.FILL;//分隔线样式
    public int textSize = 9;//条目字体大小
    //是否恢复上一个页面的数据
    public boolean isRestoreState = false;
}
