/*
 * Holds three values: an int addPub, an assetDiamond String and a list of String award entries.
 */
package com.norviza.clubprogram.entiy;

import java.util.List;

public class PubGiftResultBean {
    private int addPub;
    private String assetDiamond;
    /**
     * This list is null until it is set, and the getter returns it as is rather than substituting
     * an empty list.
     */
    private List<String> luckGiftPondAwardList;

    public int getAddPub() {
        return addPub;
    }

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public List<String> getLuckGiftPondAwardList() {
        return luckGiftPondAwardList;
    }

    public void setAddPub(int addPub) {
        this.addPub = addPub;
    }

    public void setAssetDiamond(String assetDiamond) {
        this.assetDiamond = assetDiamond;
    }

    public void setLuckGiftPondAwardList(List<String> luckGiftPondAwardList) {
        this.luckGiftPondAwardList = luckGiftPondAwardList;
    }
}
