/*
 * Feeds a banner carousel with voice-search user cards. Each card binds its nickname, avatar, like
 * icon, play/pause icon and progress bar from its data item. Taps on report, like, play and chat
 * go to one OnItemActionListener along with the card's position. The adapter never changes the
 * items itself. Playback state, progress and the like flag are read from the data on each bind, so
 * whoever owns the listener updates the item and has the banner rebind to redraw the card.
 */
package com.norviza.clubprogram.view.club.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.ImageLoader;

import com.norviza.clubprogram.entiy.VoiceSearchUserBean;
import com.norviza.clubprogram.widget.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import goodnight.not.club.R;

import java.util.List;

public class HeartVoiceSearchAdapter extends BannerAdapter<VoiceSearchUserBean, HeartVoiceSearchAdapter.VoiceSearchItemHolder> {
    /**
     * Read when a tap happens, not at bind time, so it may be set after cards are already bound.
     */
    private OnItemActionListener listener;

    public HeartVoiceSearchAdapter(List<VoiceSearchUserBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(VoiceSearchItemHolder holder, VoiceSearchUserBean data, int position, int size) {
        holder.nameView.setText(data.getNickname());
        ImageLoader.loadImageDefault(holder.avatarView, data.getAvatar());

        holder.reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReportClick(position);
                }
            }
        });

        // 0 shows the unliked icon, and every other value shows the liked one.
        if (data.getHasAccostToday() == 0) {
            ImageLoader.loadResourceImage(holder.accostView, R.mipmap.icon_voice_search_unlike);
        } else {
            ImageLoader.loadResourceImage(holder.accostView, R.mipmap.icon_voice_search_like);
        }

        holder.accostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card already marked 1 swallows the tap, so the listener only hears about cards
                // not yet accosted today.
                if (data.getHasAccostToday() == 1) {
                    return;
                }

                if (listener != null) {
                    listener.onAccostClick(position);
                }
            }
        });

        holder.voiceControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPlayClick(position);
                }
            }
        });

        holder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChatClick(position);
                }
            }
        });

        // Progress and the play/pause icon both come from the item. Advancing playback means
        // updating getVoiceProgress and isPlaying on the item and rebinding that position.
        holder.progressView.setProgress(data.getVoiceProgress());
        if (data.isPlaying()) {
            ImageLoader.loadResourceImage(holder.voiceControlView, R.mipmap.icon_voice_search_pause);
        } else {
            ImageLoader.loadResourceImage(holder.voiceControlView, R.mipmap.icon_voice_search_play);
        }
    }

    @Override
    public VoiceSearchItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new VoiceSearchItemHolder(BannerUtils.getView(parent, R.layout.item_voice_search));
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no view searches.
     */
    public class VoiceSearchItemHolder extends RecyclerView.ViewHolder {
        private ImageView reportView;
        private RoundedImageView avatarView;
        private TextView nameView;
        private ImageView accostView;
        private ImageView voiceControlView;
        private ImageView chatView;
        private ProgressBar progressView;

        public VoiceSearchItemHolder(@NonNull View itemView) {
            super(itemView);

            reportView = itemView.findViewById(R.id.img_report);
            avatarView = itemView.findViewById(R.id.img_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            accostView = itemView.findViewById(R.id.img_accost);
            voiceControlView = itemView.findViewById(R.id.img_voice_control);
            chatView = itemView.findViewById(R.id.img_chat);
            progressView = itemView.findViewById(R.id.progress_voice);
        }
    }

    /**
     * Every callback receives the position the banner passed to onBindView for the tapped card.
     */
    public interface OnItemActionListener {
        void onReportClick(int position);

        void onPlayClick(int position);

        void onAccostClick(int position);

        void onChatClick(int position);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
