/*
 * Shows gifts as pages, where each item is one page's list of gifts laid out in a four-column grid
 * by a nested GiftItemAdapter. Tapping a gift stores its template id in the static selectedGiftId
 * and tells the listener. It then rebinds every page, which rebuilds each grid.
 */
package com.norviza.clubprogram.view.microphone;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;

import goodnight.not.club.R;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<List<GiftTemplateData>, BaseViewHolder> {

    /**
     * Static, so one selection is shared by every GiftAdapter instance and by any code that reads
     * it.
     */
    public static int selectedGiftId = 0;

    /**
     * Holds only the grid adapter of the page bound most recently; each convert call replaces it.
     */
    private GiftItemAdapter giftItemAdapter;

    private OnGiftSelectedListener listener;

    public interface OnGiftSelectedListener {
        void onGiftSelected(GiftTemplateData gift);
    }

    public GiftAdapter(@Nullable List<List<GiftTemplateData>> data) {
        super(R.layout.item_gift_background, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, List<GiftTemplateData> item) {
        // A new grid adapter is made on each bind, so a recycled page never keeps the gifts of an
        // earlier page.
        giftItemAdapter = new GiftItemAdapter(item);

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(giftItemAdapter);
        giftItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // adapter is the grid that was tapped, so position indexes into that page's gift
                // list, not into the outer list of pages.
                GiftTemplateData giftTemplateData = (GiftTemplateData) adapter.getItem(position);
                selectedGiftId = giftTemplateData.getGiftTemplateId();
                // Called without a null check, so setListener must have been called before any
                // tap.
                listener.onGiftSelected(giftTemplateData);
                // Notifying the outer adapter rebinds every page, and each bind builds a fresh
                // grid adapter from the same lists.
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }
}
