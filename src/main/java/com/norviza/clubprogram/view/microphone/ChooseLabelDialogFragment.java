/*
 * Lets the user pick one to three interest labels from a flex layout and saves them through
 * LabelPresenter. onViewCreated draws the labels from the list cached in MyApplication, or asks
 * the presenter to load it, and showInterestLabels then caches and draws the result. Each label
 * view carries its template id as its tag and its chosen state as the view's selected flag.
 * Confirm joins the selected ids into a comma-separated string, sends it to the presenter, and
 * onTagsSaved writes the ids and labels into the cached user data before closing. Touching outside
 * the dialog does not close it; the back key and the close button do.
 */
package com.norviza.clubprogram.view.microphone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import util.ImageLoader;

import com.google.android.flexbox.FlexboxLayout;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.my.LabelData;
import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.presenter2.LabelPresenter;
import app.presenter2.LabelView;

public class ChooseLabelDialogFragment extends BaseMvpDialogFragment<LabelPresenter>
    implements LabelView {

  @BindView(goodnight.not.club.R.id.labelFlexLayout) FlexboxLayout labelFlexLayout;
  @BindView(R.id.content) TextView content;

  /**
   * Filled only on confirm and read in onTagsSaved, so it holds the labels behind the last save
   * request sent.
   */
  List<LabelData> selectedLabels = new ArrayList<>();
  /**
   * Comma-joined ids such as "3,7,12"; set just before the save request and written into the user
   * info when the save succeeds.
   */
  String selectedTagIds;
  private int dialogType;

  public ChooseLabelDialogFragment() {}

  public interface OnLabelsChosenListener {

  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(goodnight.not.club.R.layout.dialog_choose_label, null);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = Objects.requireNonNull(getDialog()).getWindow();
    window.setWindowAnimations(goodnight.not.club.R.style.AnimFade);
    window.setBackgroundDrawableResource(android.R.color.transparent);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.gravity = Gravity.CENTER;
    attributes.width = (int) getResources().getDimension(goodnight.not.club.R.dimen.dimen_305);
    window.setAttributes(attributes);
  }

  @OnClick({goodnight.not.club.R.id.iv_close, goodnight.not.club.R.id.tv_confirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case goodnight.not.club.R.id.iv_close:
        dismiss();
        break;
      case goodnight.not.club.R.id.tv_confirm:
        selectedLabels.clear();
        selectedTagIds = "";
        StringBuilder tagIds = new StringBuilder();
        // Walks the children in order and uses index i to pick the matching LabelData from the
        // cached list, so the views must stay in the same order as that list.
        for (int i = 0; i < labelFlexLayout.getChildCount(); i++) {
          RelativeLayout labelLayout = (RelativeLayout) labelFlexLayout.getChildAt(i);
          if(labelLayout.isSelected()) {

            // The comma goes before every id except the first, so three picks become "a,b,c" with
            // no trailing separator.
            if(tagIds.length() > 0)
              tagIds.append(",");

            tagIds.append(labelLayout.getTag().toString());
            selectedLabels.add(MyApplication.getInstance().getLabelList().get(i));
          }
        }
        // With nothing selected, no request is sent and the dialog stays open.
        if(TextUtils.isEmpty(tagIds)) {
          showToast("请选择至少一个标签");
          return;
        }
        selectedTagIds = tagIds.toString();
        presenter.saveSelfTags(tagIds.toString());
        break;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The caller must set arguments on the fragment; the type is read with 0 as its default.
    dialogType = getArguments().getInt("type", 0);
    // Set on the dialog so that neither the back key nor an outside tap cancels it; the key
    // listener below then handles back explicitly.
    getDialog().setCancelable(false);
    getDialog().setCanceledOnTouchOutside(false);

    if (MyApplication.getInstance().getLabelList() != null) {
      addLabelViews(MyApplication.getInstance().getLabelList());
    } else {
      presenter.loadInterestLabels();
    }

    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key so only this dismiss runs; other keys pass through.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
          dismiss();
          return true;
        }
        return false;
      }
    });

    // A sex value of 1 shows the line about matching girls; any other value shows the line about
    // matching boys.
    if(MyApplication.getInstance().getUserInfo().getSex() == 1)
      content.setText("系统将为你匹配你感兴趣的女生");
    else
      content.setText("系统将为你匹配你感兴趣的男生");
  }

  /**
   * Counts from the views' own selected flags, so the count always matches what is highlighted on
   * screen.
   */
  private int countSelectedLabels() {
    int selectedCount = 0;
    for (int i = 0; i < labelFlexLayout.getChildCount(); i++) {
      if(labelFlexLayout.getChildAt(i).isSelected()) {
        selectedCount ++;
      }
    }
    return selectedCount;
  }

  private void addLabelViews(List<LabelData> labels) {
    for (int i = 0; i < labels.size(); i++) {
      LabelData label = labels.get(i);
      RelativeLayout labelLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(goodnight.not.club.R.layout.item_white_label, labelFlexLayout, false);
      TextView labelTv = labelLayout.findViewById(goodnight.not.club.R.id.tv_name);
      ImageLoader.loadThumbnail((ImageView) labelLayout.findViewById(goodnight.not.club.R.id.iv_logo), label.getLogo());
      labelTv.setText(label.getName());
      // The tag is the only link from a view back to its label id; confirm reads it back with
      // toString.
      labelLayout.setTag(label.getTagTemplateId());
      labelLayout.setSelected(false);
      // Every label view shares one listener, which is declared below as a field.
      labelLayout.setOnClickListener(labelClickListener);
      labelFlexLayout.addView(labelLayout);
    }
  }

  /**
   * Field initializers run before onViewCreated, so this listener is ready when addLabelViews
   * attaches it.
   */
  private View.OnClickListener labelClickListener = this::onLabelClicked;

  private void onLabelClicked(View view) {
    if(toggleLabel(view)) {
      showToast("最多可选三个");
    }
  }

  // returns true when the label can't be selected because three are already chosen
  private boolean toggleLabel(View view) {
    int selectedCount = countSelectedLabels();
    boolean isViewSelected = view.isSelected();
    // Deselecting is always allowed; selecting is refused only when three are already picked. For
    // example, with three chosen, a fourth tap shows the toast and leaves that view unchanged.
    if(!isViewSelected && selectedCount == 3) {
      return true;
    }
    view.setSelected(!isViewSelected);
    return false;
  }

  @Override
  protected LabelPresenter createPresenter() {
    return new LabelPresenter();
  }

  @Override
  public void showInterestLabels(List<LabelData> labels) {
    // Caches the loaded list so later dialogs draw from memory, and so confirm can index into it.
    MyApplication.getInstance().setLabelList(labels);
    addLabelViews(labels);
  }

  @Override
  public void showLabels(List<LabelData> labels) {

  }

  /**
   * Runs after a successful save; copies the ids and labels that the confirm branch stored into
   * the cached user info, then closes.
   */
  @Override
  public void onTagsSaved() {
    UserData userData = MyApplication.getInstance().getUserData();
    userData.getUserInfo().setSelfTagIds(selectedTagIds);
    userData.getUserInfo().setSelfTagList(selectedLabels);
    MyApplication.getInstance().updateUserData(userData);
    dismiss();
  }

  /**
   * Both save callbacks end in the same user data update.
   */
  @Override
  public void onSelfTagsSaved() {
    onTagsSaved();
  }
}
