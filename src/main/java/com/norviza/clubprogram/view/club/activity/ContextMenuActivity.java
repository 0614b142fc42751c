/*
 * Builds a one-item menu in code: a translucent full-screen backdrop with a white delete label in
 * the centre. Tapping the label sets RESULT_DELETE and finishes; tapping the backdrop finishes
 * without setting any result.
 */
package com.norviza.clubprogram.view.club.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ClubUtils;

/**
 * Long-press menu of a list item. Its one entry, "删除", returns RESULT_DELETE to the caller;
 * a tap beside the menu or back returns RESULT_CANCELED.
 */
public class ContextMenuActivity extends Activity {

    /**
     * Distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell a delete apart
     * from the other outcomes.
     */
    public static final int RESULT_DELETE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0x66000000);
        // The label handles its own clicks, so only taps outside it reach this listener.
        root.setOnClickListener(v -> finish());

        TextView delete = new TextView(this);
        int padding = ClubUtils.dpToPx(this, 16);
        // Horizontal padding is three times the vertical padding, 48 dp by 16 dp.
        delete.setPadding(padding * 3, padding, padding * 3, padding);
        delete.setBackgroundColor(Color.WHITE);
        delete.setTextColor(Color.BLACK);
        delete.setText("删除");
        delete.setOnClickListener(v -> {
            setResult(RESULT_DELETE);
            finish();
        });
        root.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
