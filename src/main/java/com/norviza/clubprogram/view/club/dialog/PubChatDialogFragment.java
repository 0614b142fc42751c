/*
 * Shows a chat action sheet with report, quit and an optional remark row, and forwards each tap to
 * a PubChatListener after dismissing itself. newInstance stores whether to show the remark row.
 * onCreateView reads that flag before inflating, and onViewCreated uses it to set the row's
 * visibility.
 */
package com.norviza.clubprogram.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

public class PubChatDialogFragment extends BaseDialogFragment implements View.OnClickListener {

  /**
   * Use this instead of the constructor, so the flag travels in the arguments bundle that
   * onCreateView reads. Without arguments showRemark stays false.
   */
  public static PubChatDialogFragment newInstance(boolean showRemark) {
    Bundle arguments = new Bundle();
    arguments.putBoolean("showRemark", showRemark);
    PubChatDialogFragment privateChatDialogFragment = new PubChatDialogFragment();
    privateChatDialogFragment.setArguments(arguments);
    return privateChatDialogFragment;
  }
  private boolean showRemark = false;

  private PubChatListener actionListener;

  public void setActionListener(PubChatListener listener) {
    actionListener = listener;
  }

  /**
   * The cancel row has no case, so it only dismisses. Other rows call actionListener without a
   * null check, so the listener must be set before a row is tapped.
   */
  @Override
  public void onClick(View view) {
    dismiss();
    switch (view.getId()) {
      case R.id.tv_remark:
        actionListener.onRemark();
        break;
      case R.id.tv_quit_pub:
        actionListener.onQuitPub();
        break;
      case R.id.tv_report:
        actionListener.onReport();
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (getArguments() != null) {
      showRemark = getArguments().getBoolean("showRemark");
    }
    return inflater.inflate(R.layout.dialog_fragment_pub_chat, null);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    View cancel = view.findViewById(R.id.tv_cancel);
    cancel.setOnClickListener(this);
    View report = view.findViewById(R.id.tv_report);
    report.setOnClickListener(this);
    View quit_pub = view.findViewById(R.id.tv_quit_pub);
    quit_pub.setOnClickListener(this);
    // The remark row always gets the click listener. When showRemark is false it is hidden
    // instead, together with its divider line.
    View tvRemark = view.findViewById(R.id.tv_remark);
    tvRemark.setOnClickListener(this);
    if (showRemark) {
      view.findViewById(R.id.view_line_remark).setVisibility(View.VISIBLE);
      View remark = view.findViewById(R.id.tv_remark);
      remark.setVisibility(View.VISIBLE);
    } else {
      view.findViewById(R.id.view_line_remark).setVisibility(View.GONE);
      View remark = view.findViewById(R.id.tv_remark);
      remark.setVisibility(View.GONE);
    }
  }

  /**
   * Invoked after the sheet has been dismissed.
   */
  public interface PubChatListener {
    public void onRemark();
    public void onQuitPub();
    public void onReport();
  }
}
