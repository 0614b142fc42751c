/*
 * Style values for message rows, assembled with a builder: each builder setter stores one value
 * and returns the builder so calls chain, and build copies all four values into a new style. After
 * building, only showUserNick can change.
 */
package com.daltelix.easeui.model.styles;

import android.graphics.drawable.Drawable;

/**
 * Look of the rows of a chat message list, built from the list's attributes.
 */
public class EaseMessageListItemStyle {

    private boolean showAvatar;
    private boolean showUserNick;
    private Drawable myBubbleBg;
    private Drawable otherBubbleBg;

    /**
     * Private, so a style comes only from Builder.build; builder fields that were never set keep
     * the Java defaults, false and null.
     */
    private EaseMessageListItemStyle(Builder builder) {
        showAvatar = builder.showAvatar;
        showUserNick = builder.showUserNick;
        myBubbleBg = builder.myBubbleBg;
        otherBubbleBg = builder.otherBubbleBg;
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public static final class Builder {
        private boolean showAvatar;
        private boolean showUserNick;
        private Drawable myBubbleBg;
        private Drawable otherBubbleBg;

        public Builder showAvatar(boolean showAvatar) {
            this.showAvatar = showAvatar;
            return this;
        }

        public Builder showUserNick(boolean showUserNick) {
            this.showUserNick = showUserNick;
            return this;
        }

        public Builder myBubbleBg(Drawable myBubbleBg) {
            this.myBubbleBg = myBubbleBg;
            return this;
        }

        public Builder otherBuddleBg(Drawable otherBubbleBg) {
            this.otherBubbleBg = otherBubbleBg;
            return this;
        }

        /**
         * Each call makes a new style, so one builder can produce several independent styles.
         */
        public EaseMessageListItemStyle build() {
            return new EaseMessageListItemStyle(this);
        }
    }
}
