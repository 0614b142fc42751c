/*
 * Binds a full contact row: a friend-level icon, an intimacy value, name and avatar, and either a
 * charm or a VIP layout. Profile data comes from the nested UserInfo when present and from the
 * ContactMemberData otherwise. isPub items get their own icon and show no intimacy, charm or VIP.
 * As in the simple list, a letter header appears only on the first row of each group, found by
 * scanning the separately held data list.
 */
package com.norviza.clubprogram.contact.model;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import util.ImageLoader;

import app.util.ClubUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.ContactMemberData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import goodnight.not.club.R;

import java.util.List;

public class SortAdapter extends BaseQuickAdapter<ContactMemberData, BaseViewHolder> {
    private boolean showLetter = true;
    private List<ContactMemberData> data;


    public SortAdapter(@Nullable List<ContactMemberData> data) {
        super(R.layout.item_contact, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactMemberData item) {

        // isPub items are checked first. Otherwise the intimacy, as converted by
        // ClubUtils.parseFloorInt, is compared with the close-friend threshold from the app's
        // version config. With a threshold of 100, a converted value of 100 or more gets the
        // close-friend label and 99 gets the good-friend one.
        if (item.isPub()){
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_friend_level),R.mipmap.icon_contact_pub);
        } else if (ClubUtils.parseFloorInt(item.getIntimacy()) >= MyApplication.getInstance().getVersionData().getIntimacyConfig().getBecomeCloseFriendValue()){
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_friend_level),R.mipmap.icon_label_close_friend);
        } else {
            ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.img_friend_level),R.mipmap.icon_label_good_friend);
        }

        if (item.isPub()){
            helper.setGone(R.id.view_intimacy,false);
        } else {
            helper.setGone(R.id.view_intimacy,true);
            // The converted intimacy is formatted by ClubUtils.formatShortNumber and shown with a
            // "°C" suffix.
            helper.setText(R.id.tv_intimacy_value,ClubUtils.formatShortNumber(ClubUtils.parseFloorInt(item.getIntimacy())) +"°C");
        }

        if (item.getUserBox() != null){
            UserInfo user = item.getUserBox();
            helper.setText(R.id.tv_contact_name, user.getNickname());
            String avatar = user.getAvatar();
            ImageLoader.loadThumbnailWithPlaceholder((ImageView) helper.getView(R.id.iv_avatar), avatar, R.mipmap.club_icon_club_group_noatavar);
            // setGone(id, true) shows a view and false hides it. Sex 2 shows the charm layout only
            // for a non-zero charm level and hides both VIP views. Any other value hides charm,
            // shows the VIP layout for a non-zero level and shows the avatar badge.
            if (user.getSex() == 2){
                helper.setGone(R.id.iv_vip_icon,false);
                helper.setGone(R.id.layout_user_vip,false);
                helper.setGone(R.id.layout_user_charm,user.getCharmLevel()!=0);
                helper.setBackgroundRes(R.id.layout_user_charm,ClubUtils.getCharmIcon(user.getCharmLevel()));
            } else {
                helper.setGone(R.id.layout_user_charm,false);
                helper.setGone(R.id.layout_user_vip,user.getVip()!=0);
                helper.setBackgroundRes(R.id.layout_user_vip,ClubUtils.getVipIcon(user.getVip()));
                helper.setGone(R.id.iv_vip_icon,true);
                ClubUtils.setAvatarVipBadge((ImageView) helper.getView(R.id.iv_vip_icon),user.getVip());
            }
        } else {
            helper.setText(R.id.tv_contact_name, item.getNickname());
            String avatar = item.getAvatar();
            ImageLoader.loadThumbnailWithPlaceholder((ImageView) helper.getView(R.id.iv_avatar), avatar, R.mipmap.club_icon_club_group_noatavar);
            if (item.getSex() == 2){
                helper.setGone(R.id.iv_vip_icon,false);
                helper.setGone(R.id.layout_user_vip,false);
                helper.setGone(R.id.layout_user_charm,item.getCharmLevel()!=0);
                helper.setBackgroundRes(R.id.layout_user_charm,ClubUtils.getCharmIcon(item.getCharmLevel()));
            } else {
                helper.setGone(R.id.layout_user_charm,false);
                helper.setGone(R.id.layout_user_vip,item.getVip()!=0);
                helper.setBackgroundRes(R.id.layout_user_vip,ClubUtils.getVipIcon(item.getVip()));
                helper.setGone(R.id.iv_vip_icon,true);
                ClubUtils.setAvatarVipBadge((ImageView) helper.getView(R.id.iv_vip_icon), item.getVip());
            }
        }

        // Must stay after the profile branch: it overrides whatever that branch set, so isPub
        // items never show charm or VIP.
        if (item.isPub()){
            helper.setGone(R.id.layout_user_charm,false);
            helper.setGone(R.id.layout_user_vip,false);
        }

        // The header rule is the same as in SimpleSortAdapter: a header shows only where this row
        // is the first with its letter, and never for "*".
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
    }

    /**
     * 根据首字母获取第一个以该字母开头的条目位置,没有则返回-1
     */
    public int getPositionForLetter(int section) {
        // Unlike SimpleSortAdapter, this scans the field list directly and returns -1 for a null
        // list; each letter must still be non-empty.
        for (int i = 0; data != null && i < data.size(); i++) {
            String sortStr = data.get(i).getLetter().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Replaces only the list used for header lookups; the rows the adapter displays and its change
     * notifications are left as they are.
     */
    public void setData(List<ContactMemberData> data) {
        this.data = data;
    }


    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }
}
