package com.faceunity.nama.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.faceunity.nama.data.FaceUnityDataFactory;

/**
 * Stand-in for the FaceUnity demo module's FaceUnityView (the beauty panel), in the app's variant
 * with a save button. The stand-in has no sliders: it shows only the save button ("保存"), which
 * reports to the save callback.
 */
public class FaceUnityView extends FrameLayout {

    private FaceUnityDataFactory dataFactory;

    private SaveCallback saveCallback;

    public FaceUnityView(Context context) {
        this(context, null);
    }

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView save = new TextView(context);
        save.setText("保存");
        save.setTextColor(Color.WHITE);
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveCallback != null) {
                    saveCallback.onSave();
                }
            }
        });
        addView(save, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void bindDataFactory(FaceUnityDataFactory dataFactory) {
        this.dataFactory = dataFactory;
    }

    public void setSaveCallback(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    /**
     * The user saved the current beauty settings.
     */
    public interface SaveCallback {
        void onSave();
    }
}
