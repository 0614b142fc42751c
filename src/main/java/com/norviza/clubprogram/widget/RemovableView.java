/*
 * FrameLayout that the user can drag around inside its parent and that, after a drag, springs to
 * the parent's left or right edge. ACTION_DOWN snapshots the parent's measured size and window
 * top. ACTION_MOVE shifts the view by the finger delta, clamped to those bounds, and ACTION_UP
 * animates x to the chosen side. canMove is shared across the three cases: each down resets it,
 * and it is set once the finger has travelled at least 2 px. While canMove is true the event is
 * consumed, so the click handling in super is skipped.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

public class RemovableView extends FrameLayout {

    /**
     * True once the current gesture counts as a drag; it stays true after ACTION_UP until the next
     * down resets it.
     */
    private boolean canMove = true;
    private boolean autoSnap = true;
    private boolean touchEnabled = true;
    private final Context context;
    private int parentWidth = 0;
    private int parentHeight = 0;
    private int parentTop = 0;

    public RemovableView(Context context) {
        this(context, null);
    }

    public RemovableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemovableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        clearBackground();
    }

    private float lastRawX;//上一次触摸的x点，用于移动的偏移量计算
    private float lastRawY;//上一次触摸的y点，用于移动的偏移量计算


    /**
     * Returning true tells the parent this view handled every event, so the parent keeps routing
     * the rest of the gesture here even if neither a child nor onTouchEvent claimed the down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //没有开启触摸拖动
        if (!touchEnabled) {
            //没有移动
            if (!canMove) {
                //直接返回
                return super.onTouchEvent(event);
            }
            //移动的情况下，消费事件
            return canMove;
        }
        //绑定事件点的x/y坐标
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //标记没有移动
                canMove = false;
                lastRawX = rawX;
                lastRawY = rawY;
                //获取父容器的信息
                ViewGroup parent = (ViewGroup) getParent();
                //没有父容器时不更新父容器信息
                if (parent == null) {
                    break;
                }
                //设置属于父容器的宽/高/顶部坐标
                int[] location = new int[2]; //获取时会修改location中的值，存储的顺序是[x坐标,y坐标]
                // Window coordinates of the parent; only the y value is kept, as parentTop.
                parent.getLocationInWindow(location);
                parentHeight = parent.getMeasuredHeight();
                parentWidth = parent.getMeasuredWidth();
                parentTop = location[1];
                break;
            case MotionEvent.ACTION_MOVE:
                //在父容器宽/高/顶部坐标外，不允许滑动
                if (rawX < 0 || rawX > parentWidth) {
                    break;
                }
                if (rawY < parentTop || rawY > parentTop + parentHeight) {
                    break;
                }
                float xMoveOffset = rawX - lastRawX;
                float yMoveOffset = rawY - lastRawY;
                //尚未判定为移动时，根据偏移距离判断是否发生了移动
                if (!canMove) {
                    // Once the distance reaches 2 px the gesture stays a drag: offsets of 1 and 1
                    // give about 1.41 and do not count, while 2 and 0 do. The view is still moved
                    // below even while this is false.
                    canMove = Math.sqrt(xMoveOffset * xMoveOffset + yMoveOffset * yMoveOffset) >= 2;
                }
                //旧的x,y坐标
                float oldX = getX();
                float oldY = getY();
                //新的x,y坐标，根据偏移量
                float newX = oldX + xMoveOffset;
                float newY = oldY + yMoveOffset;
                //新的最大x,y坐标，根据父容器的尺寸
                float maxX = parentWidth - getWidth();
                float maxY = parentHeight - getHeight();
                //坐标限制在父容器内
                newX = newX < 0 ? 0 : Math.min(newX, maxX);
                newY = newY < 0 ? 0 : Math.min(newY, maxY);
                //更新位置
                setX(newX);
                setY(newY);
                //记录
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                //有移动，且有自动吸边
                if (autoSnap && canMove) {
                    //吸边
                    float result;
                    // The side is chosen by the finger's last raw X against half the parent width,
                    // not by the view's centre. With a 1080 px parent, a release at 600 passes
                    // 540, and the view goes to 1080 - 200 = 880.
                    if (lastRawX <= (parentWidth >> 1)) {
                        result = 0;
                    } else {
                        result = parentWidth - getWidth();
                    }
                    lastRawX = result;
                    //动画
                    animate()
                            .setInterpolator(new BounceInterpolator())
                            .setDuration(500)
                            .x(result)
                            .start();
                }
                break;
        }
        //如果有移动了
        if (canMove) {
            //消费事件
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void clearBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
