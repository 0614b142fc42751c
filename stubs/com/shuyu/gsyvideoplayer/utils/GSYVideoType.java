package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoType: keeps the global show type and render type the app
 * sets. Nothing is decoded or drawn, so the values are only stored and read back.
 */
public class GSYVideoType {

    private static int sShowType = 0;

    private static int sRenderType = 0;

    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }

    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }

    public static int getRenderType() {
        return sRenderType;
    }
}
