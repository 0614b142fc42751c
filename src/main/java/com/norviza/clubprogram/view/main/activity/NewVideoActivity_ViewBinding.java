/*
 * ButterKnife binding for NewVideoActivity. The constructor looks up the player, the back text and
 * the expandable text by id and stores them in the activity's fields. unbind sets the fields back
 * to null and may run only once.
 */
package com.norviza.clubprogram.view.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.norviza.clubprogram.widget.SimpleControlVideo;

import goodnight.not.club.R;

public class NewVideoActivity_ViewBinding implements Unbinder {
  private NewVideoActivity target;

  @UiThread
  public NewVideoActivity_ViewBinding(NewVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type;
    // the quoted string names the field in that error.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", SimpleControlVideo.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'backTv'", TextView.class);
    target.epText = Utils.findRequiredViewAsType(source, R.id.ep_text, "field 'epText'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVideoActivity target = this.target;
    // Clearing target before the fields makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.backTv = null;
    target.epText = null;
  }
}
