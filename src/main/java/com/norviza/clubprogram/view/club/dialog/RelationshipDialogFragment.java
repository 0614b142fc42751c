/*
 * Lets the user pick one of three fixed relations on a WheelView in the
 * dialog_fragment_select_list_choose layout. newInstanceWithOldData stores the earlier choice in
 * the arguments, onViewCreated turns it into a starting index, and the wheel's listener keeps
 * selectedIndex current as the user scrolls. onClick reads that index when confirm is pressed, so
 * setListener must run before then or the choice is lost.
 */
package com.norviza.clubprogram.view.club.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

import java.util.Arrays;
import java.util.List;

/**
 * Wheel picker for the guardian's relation to the child; opens on the relation chosen before.
 * Confirm reports the relation shown, and both buttons close the dialog.
 */
public class RelationshipDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final List<String> RELATIONS = Arrays.asList("父亲", "母亲", "其他监护人");

    private OnRelationSelectedListener listener;
    /**
     * An index into RELATIONS that starts at 0, so with no earlier choice, pressing confirm
     * without scrolling reports the first relation.
     */
    private int selectedIndex = 0;

    public static RelationshipDialogFragment newInstanceWithOldData(String oldRelation) {
        Bundle args = new Bundle();
        // A null relation is stored as well; it simply matches nothing later.
        args.putString("oldData", oldRelation);
        RelationshipDialogFragment fragment = new RelationshipDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnRelationSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_select_list_choose, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText("监护人身份");
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        WheelView wheelView = view.findViewById(R.id.wheel_list);
        wheelView.setDividerColor(Color.parseColor("#66000000"));
        wheelView.setTextColorOut(Color.parseColor("#727176"));
        wheelView.setTextColorCenter(Color.WHITE);
        // Not cyclic, so the wheel stops at both ends and the index stays between 0 and 2.
        wheelView.setCyclic(false);
        wheelView.setAdapter(new ArrayWheelAdapter<>(RELATIONS));
        wheelView.setOnItemSelectedListener(index -> selectedIndex = index);
        String oldRelation = getArguments() == null ? null : getArguments().getString("oldData");
        // Only an exact match is used; null or an unknown value leaves the start at index 0. The
        // second relation, for example, gives index 1, and both the wheel and selectedIndex are
        // set to it, because confirm reads selectedIndex rather than the wheel.
        if (RELATIONS.contains(oldRelation)) {
            selectedIndex = RELATIONS.indexOf(oldRelation);
            wheelView.setInitPosition(selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, cancel included, only dismisses.
        if (v.getId() == R.id.tv_confirm && listener != null) {
            listener.onRelationSelected(RELATIONS.get(selectedIndex));
        }
        dismiss();
    }

    public interface OnRelationSelectedListener {
        void onRelationSelected(String relation);
    }
}
