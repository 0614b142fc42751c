/*
 * Binds a simple contact row: name, avatar and VIP badge come from the nested UserInfo when
 * present, and from the ContactMemberData itself otherwise. A letter header appears only on the
 * first row of each letter group, found by getPositionForLetter scanning the list kept in the data
 * field. The send button reports the contact's id and nickname to the SendListener. If
 * ChatHelper's member map lacks that id, it also records a MemberData built from the row.
 */
package com.norviza.clubprogram.contact.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import util.ImageLoader;

import app.util.ClubUtils;

import app.chat.helper.ChatHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.entiy.ContactMemberData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import goodnight.not.club.R;

import java.util.List;

public class SimpleSortAdapter extends BaseQuickAdapter<ContactMemberData, BaseViewHolder> {
    private boolean showLetter = true;
    /**
     * The same list reference passed to the superclass; getPositionForLetter reads it to find
     * where each group starts.
     */
    private List<ContactMemberData> data;

    private SendListener sendListener;

    public SimpleSortAdapter(@Nullable List<ContactMemberData> data) {
        super(R.layout.item_simple_contact, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, final ContactMemberData item) {
        if (item.getUserBox() != null){
            UserInfo user = item.getUserBox();
            helper.setText(R.id.tv_contact_name, user.getNickname());
            String avatar = user.getAvatar();
            ImageLoader.loadThumbnailWithPlaceholder((ImageView) helper.getView(R.id.iv_avatar), avatar, R.mipmap.club_icon_club_group_noatavar);
            // setGone(id, true) makes the view visible and false makes it gone; for sex 2 the VIP
            // badge is hidden, otherwise it is shown and set from the VIP level.
            if (user.getSex() == 2){
                helper.setGone(R.id.iv_vip_icon,false);
            } else {
                helper.setGone(R.id.iv_vip_icon,true);
                ClubUtils.setAvatarVipBadge((ImageView) helper.getView(R.id.iv_vip_icon),user.getVip());
            }
        } else {
            helper.setText(R.id.tv_contact_name, item.getNickname());
            String avatar = item.getAvatar();
            ImageLoader.loadThumbnailWithPlaceholder((ImageView) helper.getView(R.id.iv_avatar), avatar, R.mipmap.club_icon_club_group_noatavar);
            if (item.getSex() == 2){
                helper.setGone(R.id.iv_vip_icon,false);
            } else {
                helper.setGone(R.id.iv_vip_icon,true);
                ClubUtils.setAvatarVipBadge((ImageView) helper.getView(R.id.iv_vip_icon), item.getVip());
            }
        }

        // Example: letters A, A, B give header A at position 0, none at 1 and header B at 2; a "*"
        // group never shows a header, and an empty letter shows none.
        if (showLetter && !TextUtils.isEmpty(item.getLetter())) {
            //根据Item的首字母来获得对应的position
            char firstChar = item.getLetter().charAt(0);
            int sectionForCharacter = getPositionForLetter(firstChar);
            if (helper.getAdapterPosition() == sectionForCharacter) {
                if ("*".equals(item.getLetter())) {
                    helper.setGone(R.id.tv_letter,false);
                } else {
                    helper.setGone(R.id.tv_letter,true);
                    helper.setText(R.id.tv_letter, item.getLetter());
                }
            } else {
                helper.setGone(R.id.tv_letter,false);
            }
        } else {
            helper.setGone(R.id.tv_letter,false);
        }

        TextView view = helper.getView(R.id.tv_send);
        // A fresh listener is set on every bind, so a recycled row always sends the item it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, including the member caching below.
                if (sendListener != null){
                    if (item.getUserBox() != null){
                        sendListener.onSend(item.getUserBox().getUserId(),item.getUserBox().getNickname());
                        // The profile is written only when ChatHelper has no member under this id,
                        // so existing entries are not overwritten; the UserInfo path passes its
                        // avatar frame, and the plain path passes an empty one.
                        if (!ChatHelper.getInstance().getMembers().containsKey(item.getUserBox().getUserId())){
                            UserInfo userInfo = item.getUserBox();
                            MemberData memberData = new MemberData(userInfo.getUserId(),userInfo.getNickname(),userInfo.getAvatar(),userInfo.getSex(),userInfo.getCharmValue(),userInfo.getVip(), ClubUtils.floorToInt(item.getUserBox().getIntimacy()));
                            ChatHelper.getInstance().updateMemberAvatarFrame(memberData,userInfo.getAvatarFrame());
                        }
                    } else {
                        sendListener.onSend(String.valueOf(item.getUserId()),item.getNickname());
                        if (!ChatHelper.getInstance().getMembers().containsKey(String.valueOf(item.getUserId()))){
                            MemberData memberData = new MemberData(String.valueOf(item.getUserId()),item.getNickname(),item.getAvatar(),item.getSex(),item.getCharmLevel(),item.getVip(), ClubUtils.parseFloorInt(item.getIntimacy()));
                            ChatHelper.getInstance().updateMemberAvatarFrame(memberData,"");
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据首字母获取第一个以该字母开头的条目位置,没有则返回-1
     */
    public int getPositionForLetter(int section) {
        // Scans positions 0 to getItemCount()-1 and reads each item's letter upper-cased; every
        // letter must be non-null and non-empty because charAt(0) is unguarded. Returns the first
        // matching position, or -1.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = data.get(i).getLetter().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }

    public interface SendListener{
        void onSend(String userId, String userNName);
    }
}
