/*
 * Holds a description, a list of image strings and a name, and implements Serializable so it can
 * be written with Java serialization.
 */
package com.norviza.clubprogram.entiy;

import java.io.Serializable;
import java.util.List;

/**
 * 定制礼物培养申请提交需要混存的游戏数据
 */
public class CustomGiftSubmitBean implements Serializable {

    private String customGiftDesc;    //文字描述
    /**
     * Serialization works only if the concrete List set here is itself serializable, as ArrayList
     * is; with no serialVersionUID declared, changing fields changes the computed one.
     */
    private List<String> customGiftImgs;   //形象图
    private String customGiftName;   //定制名称

    public String getCustomGiftDesc() {
        return customGiftDesc;
    }

    public List<String> getCustomGiftImgs() {
        return customGiftImgs;
    }

    public String getCustomGiftName() {
        return customGiftName;
    }

    public void setCustomGiftDesc(String customGiftDesc) {
        this.customGiftDesc = customGiftDesc;
    }

    public void setCustomGiftImgs(List<String> customGiftImgs) {
        this.customGiftImgs = customGiftImgs;
    }

    public void setCustomGiftName(String customGiftName) {
        this.customGiftName = customGiftName;
    }
}
