/*
 * Shows an avatar with a decoration around it. The decoration is one of three: a frame loaded from
 * a URL, a default frame drawable, or a VIP badge. The constructor inflates the layout, reads the
 * width and height from styled attributes, and then sizes the avatar and the default frame to
 * match. The two bind methods decide which decoration is visible and then load the avatar image.
 * One takes a drawable resource and the other takes a URL.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;

import goodnight.not.club.R;

public class AvatarFrameView extends LinearLayout {

    /**
     * These start at 0, but the constructor overwrites them before layoutViews reads them. An
     * attribute that is not set gives -1.
     */
    private float width = 0;
    private float height = 0;

    private ImageView frameImageView;
    private ImageView defaultFrameView;
    private ImageView vipIconView;
    private RoundedImageView avatarView;

    public AvatarFrameView(Context context) {
        this(context, null);
    }

    /**
     * This must run after the layout has been inflated, or every findViewById here returns null.
     */
    private void layoutViews() {
        defaultFrameView = (ImageView) findViewById(R.id.iv_default_frame);
        frameImageView = (ImageView) findViewById(R.id.img_avatar_frame);
        avatarView = (RoundedImageView) findViewById(R.id.iv_avatar);
        vipIconView = (ImageView) findViewById(R.id.iv_vip_icon);
        // The cast applies to width before the multiplication, so any fraction is dropped first. A
        // width of 100.7 becomes 100, then 6800, then 68 px. An unset width of -1 becomes -68 /
        // 100, which is 0 px.
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams((int) width * 68 / 100, (int) height * 68 / 100);
        // 17 is the value of Gravity.CENTER, so the avatar is centred inside its FrameLayout
        // parent.
        avatarParams.gravity = 17;
        avatarView.setLayoutParams(avatarParams);
        // The default frame is the avatar size plus dimen_6 on each axis, so it sits as a ring
        // around the centred avatar.
        FrameLayout.LayoutParams defAvatarParams = new FrameLayout.LayoutParams((int) width * 68 / 100 + getResources().getDimensionPixelOffset(R.dimen.dimen_6), (int) height * 68 / 100 + getResources().getDimensionPixelOffset(R.dimen.dimen_6));
        defAvatarParams.gravity = 17;
        defaultFrameView.setLayoutParams(defAvatarParams);
    }


    /**
     * With no frame URL: sex 1 with vipLev below 2 shows the girl default frame; sex 1 with vipLev
     * of 2 or more (for example 2) shows the badge and hides the default frame; any other sex
     * shows the boy default frame. With a frame URL, only the URL frame is visible.
     */
    public void bindAvatar(int avatarResId, String frameUrl, int sex, int vipLev) {
        if (TextLengthUtils.isEmptyOrNull(frameUrl)) {
            frameImageView.setVisibility(View.GONE);
            if (sex == 1) {
                if (vipLev < 2) {
                    defaultFrameView.setVisibility(View.VISIBLE);
                    vipIconView.setVisibility(View.GONE);
                    ImageLoader.loadResourceImage(defaultFrameView, R.drawable.bg_avatar_girl_comment);
                } else {
                    defaultFrameView.setVisibility(View.GONE);
                    vipIconView.setVisibility(View.VISIBLE);
                    ClubUtils.setAvatarVipBadge(vipIconView, vipLev);
                }
            } else {
                defaultFrameView.setVisibility(View.VISIBLE);
                vipIconView.setVisibility(View.GONE);
                ImageLoader.loadResourceImage(defaultFrameView, R.drawable.bg_avatar_boy_comment);
            }
        } else {
            frameImageView.setVisibility(View.VISIBLE);
            defaultFrameView.setVisibility(View.GONE);
            vipIconView.setVisibility(View.GONE);
            ImageLoader.loadImage(frameImageView, frameUrl);
        }
        // The avatar is loaded from a local drawable whichever decoration branch ran above.
        ImageLoader.loadResourceImage(avatarView, avatarResId);
    }

    /**
     * 加载头像和头像框
     *
     * @param avatarUrl 头像地址
     * @param frameUrl  头像框地址
     * @param sex       性别
     */
    public void bindAvatarWithFrame(String avatarUrl, String frameUrl, int sex, int vipLev) {
        // The branches match bindAvatar, but the default drawables are mapped the other way round.
        // Here sex 1 with vipLev below 2 gets the boy frame, and any other sex gets the girl
        // frame.
        if (TextLengthUtils.isEmptyOrNull(frameUrl)) {
            frameImageView.setVisibility(View.GONE);
            if (sex == 1) {
                if (vipLev < 2) {
                    defaultFrameView.setVisibility(View.VISIBLE);
                    vipIconView.setVisibility(View.GONE);
                    ImageLoader.loadResourceImage(defaultFrameView, R.drawable.bg_avatar_boy_comment);
                } else {
                    defaultFrameView.setVisibility(View.GONE);
                    vipIconView.setVisibility(View.VISIBLE);
                    ClubUtils.setAvatarVipBadge(vipIconView,vipLev);
                }
            } else {
                defaultFrameView.setVisibility(View.VISIBLE);
                vipIconView.setVisibility(View.GONE);
                ImageLoader.loadResourceImage(defaultFrameView, R.drawable.bg_avatar_girl_comment);
            }
        } else {
            frameImageView.setVisibility(View.VISIBLE);
            defaultFrameView.setVisibility(View.GONE);
            vipIconView.setVisibility(View.GONE);
            ImageLoader.loadImage(frameImageView, frameUrl);
        }
        // The avatar comes from avatarUrl through loadThumbnail, after the decoration has been
        // chosen.
        ImageLoader.loadThumbnail(avatarView, avatarUrl);
    }

    public AvatarFrameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. Inflating creates the child views, the attributes supply width and
     * height, and layoutViews needs both of these.
     */
    public AvatarFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /* 自定义属性设置获取 */
        LayoutInflater.from(context).inflate(R.layout.layout_avatar_frame_view, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, goodnight.not.club.R.styleable.AvatarFrameView, defStyleAttr,
                0);
        // Index 1 of the styleable feeds width and index 0 feeds height, with -1 when the
        // attribute is absent.
        width = a.getDimension(1, -1);
        height = a.getDimension(0, -1);
        // 初始化控件
        layoutViews();
    }

}
