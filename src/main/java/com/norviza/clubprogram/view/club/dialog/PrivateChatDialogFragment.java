/*
 * Builds the action sheet from a layout and hands each tap to a PrivateChatListener after
 * dismissing itself. newInstance stores the three flags as arguments. onViewCreated reads them
 * back, attaches this fragment as the click listener, and shows or hides rows together with their
 * divider lines. The blacklist row's label follows inBlack, while the actual toggle is left to the
 * listener.
 */
package com.norviza.clubprogram.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

/**
 * Action sheet for a private chat. Which rows appear depends on the relation, remark and blacklist
 * flags passed in through newInstance.
 */
public class PrivateChatDialogFragment extends BaseDialogFragment implements View.OnClickListener {
  /**
   * Filled from the arguments in onViewCreated; a missing key reads as false.
   */
  private boolean hasRelation;
  private boolean remarkable;
  private boolean inBlack = false;

  public static PrivateChatDialogFragment newInstance(boolean hasRelation, boolean remarkable, boolean inBlack) {
    Bundle arguments = new Bundle();
    arguments.putBoolean("relation", hasRelation);
    arguments.putBoolean("remarkable", remarkable);
    arguments.putBoolean("inBlack", inBlack);
    PrivateChatDialogFragment privateChatDialogFragment = new PrivateChatDialogFragment();
    privateChatDialogFragment.setArguments(arguments);
    return privateChatDialogFragment;
  }

  private PrivateChatListener actionListener;

  public void setActionListener(PrivateChatListener listener) {
    actionListener = listener;
  }

  /**
   * Dismisses before dispatching, so the listener runs while the sheet is already closing. The
   * cancel row has no case, so it only dismisses. Every other row calls actionListener without a
   * null check, so setActionListener must be called before any row is tapped.
   */
  @Override
  public void onClick(View view) {
    dismiss();
    switch (view.getId()) {
      case R.id.tv_report:
        actionListener.onReport();
        break;
      case R.id.tv_delete_relation:
        actionListener.onDeleteRelation();
        break;
      case R.id.tv_add_remove_blacklist:
        actionListener.onToggleBlacklist();
        break;
      case R.id.tv_remark:
        actionListener.onRemark();
        break;
      case R.id.tv_home_page:
        actionListener.onHomePage();
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_fragment_private_chat, null);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without arguments all three flags stay false. This gives the no-relation layout and the
    // label for a user who is not on the blacklist.
    if (getArguments() != null) {
      hasRelation = getArguments().getBoolean("relation");
      remarkable = getArguments().getBoolean("remarkable", false);
      inBlack = getArguments().getBoolean("inBlack", false);
    }

    View cancel = view.findViewById(R.id.tv_cancel);
    cancel.setOnClickListener(this);
    View report = view.findViewById(R.id.tv_report);
    report.setOnClickListener(this);
    View deleteRelation = view.findViewById(R.id.tv_delete_relation);
    deleteRelation.setOnClickListener(this);
    View homePage = view.findViewById(R.id.tv_home_page);
    homePage.setOnClickListener(this);
    TextView addRemoveBlacklist = view.findViewById(R.id.tv_add_remove_blacklist);
    addRemoveBlacklist.setOnClickListener(this);
    if (inBlack) {
      addRemoveBlacklist.setText("取消拉黑");
    } else {
      addRemoveBlacklist.setText("拉黑");
    }
    TextView remark = view.findViewById(R.id.tv_remark);

    View line_homePage = view.findViewById(R.id.view_line_homepage);
    // The home page row and its line are visible in every case.
    homePage.setVisibility(View.VISIBLE);
    line_homePage.setVisibility(View.VISIBLE);

    // No relation hides the remark and delete rows with their lines. A relation without remarkable
    // shows delete but hides remark. A relation with remarkable shows both. Only that last case
    // attaches the remark click listener, so a hidden remark row has no listener.
    if (hasRelation) {
      if (remarkable) {
        remark.setVisibility(View.VISIBLE);
        View line_remark = view.findViewById(R.id.view_line_remark);
        line_remark.setVisibility(View.VISIBLE);
        remark.setOnClickListener(this);
      } else {

        remark.setVisibility(View.GONE);
        View line_remark = view.findViewById(R.id.view_line_remark);
        line_remark.setVisibility(View.GONE);
      }
      View line_delete = view.findViewById(R.id.view_line_one);
      line_delete.setVisibility(View.VISIBLE);
      deleteRelation.setVisibility(View.VISIBLE);
    } else {
      remark.setVisibility(View.GONE);
      View line_remark = view.findViewById(R.id.view_line_remark);
      line_remark.setVisibility(View.GONE);
      deleteRelation.setVisibility(View.GONE);
      View line_delete = view.findViewById(R.id.view_line_one);
      line_delete.setVisibility(View.GONE);
    }
  }

  /**
   * Each row has its own callback, and all of them are invoked after dismiss().
   */
  public interface PrivateChatListener {
    public void onHomePage();

    public void onReport();

    public void onRemark();

    public void onDeleteRelation();

    public void onToggleBlacklist();
  }
}
