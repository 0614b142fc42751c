/*
 * Groups template beans into three separate lists: audio, image and text. Each setter stores the
 * list reference it is given, and each getter returns that same reference, with no copying or
 * filtering.
 */
package com.norviza.clubprogram.entiy.club;

import java.util.List;

public class AccostTemplateResultBean {

    /**
     * Each list stays null until its setter runs, so callers must check it before iterating.
     */
    private List<AccostTemplateBean> audio;
    private List<AccostTemplateBean> image;
    private List<AccostTemplateBean> text;

    public List<AccostTemplateBean> getAudio() {
        return audio;
    }

    public void setAudio(List<AccostTemplateBean> audio) {
        this.audio = audio;
    }

    public List<AccostTemplateBean> getImage() {
        return image;
    }

    public void setImage(List<AccostTemplateBean> image) {
        this.image = image;
    }

    public List<AccostTemplateBean> getText() {
        return text;
    }

    public void setText(List<AccostTemplateBean> text) {
        this.text = text;
    }
}
