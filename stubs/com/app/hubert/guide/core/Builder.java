// Working replacement of NewbieGuide 2.x Builder: collects label, pages and listener for a Controller.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    final Activity activity;
    final List<GuidePage> pages = new ArrayList<>();
    String label;
    boolean alwaysShow;
    OnGuideChangedListener onGuideChangedListener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * The library's Builder also has show(), which builds and shows in one call; this stub can
     * only build.
     */
    public Controller build() {
        if (label == null || label.isEmpty()) {
            throw new IllegalArgumentException("a guide needs a label: call setLabel() before build()");
        }
        return new Controller(this);
    }
}
