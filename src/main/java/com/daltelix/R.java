package com.daltelix;

public final class R {
    private R() {
    }
}
