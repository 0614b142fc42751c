/*
 * Shows chat menu items as icon-and-label cells in a grid whose column count comes from the XML
 * attributes, defaulting to 4. Items sit in a private list, and updateAdapter wraps that list in a
 * new MenuAdapter. For each cell the adapter reuses or builds a MenuItemView, which inflates its
 * own layout and shows the item's icon and label.
 */
package com.norviza.clubprogram.easemob.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import goodnight.not.club.R;

import app.util.ClubUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseChatExtendMenu extends GridView
{
    protected Context context;
    /**
     * Handed by reference to each MenuAdapter, so the adapter reads this same list rather than a
     * copy.
     */
    private List<ChatMenuItem> items = new ArrayList<>();

    public EaseChatExtendMenu(Context context)
    {
        super(context);
        initView(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * defStyleAttr is ignored; setup is the same as the two-argument constructor's.
     */
    public EaseChatExtendMenu(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        this.context = context;
        // attrs is null when coming from the one-argument constructor, in which case ta.getInt
        // returns its default and the grid gets 4 columns.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseChatExtendMenu);
        int numColumns = ta.getInt(0, 4);
        // The TypedArray must not be read after recycle, so the value is copied out first.
        ta.recycle();

        setNumColumns(numColumns);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalSpacing(ClubUtils.dpToPx(context, 8));
    }

    public void updateAdapter()
    {
        // Builds a fresh adapter on each call, so the grid redraws every cell from the current
        // items; call it after changing the list.
        setAdapter(new MenuAdapter(context, items));
    }

    /**
     * An inner (non-static) class, so instances need an enclosing EaseChatExtendMenu.
     */
    class ChatMenuItem
    {
        String label;

        int iconRes;
    }

    private class MenuAdapter extends ArrayAdapter<ChatMenuItem>
    {
        private Context context;

        public MenuAdapter(Context context, List<ChatMenuItem> destList)
        {
            // Resource id 0 is passed because getView builds its own views and never uses
            // ArrayAdapter's default view inflation.
            super(context, 0, destList);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Recycled views are reused; this adapter only ever creates MenuItemView, which is
            // what makes the cast below hold.
            if (convertView == null)
                convertView = new MenuItemView(context);
            final MenuItemView menuItemView = (MenuItemView) convertView;
            menuItemView.setIconResource(getItem(position).iconRes);
            menuItemView.setLabel(getItem(position).label);
            // A new listener is set on every bind, so a recycled view never keeps the position of
            // the row it showed before.
            menuItemView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 点击菜单项暂无处理
                    ChatMenuItem item = getItem(position);
                }
            });
            return convertView;
        }
    }

    class MenuItemView extends LinearLayout
    {
        private ImageView icon;
        private TextView label;

        public MenuItemView(Context context)
        {
            super(context);
            init(context, null);
        }

        private void init(Context context, AttributeSet attrs)
        {
            // Inflating with this as root attaches the layout's children to this LinearLayout, so
            // findViewById below finds the image and text inside it.
            LayoutInflater.from(context).inflate(R.layout.ease_chat_menu_item, this);
            icon = (ImageView) findViewById(R.id.image);
            label = (TextView) findViewById(R.id.text);
        }

        public void setIconResource(int id)
        {
            // Set as the background, so the drawable is stretched to the view's bounds rather than
            // scaled as image content.
            icon.setBackgroundResource(id);
        }

        public void setLabel(String text)
        {
            label.setText(text);
        }
    }
}
