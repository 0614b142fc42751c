// Working replacement of NewbieGuide 2.x GuidePage: the views to highlight and the layout shown over them.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<View> highlights = new ArrayList<>();
    private final List<HighlightOptions> options = new ArrayList<>();
    private int layoutResId;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighlightOptions highlightOptions) {
        highlights.add(view);
        options.add(highlightOptions);
        return this;
    }

    /**
     * The library's setLayoutRes also takes ids of views in that layout that dismiss the page;
     * this one takes the layout id alone.
     */
    public GuidePage setLayoutRes(int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    public List<View> getHighlights() {
        return highlights;
    }

    public List<HighlightOptions> getHighlightOptions() {
        return options;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
