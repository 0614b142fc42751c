package com.norviza.clubprogram.view.club.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import goodnight.not.club.R;

public class ClubFragment_ViewBinding implements Unbinder {
    private ClubFragment target;

    @UiThread
    public ClubFragment_ViewBinding(ClubFragment target, View source) {
        this.target = target;

        // A missing view or one of the wrong type throws; the field description is used in that
        // error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
        target.tvClubMessage = Utils.findRequiredViewAsType(source, R.id.tv_club_message, "field 'tvClubMessage'", TextView.class);
        target.lineClubMessage = Utils.findRequiredViewAsType(source, R.id.line_club_message, "field 'lineClubMessage'", TextView.class);
        target.layoutClubMessage = Utils.findRequiredViewAsType(source, R.id.layout_club_message, "field 'layoutClubMessage'", LinearLayout.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        target.lineContact = Utils.findRequiredViewAsType(source, R.id.line_contact, "field 'lineContact'", TextView.class);
        target.layoutContact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'layoutContact'", LinearLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
        target.imgClean = Utils.findRequiredViewAsType(source, R.id.img_clean, "field 'imgClean'", ImageView.class);
        target.layoutPub = Utils.findRequiredViewAsType(source, R.id.layout_pub, "field 'layoutPub'", LinearLayout.class);
        target.linePub = Utils.findRequiredViewAsType(source, R.id.line_pub, "field 'linePub'", TextView.class);
        target.tvPub = Utils.findRequiredViewAsType(source, R.id.tv_pub, "field 'tvPub'", TextView.class);
        target.pubUnreadNumber = Utils.findRequiredViewAsType(source, R.id.pub_unread_msg_number, "field 'pubUnreadNumber'", TextView.class);
        target.chatUnreadNumber = Utils.findRequiredViewAsType(source, R.id.chat_unread_msg_number, "field 'chatUnreadNumber'", TextView.class);
        target.preventAccostTv = Utils.findRequiredViewAsType(source, R.id.tv_prevent_accost, "field 'preventAccostTv'", TextView.class);
        target.preventAccostImg = Utils.findRequiredViewAsType(source, R.id.img_prevent_accost, "field 'preventAccostImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClubFragment target = this.target;
        // Unbinding works only once; a second call throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are all null, so they must not be used after
        // unbind.
        target.titleBar = null;
        target.tvClubMessage = null;
        target.lineClubMessage = null;
        target.layoutClubMessage = null;
        target.tvContact = null;
        target.lineContact = null;
        target.layoutContact = null;
        target.viewpager = null;
        target.imgSearch = null;
        target.imgClean = null;
        target.layoutPub = null;
        target.linePub = null;
        target.tvPub = null;
        target.pubUnreadNumber = null;
        target.chatUnreadNumber = null;
        target.preventAccostTv = null;
        target.preventAccostImg = null;
    }
}
