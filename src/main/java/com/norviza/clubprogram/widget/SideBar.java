/*
 * Vertical index bar that draws a list of letters in equal slots and reports which letter the
 * finger is over. onMeasure sizes the view to the letters' text bounds plus padding, ignoring the
 * sizes offered by the parent, and onDraw splits the actual height evenly among them.
 * dispatchTouchEvent maps the touch Y to a slot. Only when the slot changes does it notify the
 * listener, update the optional preview TextView and redraw with the new selection. ACTION_UP
 * clears the selection and hides the preview.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import goodnight.not.club.R;

/**
 * 右侧字母索引栏，触摸时回调选中的字母
 */
public class SideBar extends View {

    //索引数组
    private String[] letters = new String[0];
    private Paint paint;
    private int normalColor = Color.parseColor("#66FFFFFF");//默认颜色
    private Rect textBounds = new Rect();//文字测量区域
    private OnTouchingLetterChangedListener listener;// 向外公开的回调
    /**
     * Index of the highlighted letter, -1 when none; onDraw reads it, and dispatchTouchEvent
     * compares against it so callbacks fire only on a change.
     */
    private int selectedIndex = -1;//默认不选中
    private TextView previewText;//显示索引
    /**
     * Extra pixels added to each letter's width and height in onMeasure; they stay 0 when the view
     * is built without attributes.
     */
    private float letterPaddingX;
    private float letterPaddingY;

    /**
     * 初始化加载画笔
     *
     * @param attrs 自定义属性
     */
    private void initAttributes(AttributeSet attrs) {
        paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_15));
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SideBar);
            // Indices 0 and 1 of the SideBar styleable, each defaulting to 4 pixels.
            letterPaddingX = array.getDimensionPixelSize(0, 4);
            letterPaddingY = array.getDimensionPixelSize(1, 4);
            array.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction(); //获取当前得到滑动事件
        final float y = event.getY(); //获取事件的纵坐标
        final int oldSelected = selectedIndex; //选中的item的索引，默认-1,不选中
        final OnTouchingLetterChangedListener listener = this.listener;
        // The cast truncates toward zero. With a 520 px height and 26 letters, y = 130 gives 6.5,
        // so index 6; y = -10 gives -0.5, which still becomes 0. Only touches at least one slot
        // above the top produce a negative index.
        final int c = (int) (y / getHeight() * letters.length);//c=sidebar y轴坐标/当前控件的高度*索引的长度
        switch (action) {
            // The default branch handles down, move and every action except up, so dragging across
            // slots fires one callback per newly entered slot.
            default:
                //如果选中的索引和旧的索引相同,或者索引不在范围内
                if (oldSelected == c || c < 0 || c >= letters.length) {
                    break;
                }
                //回调选中的索引
                if (listener != null) {
                    listener.onTouchingLetterChanged(letters[c]);
                }
                // 如果预览控件不为空
                if (previewText != null) {
                    //则同样显示选中的字母
                    previewText.setText(letters[c]);
                    previewText.setVisibility(VISIBLE);
                }
                //更新选中的索引
                selectedIndex = c;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                //离开时恢复透明背景，和选中的索引
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (previewText != null) {
                    previewText.setVisibility(INVISIBLE);
                }
                break;
        }
        // Returning true keeps the whole gesture on this view, whatever the action.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取索引的长度
        int length = letters.length;
        if (length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division: 520 px over 26 letters gives 20 px slots, and any leftover pixels stay
        // unused at the bottom.
        int singleHeight = height / length;
        //绘制索引
        for (int i = 0; i < length; i++) {
            paint.setColor(normalColor);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#B8B8B8"));
                paint.setFakeBoldText(true);
            }
            // width / 2 is integer division, taken before half the text width is subtracted to
            // centre each letter horizontally.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // Baseline at the bottom of slot i, e.g. 20 for index 0 and 40 for index 1 with 20 px
            // slots.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Restoring colour and weight keeps the selected style from spilling into the next
            // letter.
            paint.setColor(normalColor);
            paint.setFakeBoldText(false);

        }

    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    public SideBar(Context context) {
        super(context);
        initAttributes(null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取索引所占对应view宽/高坐标
        int measuredWidth = 0;
        int measuredHeight = 0;
        //对每个字母进行测量
        for (String letter : letters) {
            paint.getTextBounds(letter, 0, letter.length(), textBounds);
            int measuredTextWidth = (int) (textBounds.width() + letterPaddingX);
            if (measuredTextWidth > measuredWidth) {
                measuredWidth = measuredTextWidth;
            }
            measuredHeight += textBounds.height() + letterPaddingY;
        }
        // EXACTLY specs make the view exactly as large as its letters regardless of the layout's
        // requested size; 26 letters 11 px high with 4 px padding give a height of 390.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        //设置宽/高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 变换索引列表数据
     */
    public void setLetterIndexList(String[] list) {
        // Keeps a reference to the caller's array rather than a copy made here.
        this.letters = list;
        //数据变化，重新测量宽高（宽以最长的字母为准，高为各字母高度之和）
        requestLayout();
    }

    /*
     * 接口，向调用者传递当前选中的索引是那个
     * */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }


    /*
     * 设置文字预览控件
     * */
    public void setTextView(TextView mTextDialog) {
        this.previewText = mTextDialog;
    }

}
