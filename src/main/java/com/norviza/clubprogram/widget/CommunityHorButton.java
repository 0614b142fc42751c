/*
 * A row of five columns, each with a top text and a bottom text, where exactly one column is
 * selected at a time. Taps and setClick both go through selectPair, which clears all ten texts and
 * then selects one pair. Columns 2, 3 and 4 take their texts from a skill-template list. The list
 * is loaded at construction and can be replaced with setSkillTemplateData. The listener interface
 * and its setter do nothing, so a selection is never reported outside this view.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.ClubUtils;

import com.norviza.clubprogram.entiy.community.SkillTemplateData;

import goodnight.not.club.R;

import java.util.List;

/**
 * (0排序，1失恋,2.游戏,3.夜猫子,4.早起者)
 */
public class CommunityHorButton extends LinearLayout {

    private LinearLayout newestLayout;
    private LinearLayout loveLayout;
    private LinearLayout gameLayout;
    private LinearLayout sleepLayout;
    private LinearLayout awakeLayout;
    private TextView newestTopText;
    private TextView newestBottomText;
    private TextView loveTopText;
    private TextView loveBottomText;
    private TextView gameTopText;
    private TextView gameBottomText;
    private TextView sleepTopText;
    private TextView sleepBottomText;
    private TextView awakeTopText;
    private TextView awakeBottomText;

    /**
     * bindTexts reads indices 2, 3 and 4. The list must therefore hold at least five entries, or
     * an IndexOutOfBoundsException is thrown, and a null list throws a NullPointerException.
     */
    public List<SkillTemplateData> skillTemplates;

    public CommunityHorButton(Context context) {
        this(context, null);
    }

    /**
     * This must run after the constructor has inflated the layout, or every lookup returns null.
     */
    private void initViews() {
        newestLayout = (LinearLayout) findViewById(R.id.ll_newest);
        newestTopText = (TextView) findViewById(R.id.tv_newest_top);
        newestBottomText = (TextView) findViewById(R.id.tv_newest_bottom);

        loveLayout = (LinearLayout) findViewById(R.id.ll_love);
        loveTopText = (TextView) findViewById(R.id.tv_love_top);
        loveBottomText = (TextView) findViewById(R.id.tv_love_bottom);

        gameLayout = (LinearLayout) findViewById(R.id.ll_game);
        gameTopText = (TextView) findViewById(R.id.tv_game_top);
        gameBottomText = (TextView) findViewById(R.id.tv_game_bottom);

        sleepLayout = (LinearLayout) findViewById(R.id.ll_sleep);
        sleepTopText = (TextView) findViewById(R.id.tv_sleep_top);
        sleepBottomText = (TextView) findViewById(R.id.tv_sleep_bottom);

        awakeLayout = (LinearLayout) findViewById(R.id.ll_awake);
        awakeTopText = (TextView) findViewById(R.id.tv_awake_top);
        awakeBottomText = (TextView) findViewById(R.id.tv_awake_bottom);
    }

    private void setListeners() {
        // Each tap only moves the selection highlight; no outside callback is invoked.
        newestLayout.setOnClickListener(v -> this.onNewestClick(v));
        loveLayout.setOnClickListener(v -> this.onLoveClick(v));
        gameLayout.setOnClickListener(v -> this.onGameClick(v));
        sleepLayout.setOnClickListener(v -> this.onSleepClick(v));
        awakeLayout.setOnClickListener(v -> this.onAwakeClick(v));
    }

    private void onNewestClick(View v) {
        selectPair(newestTopText, newestBottomText);
    }

    private void onLoveClick(View v) {
        selectPair(loveTopText, loveBottomText);
    }

    private void onGameClick(View v) {
        selectPair(gameTopText, gameBottomText);
    }

    private void onSleepClick(View v) {
        selectPair(sleepTopText, sleepBottomText);
    }

    private void onAwakeClick(View v) {
        selectPair(awakeTopText, awakeBottomText);
    }

    /**
     * Everything is cleared before the chosen pair is set, so re-selecting the current pair still
     * leaves it selected. Reversing the order would unselect the pair that was just chosen.
     */
    private void selectPair(TextView topText, TextView bottomText) {
        newestTopText.setSelected(false);
        newestBottomText.setSelected(false);

        loveTopText.setSelected(false);
        loveBottomText.setSelected(false);

        gameTopText.setSelected(false);
        gameBottomText.setSelected(false);

        sleepTopText.setSelected(false);
        sleepBottomText.setSelected(false);

        awakeTopText.setSelected(false);
        awakeBottomText.setSelected(false);

        topText.setSelected(true);
        bottomText.setSelected(true);
    }


    public CommunityHorButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. bindTexts needs both the text views from initViews and the list from
     * loadSkillTemplates. No column is selected until setClick or a tap.
     */
    public CommunityHorButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_community_check_button, this, true);
        loadSkillTemplates();
        initViews();
        setListeners();
        bindTexts();
    }

    public void loadSkillTemplates() {
        skillTemplates = ClubUtils.getSkillTemplates();
    }

    /**
     * Entry 2 fills the game column, entry 3 the sleep column and entry 4 the awake column, each
     * with the title on top and the name below. The newest and love columns keep whatever text the
     * layout gives them.
     */
    public void bindTexts() {
        gameTopText.setText(skillTemplates.get(2).getTitle());
        gameBottomText.setText(skillTemplates.get(2).getName());
        sleepTopText.setText(skillTemplates.get(3).getTitle());
        sleepBottomText.setText(skillTemplates.get(3).getName());
        awakeTopText.setText(skillTemplates.get(4).getTitle());
        awakeBottomText.setText(skillTemplates.get(4).getName());
    }

    /**
     * 设置选中项
     * @param i
     */
    public void setClick(int i) {
        // Only 1 through 4 pick their own columns. Every other value, such as 0, 7 or -1, selects
        // the newest column.
        switch (i) {
            case 1://1失恋
                selectPair(loveTopText, loveBottomText);
                break;
            case 2:
                selectPair(gameTopText, gameBottomText);
                break;
            case 3:
                selectPair(sleepTopText, sleepBottomText);
                break;
            case 4:
                selectPair(awakeTopText, awakeBottomText);
                break;
            case 0:
            default:
                selectPair(newestTopText, newestBottomText);
                break;
        }
    }

    /**
     * The interface has no methods, and the setter ignores its argument.
     */
    public interface OnButtonClickListener {
    }

    public void setOnButtonClickListen(OnButtonClickListener listener) {
    }

    /**
     * The new list is bound straight away, so it must meet the same size rule as the field. The
     * current selection is not changed.
     */
    public void setSkillTemplateData(List<SkillTemplateData> skillTemplates) {
        this.skillTemplates = skillTemplates;
        this.bindTexts();
    }
}
