// Working replacement of NewbieGuide 2.x Controller: shows the first guide page as a dimmed overlay on
// the activity with holes over the highlighted views and the page's layout on top; a tap on a highlight
// runs its listener, a tap elsewhere removes the guide. Unless alwaysShow, a label is shown only once.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private GuideLayout current;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        if (current != null || builder.pages.isEmpty()) {
            return;
        }
        if (!builder.alwaysShow && prefs.getInt(builder.label, 0) > 0) {
            return;
        }
        final ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.post(() -> {
            if (current != null || builder.activity.isFinishing()) {
                return;
            }
            // Only the first page is ever shown, and a tap outside the highlights removes the
            // whole guide, while the library's Controller goes on to the next page.
            current = new GuideLayout(builder.activity, builder.pages.get(0));
            content.addView(current, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onShowed(this);
            }
        });
    }

    public void remove() {
        if (current == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent != null) {
            parent.removeView(current);
        }
        current = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    @SuppressLint("ViewConstructor")
    private final class GuideLayout extends FrameLayout {

        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Activity activity, GuidePage page) {
            super(activity);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.getLayoutResId() != 0) {
                LayoutInflater.from(activity).inflate(page.getLayoutResId(), this, true);
            }
        }

        private RectF bounds(View view) {
            Rect mine = new Rect();
            Rect target = new Rect();
            getGlobalVisibleRect(mine);
            view.getGlobalVisibleRect(target);
            return new RectF(target.left - mine.left, target.top - mine.top, target.right - mine.left,
                    target.bottom - mine.top);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xb2000000);
            for (View view : page.getHighlights()) {
                canvas.drawRect(bounds(view), clear);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            for (int i = 0; i < page.getHighlights().size(); i++) {
                View view = page.getHighlights().get(i);
                HighlightOptions options = page.getHighlightOptions().get(i);
                if (bounds(view).contains(event.getX(), event.getY())) {
                    if (options != null && options.onClickListener != null) {
                        options.onClickListener.onClick(view);
                    }
                    return true;
                }
            }
            remove();
            return true;
        }
    }
}
