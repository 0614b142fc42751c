/*
 * Stores two image references, one for the rule dialog and one for the share card, each returned
 * exactly as set and null until set.
 */
package com.norviza.clubprogram.entiy;

public class ShareRuleBean {

    private String ruleDialogPic;
    private String shareCardPic;

    public String getRuleDialogPic() {
        return ruleDialogPic;
    }

    public String getShareCardPic() {
        return shareCardPic;
    }

    public void setRuleDialogPic(String ruleDialogPic) {
        this.ruleDialogPic = ruleDialogPic;
    }

    public void setShareCardPic(String shareCardPic) {
        this.shareCardPic = shareCardPic;
    }
}
