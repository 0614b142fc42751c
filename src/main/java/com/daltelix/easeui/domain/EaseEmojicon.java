/*
 * Expression entry holding a display name and an identity code, both fixed at construction.
 */
package com.daltelix.easeui.domain;

/**
 * One expression of the chat input's expression panel.
 */
public class EaseEmojicon {

    private final String name;
    private final String identityCode;

    public EaseEmojicon(String name, String identityCode) {
        this.name = name;
        this.identityCode = identityCode;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
