package com.faceunity.core.entity;

/**
 * Stand-in for FaceUnity's FURenderOutputData: the rendered frame's texture.
 */
public class FURenderOutputData {

    private final FUTexture texture;

    public FURenderOutputData(FUTexture texture) {
        this.texture = texture;
    }

    public FUTexture getTexture() {
        return texture;
    }

    /**
     * Stand-in for FURenderOutputData.FUTexture: a GL texture id.
     */
    public static class FUTexture {

        private final int texId;

        public FUTexture(int texId) {
            this.texId = texId;
        }

        public int getTexId() {
            return texId;
        }
    }
}
