/*
 * Edits the user's own (self) tags and interest tags, shown as two wrapping, selectable lists.
 * Both tag catalogs are cached in MyApplication. When the secondary catalog is missing, showLabels
 * and then showInterestLabels fetch them in turn before loadTags builds the lists. Selection
 * limits are enforced on click, and selfTags and interestTags are rebuilt from the chosen flags.
 * Save joins the tag ids and sends them through the presenter. onTagsSaved then writes the lists
 * and id strings into the cached user data and closes with RESULT_OK.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.LabelData;
import com.norviza.clubprogram.view.my.adapter.LabelUserAdapter;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.LabelPresenter;
import app.presenter2.LabelView;

public class LabelActivity extends BaseMvpActivity<LabelPresenter> implements LabelView {

    @BindView(R.id.rl_btn_back)
    LinearLayout rlBtnBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_own_label)
    RecyclerView rvOwnLabel;
    @BindView(R.id.rv_interest_label)
    RecyclerView rvInterestLabel;

    private List<LabelData> interestTags;
    /**
     * Current selections. They start as the user's saved lists and are replaced on every click by
     * the items flagged as chosen.
     */
    private List<LabelData> selfTags;

    private LabelUserAdapter interestTagAdapter, selfTagAdapter;
    /**
     * Built on the save click and read again in onTagsSaved, so that callback relies on a save
     * click having run first.
     */
    StringBuilder selfTagIds, interestTagIds;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_label;
    }

    @Override
    protected void initViews() {

        // Only the secondary list is checked here. loadTags also reads getLabelList, which
        // showLabels stores before it requests the secondary (interest) list.
        if (MyApplication.getInstance().getSecondaryLabelList()!=null){
            loadTags();
        }else {
            presenter.loadLabels();

        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * type 1 is the self-tag list and type 2 the interest list. type picks the limits and the list
     * that the click handler rebuilds.
     */
    private void setupTagList(List<LabelData> chosenTags, List<LabelData> allTags, RecyclerView recyclerView, LabelUserAdapter adapter, int type) {
        // Clears and then sets chosen flags on the shared allTags objects, so flags from an
        // earlier call on the same list do not remain.
        markChosenTags(chosenTags, allTags);

        // The layout wraps tags into rows, and vertical scrolling is always allowed.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        recyclerView.setLayoutManager(flexboxLayoutManager);

        adapter = new LabelUserAdapter(allTags, 1);

        recyclerView.setAdapter(adapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LabelData data = ((LabelData) adapter.getItem(position));

                // Self tags must stay between 1 and 3. With 3 chosen, choosing a 4th is refused,
                // and with 1 chosen, unchoosing it is refused. Interest tags are capped at 10 and
                // have no minimum.
                if (type == 1 && selfTags.size() == 1 && data.isChoose()) {
                    showToast("最少选择1个");
                    return;
                }

                if (type == 1 && selfTags.size() == 3 && !data.isChoose()) {
                    showToast("最多不能超过3个");
                    return;
                }

                if (type == 2 && interestTags.size() == 10 && !data.isChoose()) {
                    showToast("最多不能超过10个");
                    return;
                }

                //点击之后,执行取反的操作
                data.setChoose(!data.isChoose());
                adapter.notifyItemChanged(position);


                // The selection is rebuilt from allTags rather than edited in place, so it follows
                // the catalog order and never holds duplicates.
                if (type == 1) {
                    selfTags = new ArrayList<>();
                    for (LabelData data1 : allTags) {
                        if (data1.isChoose()) {
                            selfTags.add(data1);
                        }
                    }
                } else {
                    interestTags = new ArrayList<>();
                    for (LabelData data1 : allTags) {
                        if (data1.isChoose()) {
                            interestTags.add(data1);
                        }
                    }

                }
            }
        });
    }

    /**
     * First clears every flag, then flags each catalog entry whose template id matches a chosen
     * tag. Catalog entries with no match stay unchosen, whatever their earlier state.
     */
    private void markChosenTags(List<LabelData> chosenTags, List<LabelData> allTags) {
        for (LabelData data1 : allTags) {
            data1.setChoose(false);
        }
        for (LabelData data : chosenTags) {
            for (LabelData data1 : allTags) {
                if (data.getTagTemplateId() == data1.getTagTemplateId()) {
                    data1.setChoose(true);
                }
            }
        }
    }

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    /**
     * Needs both cached catalogs and the user info. The self list uses getLabelList and the
     * interest list uses getSecondaryLabelList.
     */
    public void loadTags() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        selfTags = userInfo.getSelfTagList();

        List<LabelData> dataList = MyApplication.getInstance().getLabelList();
        setupTagList(selfTags, dataList, rvOwnLabel, selfTagAdapter, 1);

        interestTags = userInfo.getInterestTagList();
        List<LabelData> labelData = MyApplication.getInstance().getSecondaryLabelList();

        setupTagList(interestTags, labelData, rvInterestLabel, interestTagAdapter, 2);

    }

    @Override
    public void showLabels(List<LabelData> data) {

        // Caches the primary catalog and then requests the interest catalog. loadTags runs only
        // after both have arrived.
        MyApplication.getInstance().setLabelList(data);
        presenter.loadInterestLabels();
    }

    @Override
    public void onTagsSaved() {
        // Updates the cached user with the lists and id strings from the save click, so other
        // screens see the new tags without a reload.
        UserData userData = MyApplication.getInstance().getUserData();
        userData.getUserInfo().setSelfTagList(selfTags);
        userData.getUserInfo().setSelfTagIds(selfTagIds.toString());
        userData.getUserInfo().setInterestTagList(interestTags);
        userData.getUserInfo().setInterestTagIds(interestTagIds.toString());
        MyApplication.getInstance().updateUserData(userData);

        showToast("修改成功");
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void onSelfTagsSaved() {

    }

    @Override
    public void showInterestLabels(List<LabelData> list) {
        // The second catalog has arrived, so both lists can now be built.
        MyApplication.getInstance().setSecondaryLabelList(list);
        loadTags();
    }


    @Override
    protected void initData() {
        //保存数据

        rlBtnBack.setOnClickListener(this::onBackClicked);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ids are joined with commas in list order. For example, self tags with ids 4 and
                // 7 give "4,7".
                selfTagIds = new StringBuilder();
                for (int i = 0; i < selfTags.size(); i++) {
                    if (selfTagIds.length() > 0) {
                        selfTagIds.append(",");
                    }
                    selfTagIds.append(selfTags.get(i).getTagTemplateId());
                }

                interestTagIds = new StringBuilder();
                for (int i = 0; i < interestTags.size(); i++) {
                    if (interestTagIds.length() > 0) {
                        interestTagIds.append(",");
                    }
                    interestTagIds.append(interestTags.get(i).getTagTemplateId());
                }

                String i = interestTagIds.toString();
                // With no interest tags chosen, the literal text "null" is sent in place of an
                // empty string.
                if (interestTagIds.length() ==0){
                  i = "null";
                }

                // Checked after both strings are built. This guards the case where the saved self
                // list was already empty before any click.
                if (selfTagIds.length() == 0) {
                    showToast("最少选择一个个人标签");
                    return;
                }

                presenter.saveTags(selfTagIds.toString(), i);
            }
        });


    }
}
