package app.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.helper.ChatHelper;
import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;

import com.google.gson.Gson;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.norviza.clubprogram.entiy.LocalConversationBean;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

import java.util.Date;
import java.util.List;
import app.media2.AppUtils;

/**
 * Fills each conversation row with member data from ChatHelper first, then the JSON user info
 * stored on the conversation, and otherwise a placeholder avatar with an empty name.
 */
public class ConversationListAdapter extends ArrayAdapter<LocalConversationBean> {

    /**
     * Same list that was passed to the ArrayAdapter constructor; getCount and getItem read it
     * directly.
     */
    private List<LocalConversationBean> conversations;

    protected int timeTextSize;

    protected int itemPadding;

    protected float cornerRadius;

    protected int avatarSize;

    protected int messageTextSize;

    protected int nameTextSize;

    public ConversationListAdapter(Context context, int resource, List<LocalConversationBean> objects) {
        super(context, resource, objects);
        conversations = objects;
    }
    
    public void setAvatarSize(int avatarSize){
        this.avatarSize = avatarSize;
    }
    
    public void setTimeTextSize(int timeTextSize){
        this.timeTextSize = timeTextSize;
    }
    
    public void setNameTextSize(int nameTextSize){
        this.nameTextSize = nameTextSize;
    }
    
    public void setItemPadding(int itemPadding){
        this.itemPadding = itemPadding;
    }
    
    
    public void setMessageTextSize(int messageTextSize){
        this.messageTextSize = messageTextSize;
    }
    
    
    public void setCornerRadius(float cornerRadius){
        this.cornerRadius = cornerRadius;
    }
    
    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public LocalConversationBean getItem(int position) {
        // A position past the end gives null instead of throwing; a negative position still throws
        // from List.get.
        if (position<conversations.size())
            return conversations.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.ease_row_chat_history, parent, false);
        }
        
        // The holder is cached in the row's tag, so the view lookups run only once per inflated
        // row.
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.unreadCountView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.messageView = (TextView) convertView.findViewById(R.id.message);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.msgStateView = convertView.findViewById(R.id.msg_state);

            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_itease_layout);

            holder.vipBadgeView = (FrameLayout) convertView.findViewById(R.id.layout_user_vip);
            holder.charmBadgeView = (FrameLayout) convertView.findViewById(R.id.layout_user_charm);
            holder.serviceIconView = (ImageView) convertView.findViewById(R.id.iv_ateen_service_icon);
            holder.clubBadgeView = (ImageView) convertView.findViewById(R.id.iv_club_badge);
            holder.friendLevelView = (ImageView) convertView.findViewById(R.id.img_friend_level);

            holder.avatarFrameView = (AvatarFrameView) convertView.findViewById(R.id.view_avatar);

            convertView.setTag(holder);
        }

        
        LocalConversationBean item = getItem(position);

        String hid = item.getConversationId();
        // Rows are recycled, so every badge is reset to hidden first. The branches below show only
        // the badges that apply to this row.
        holder.vipBadgeView.setVisibility(View.GONE);
        holder.charmBadgeView.setVisibility(View.GONE);
        holder.serviceIconView.setVisibility(View.GONE);
        holder.clubBadgeView.setVisibility(View.GONE);
        holder.friendLevelView.setVisibility(View.GONE);
        // The member key is the conversation id with the "co.user." prefix removed; an id without
        // that prefix is used unchanged.
        MemberData memberData = ChatHelper.getInstance().getMembers()
                .get(hid.replace("co.user.", ""));
        if (memberData != null) {
            holder.avatarFrameView.bindAvatarWithFrame(memberData.getAvatar(),
                    memberData.getAvatarFrame(), memberData.getSex(),
                    memberData.getVip());
            // The close-friend threshold is checked first, so it wins when both thresholds are
            // met. Intimacy below both leaves the label hidden.
            if (memberData.getIntimacy() >= MyApplication.getInstance().getVersionData().getIntimacyConfig().getBecomeCloseFriendValue()) {
                holder.friendLevelView.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(holder.friendLevelView, R.mipmap.icon_label_close_friend);
            } else if (memberData.getIntimacy() >= MyApplication
                    .getInstance().getVersionData().getIntimacyConfig().getBecomeFriendValue()) {
                holder.friendLevelView.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(holder.friendLevelView, R.mipmap.icon_label_good_friend);
            }
            holder.nameView.setText(memberData.getNickname());
            // Sex 2 shows the charm badge and any other value shows the VIP badge. A value of 0
            // hides the badge, but its background is still set.
            if (memberData.getSex() == 2) {
                holder.charmBadgeView
                        .setVisibility(memberData.getCharmValue() == 0 ? View.GONE : View.VISIBLE);
                holder.charmBadgeView.setBackgroundResource(
                        ClubUtils.getCharmIcon(memberData.getCharmValue()));
            } else {
                holder.vipBadgeView.setVisibility(
                        memberData.getVip() == 0 ? View.GONE : View.VISIBLE);
                holder.vipBadgeView.setBackgroundResource(
                        ClubUtils.getVipIcon(memberData.getVip()));
            }
        } else if (!TextLengthUtils.isEmptyOrNull(item.getUserInfo())) {
            // The sex, vip and charmLevel fields are strings here. Vip and charmLevel must hold
            // integer text, because Integer.parseInt throws on null or non-numeric input.
            EaseUser easeUser = new Gson().fromJson(item.getUserInfo(), EaseUser.class);
            holder.nameView.setText(easeUser.getNickname());
            if ("1".equals(easeUser.getSex())) {
                holder.avatarFrameView.bindAvatarWithFrame(easeUser.getAvatar(),
                        null, 1, Integer.parseInt(easeUser.getVip()));
                holder.vipBadgeView
                        .setVisibility("0".equals(easeUser.getVip()) ? View.GONE : View.VISIBLE);
                holder.vipBadgeView.setBackgroundResource(
                        ClubUtils.getVipIcon(Integer.parseInt(easeUser.getVip())));
            } else {
                holder.avatarFrameView.bindAvatarWithFrame(easeUser.getAvatar(),
                        null, 2, Integer.parseInt(easeUser.getVip()));
                holder.charmBadgeView.setVisibility(Integer.parseInt(easeUser.getCharmLevel()) == 0
                        ? View.GONE
                        : View.VISIBLE);
                holder.charmBadgeView
                        .setBackgroundResource(ClubUtils.getCharmIcon(
                                Integer.parseInt(easeUser.getCharmLevel())));
            }
        } else {
            // Neither member data nor stored user info exists, so show the placeholder avatar and
            // clear the previous row's name.
            holder.avatarFrameView.bindAvatar(R.mipmap.club_icon_club_group_noatavar, null, 1, 0);
            holder.nameView.setText("");
            holder.vipBadgeView.setVisibility(View.GONE);
            holder.charmBadgeView.setVisibility(View.GONE);
        }

        if (item.getUnreadCount() > 0) {
            holder.unreadCountView.setText(String.valueOf(item.getUnreadCount()));
            holder.unreadCountView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the counter's space, so the row layout does not shift when the count
            // drops to zero.
            holder.unreadCountView.setVisibility(View.INVISIBLE);
        }
        
        // The last update time is in milliseconds since the epoch.
        holder.timeView.setText(AppUtils.formatRelativeDate(item.getLastUpdateTime()));
        
        holder.messageView.setText(item.getMsgShow());
        holder.msgStateView.setVisibility(View.GONE);
       // Pinned conversations get a translucent white background and others a dark one. Both cases
       // are set on every bind because rows are recycled.
       if (item.isTop()) {
           holder.itemLayout.setBackgroundColor(Color.parseColor("#0AFFFFFF"));
   	    }else {
   	        holder.itemLayout.setBackgroundColor(Color.parseColor("#1B1D21"));
   	    }
        
        return convertView;
    }
    
    private static class ViewHolder {
        TextView nameView;
        TextView unreadCountView;
        TextView messageView;
        TextView timeView;
        View msgStateView;
        RelativeLayout itemLayout;
        FrameLayout vipBadgeView;
        FrameLayout charmBadgeView;
        ImageView serviceIconView;
        ImageView clubBadgeView;
        ImageView friendLevelView;
        AvatarFrameView avatarFrameView;
    }
}
