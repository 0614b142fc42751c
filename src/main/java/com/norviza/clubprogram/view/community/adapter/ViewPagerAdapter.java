/*
 * Supplies full-page video cards to a RecyclerView. Each position inflates
 * layout_viewpager_video_square_item into a RecyclerItemNormalHolder, then hands it the video
 * user, its position and the action listener.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.entiy.VideoUserData;
import com.norviza.clubprogram.view.community.holder.RecyclerItemNormalHolder;

import goodnight.not.club.R;

import java.util.List;

public class ViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not be null, since getItemCount calls size on it; setVideos replaces it.
     */
    private List<VideoUserData> videos;
    private Context context;
    private RecyclerItemNormalHolder.OnItemActionListener listener;

    public ViewPagerAdapter(Context context, List<VideoUserData> videos, RecyclerItemNormalHolder.OnItemActionListener listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;
    }

    public void setVideos(List<VideoUserData> videos) {
        this.videos = videos;
        // A full refresh rebinds every visible card after the list is swapped.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item shares one view type, so onCreateViewHolder ignores viewType.
        return 1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerItemNormalHolder viewHolder = (RecyclerItemNormalHolder) holder;
        // The holder receives this adapter on every bind, before bindData runs.
        viewHolder.setAdapter(this);
        viewHolder.bindData(position, videos.get(position), listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_viewpager_video_square_item, parent, false);
        return new RecyclerItemNormalHolder(context, view);
    }
}
