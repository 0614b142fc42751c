/*
 * Holds a gift list response: counters for locked, received and sent gifts, plus three lists of
 * GiftTempListBean entries (general, received and sent). Each entry describes one gift template
 * with image URLs, a name, a diamond price as text, a count and isLock and isLuck flags.
 * GiftTempListBean defines a natural order through compareTo. Sorting with Collections.sort or
 * List.sort therefore puts entries with a higher isLock first and, among equal isLock values, puts
 * the higher giftTemplateId first.
 */
package com.norviza.clubprogram.entiy.my;

import java.util.List;

public class GiftListBean {

    private int lockCount;
    private int totalReceiveCount;
    private int totalSendCount;
    /**
     * All three lists share one element type. The getters return the stored references, so sorting
     * a list in place changes what later calls to its getter return.
     */
    private List<GiftTempListBean> giftTempList;
    private List<GiftTempListBean> receiveGifttempList;
    private List<GiftTempListBean> sendGifttempList;

    public List<GiftTempListBean> getGiftTempList() {
        return giftTempList;
    }

    public int getLockCount() {
        return lockCount;
    }

    public List<GiftTempListBean> getReceiveGifttempList() {
        return receiveGifttempList;
    }

    public List<GiftTempListBean> getSendGifttempList() {
        return sendGifttempList;
    }

    public int getTotalReceiveCount() {
        return totalReceiveCount;
    }

    public int getTotalSendCount() {
        return totalSendCount;
    }

    public void setGiftTempList(List<GiftTempListBean> giftTempList) {
        this.giftTempList = giftTempList;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    public void setReceiveGifttempList(List<GiftTempListBean> receiveGifttempList) {
        this.receiveGifttempList = receiveGifttempList;
    }

    public void setSendGifttempList(List<GiftTempListBean> sendGifttempList) {
        this.sendGifttempList = sendGifttempList;
    }

    public void setTotalReceiveCount(int totalReceiveCount) {
        this.totalReceiveCount = totalReceiveCount;
    }

    public void setTotalSendCount(int totalSendCount) {
        this.totalSendCount = totalSendCount;
    }

    public static class GiftTempListBean implements Comparable<GiftTempListBean>{

        private String cartoonUrl;
        private int count;
        private String diamond;
        private int giftTemplateId;
        private int isLock;
        private int isLuck;
        private String labelUrl;
        private String logo;
        private String name;
        private String shadowLogo;

        public String getCartoonUrl() {
            return cartoonUrl;
        }

        public int getCount() {
            return count;
        }

        public String getDiamond() {
            return diamond;
        }

        public int getGiftTemplateId() {
            return giftTemplateId;
        }

        public int getIsLock() {
            return isLock;
        }

        public int getIsLuck() {
            return isLuck;
        }

        public String getLabelUrl() {
            return labelUrl;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getShadowLogo() {
            return shadowLogo;
        }

        public void setCartoonUrl(String cartoonUrl) {
            this.cartoonUrl = cartoonUrl;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDiamond(String diamond) {
            this.diamond = diamond;
        }

        public void setGiftTemplateId(int giftTemplateId) {
            this.giftTemplateId = giftTemplateId;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }

        public void setIsLuck(int isLuck) {
            this.isLuck = isLuck;
        }

        public void setLabelUrl(String labelUrl) {
            this.labelUrl = labelUrl;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShadowLogo(String shadowLogo) {
            this.shadowLogo = shadowLogo;
        }

        /**
         * Each comparison passes the argument first, which gives descending order. Example: with
         * this.isLock 1 and the other's 0, Integer.compare(0, 1) is -1, so the entry with isLock 1
         * sorts first. With equal isLock values and ids 7 (this) and 3, Integer.compare(3, 7) is
         * -1, so 7 comes before 3. Integer.compare avoids the overflow that subtracting the values
         * could cause.
         */
        @Override
        public int compareTo(GiftTempListBean giftTempListBean) {
            // Lock state is the primary key and the template id only breaks ties. Entries equal in
            // both fields compare as 0 and keep their input order under a stable sort such as
            // List.sort.
            if(isLock != giftTempListBean.getIsLock())
                return Integer.compare(giftTempListBean.getIsLock(), isLock);
            else
                return Integer.compare(giftTempListBean.getGiftTemplateId(), giftTemplateId);
        }
    }
}
