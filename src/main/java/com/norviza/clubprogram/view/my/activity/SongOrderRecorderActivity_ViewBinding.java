/*
 * Connects SongOrderRecorderActivity's layout views to its fields and routes clicks on the centre,
 * cancel and send buttons to its onViewClicked. The constructor looks up each view by id in the
 * source view, checks its type and stores it on the target activity. The three clickable views are
 * also kept here so that unbind can detach their listeners. unbind clears every field and listener
 * and may run only once per binding.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norviza.clubprogram.widget.CircularProgressView;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

public class SongOrderRecorderActivity_ViewBinding implements Unbinder {
  private SongOrderRecorderActivity target;

  private View viewCenterIcon;
  private View viewCancelRecord;
  private View viewSendVoice;

  @UiThread
  public SongOrderRecorderActivity_ViewBinding(final SongOrderRecorderActivity target, View source) {
    this.target = target;

    View view;
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
    // These three views are both fields and click targets, so each is looked up once, cast for the
    // field, and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
    target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
    viewCenterIcon = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
    target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
    viewCancelRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onViewClicked'");
    target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", ImageView.class);
    viewSendVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressBarPlay = Utils.findRequiredViewAsType(source, R.id.progress_bar_play, "field 'progressBarPlay'", CircularProgressView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImg'", RoundedImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.userLevelImg = Utils.findRequiredViewAsType(source, R.id.img_user_level, "field 'userLevelImg'", ImageView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'countTv'", TextView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'songName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongOrderRecorderActivity target = this.target;
    // Clearing target first makes a second unbind call fail instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVoice = null;
    target.tvVoiceDuration = null;
    target.ivCenterIcon = null;
    target.ivCancelRecord = null;
    target.ivSendVoice = null;
    target.progressBarPlay = null;
    target.avatarImg = null;
    target.nameTv = null;
    target.userLevelImg = null;
    target.countTv = null;
    target.songName = null;

    // Detaching the listeners drops their references to the activity, since each listener calls
    // back into target.
    viewCenterIcon.setOnClickListener(null);
    viewCenterIcon = null;
    viewCancelRecord.setOnClickListener(null);
    viewCancelRecord = null;
    viewSendVoice.setOnClickListener(null);
    viewSendVoice = null;
  }
}
