/*
 * Fills each HomeLayoutBean row with an optional title and then either one large image or up to
 * two rows of two small images. Each image shows an entry's background, and a tap reports that
 * HomeLayoutSubBean to an OnEntryClickListener. When layoutType is 1, the row uses the large image
 * and only entry 0. Any other value uses the small grid, filled from entries 0 to 3 in order, and
 * entries past index 3 are not shown. Tap handlers are attached only if a listener is already set
 * when the row is bound.
 */
package com.norviza.clubprogram.view.microphone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.HomeLayoutBean;
import com.norviza.clubprogram.entiy.HomeLayoutSubBean;

import goodnight.not.club.R;

public class MaleStartEnterAdapter extends BaseQuickAdapter<HomeLayoutBean, BaseViewHolder> {
    /**
     * Has to be set before rows are bound. Rows bound while it is null get no tap handlers.
     */
    private OnEntryClickListener entryClickListener;

    public MaleStartEnterAdapter() {
        // Every id that convert looks up must exist in item_male_topics.
        super(R.layout.item_male_topics);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeLayoutBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView imgBigPart = helper.getView(R.id.img_big_content);
        LinearLayout layerContentLayout = helper.getView(R.id.layout_small_content1);
        ImageView imageSmallPart1 = helper.getView(R.id.img_small_part1_1);
        ImageView imageSmallPart1_2 = helper.getView(R.id.img_small_part1_2);
        LinearLayout layerContentLayout2 = helper.getView(R.id.layout_small_content2);
        ImageView imageSmallPart2 = helper.getView(R.id.img_small_part2_1);
        ImageView imageSmallPart2_2 = helper.getView(R.id.img_small_part2_2);
        // A null or empty title is GONE, so it takes no space.
        if (ClubUtils.isNullOrEmpty(item.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        }
        // The large-image branch reads entry 0 with no size check, so it needs at least one entry.
        if (item.getLayoutType() == 1) {//大图模式
            imgBigPart.setVisibility(View.VISIBLE);
            layerContentLayout.setVisibility(View.GONE);
            layerContentLayout2.setVisibility(View.GONE);
            ImageLoader.loadImageDefault(imgBigPart, item.getEntries().get(0).getBackground());
            if (null != entryClickListener) {
                // Each handler captures this row's item, so a tap reports the entry that was bound
                // here and not a later one.
                imgBigPart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entryClickListener.onEntryClick(item.getEntries().get(0));
                    }
                });
            }
        } else { //小图模式
            // The first small row is always shown in this branch. How much of it is used depends
            // on the entry count.
            imgBigPart.setVisibility(View.GONE);
            layerContentLayout.setVisibility(View.VISIBLE);
            // Example with three entries: the first row shows entries 0 and 1. The second row then
            // shows entry 2 on the left and hides its right slot.
            if (item.getEntries().size() >= 2) {
                imageSmallPart1.setVisibility(View.VISIBLE);
                imageSmallPart1_2.setVisibility(View.VISIBLE);
                ImageLoader.loadImageDefault(imageSmallPart1, item.getEntries().get(0).getBackground());
                ImageLoader.loadImageDefault(imageSmallPart1_2, item.getEntries().get(1).getBackground());
                if (null != entryClickListener) {
                    imageSmallPart1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            entryClickListener.onEntryClick(item.getEntries().get(0));
                        }
                    });
                    imageSmallPart1_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            entryClickListener.onEntryClick(item.getEntries().get(1));
                        }
                    });
                }
            } else {
                // With one entry only the left image is filled. With zero entries both images are
                // hidden, but the first row stays visible.
                if (item.getEntries().size() >= 1) {
                    imageSmallPart1.setVisibility(View.VISIBLE);
                    ImageLoader.loadImageDefault(imageSmallPart1, item.getEntries().get(0).getBackground());
                    if (null != entryClickListener) {
                        imageSmallPart1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                entryClickListener.onEntryClick(item.getEntries().get(0));
                            }
                        });
                    }
                } else {
                    // INVISIBLE keeps the slot's space, so the row layout does not shift the way
                    // it would with GONE.
                    imageSmallPart1.setVisibility(View.INVISIBLE);
                }
                imageSmallPart1_2.setVisibility(View.INVISIBLE);
            }
            // The second row appears only for three or more entries. Entries at index 4 and above
            // are never bound.
            if (item.getEntries().size() >= 3) {
                layerContentLayout2.setVisibility(View.VISIBLE);
                if (item.getEntries().size() >= 4) {
                    imageSmallPart2.setVisibility(View.VISIBLE);
                    imageSmallPart2_2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImageDefault(imageSmallPart2, item.getEntries().get(2).getBackground());
                    ImageLoader.loadImageDefault(imageSmallPart2_2, item.getEntries().get(3).getBackground());
                    if (null != entryClickListener) {
                        imageSmallPart2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                entryClickListener.onEntryClick(item.getEntries().get(2));
                            }
                        });
                        imageSmallPart2_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                entryClickListener.onEntryClick(item.getEntries().get(3));
                            }
                        });
                    }
                } else {
                    // This case means exactly three entries: entry 2 fills the left slot, and the
                    // right slot stays in place but hidden.
                    imageSmallPart2.setVisibility(View.VISIBLE);
                    ImageLoader.loadImageDefault(imageSmallPart2, item.getEntries().get(2).getBackground());
                    imageSmallPart2_2.setVisibility(View.INVISIBLE);
                    if (null != entryClickListener) {
                        imageSmallPart2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                entryClickListener.onEntryClick(item.getEntries().get(2));
                            }
                        });
                    }
                }

            } else {
                // GONE takes the whole second row out of the layout for rows with fewer than three
                // entries.
                layerContentLayout2.setVisibility(View.GONE);
            }
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener entryClickListener) {
        this.entryClickListener = entryClickListener;
    }

    public interface OnEntryClickListener {
        void onEntryClick(HomeLayoutSubBean data);
    }
}
