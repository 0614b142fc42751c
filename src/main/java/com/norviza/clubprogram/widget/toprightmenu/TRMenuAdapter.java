/*
 * Feeds a RecyclerView with the top-right menu's items. Each row shows a title and, when icons are
 * enabled, an icon. A tap on a row is reported to an optional listener as the row's adapter
 * position. The icon setting is fixed at construction and applies to every row.
 */
package com.norviza.clubprogram.widget.toprightmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import goodnight.not.club.R;

import java.util.List;

public class TRMenuAdapter extends RecyclerView.Adapter<TRMenuAdapter.MenuItemViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<TRMenuItem> menuItems;
    private boolean showIcons;
    private Context context;
    /**
     * Optional; rows still render when it is unset, and taps are then ignored.
     */
    private OnMenuItemClickListener onMenuItemClickListener;

    public TRMenuAdapter(Context context, List<TRMenuItem> menuItems, boolean showIcons) {
        this.context = context;
        this.menuItems = menuItems;
        this.showIcons = showIcons;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        TRMenuItem item = menuItems.get(position);
        if (showIcons) {
            holder.iconView.setVisibility(View.VISIBLE);
            int iconId = item.getIcon();
            // A negative icon id is replaced by 0, which leaves the icon view with no image
            // instead of looking up an invalid resource.
            holder.iconView.setImageResource((iconId >= 0) ? iconId : 0);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space and the title moves to the
            // start of the row.
            holder.iconView.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.getTitle());
        // The position is captured when the row is bound. The click reports that value, and the
        // listener must map it back to an item itself.
        final int position1 = holder.getAdapterPosition();
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(position1);
                }
            }
        });
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row layout's params are sized against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trm_popup_menu_list, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return menuItems == null ? 0 : menuItems.size();
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemContainer;
        ImageView iconView;
        TextView titleView;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must be a ViewGroup, because the click listener is attached to
            // it as the whole-row target.
            itemContainer = (ViewGroup) itemView;
            iconView = (ImageView) itemView.findViewById(R.id.trm_menu_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.trm_menu_item_text);
        }
    }
}
