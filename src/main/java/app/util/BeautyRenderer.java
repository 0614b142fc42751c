/*
 * Applies a beauty filter to camera video frames in place. Each frame is converted from I420 to
 * NV12 bytes, and the beauty engine renders from those bytes and the frame's texture on a GL
 * helper thread. The frame's buffer is then replaced with the resulting RGB texture. The helper is
 * created lazily on the first frame and torn down in release, and the optional listener hears
 * start and stop on that thread. processFrame and release are synchronized, so teardown waits for
 * a frame in progress.
 */
package app.util;

import android.graphics.Matrix;

import app.crypto.BeautySettings;
import app.crypto.ConfigManager;

import io.agora.base.TextureBufferHelper;
import io.agora.base.VideoFrame;
import io.agora.base.internal.video.YuvHelper;
import io.agora.rtc2.gl.EglBaseProvider;

import java.nio.ByteBuffer;

public class BeautyRenderer {
    private TextureBufferHelper textureHelper;
    private boolean enabled = true;
    private ConfigManager beautyManager = ConfigManager.getInstance();
    private int rotation;
    private RenderListener listener;
    private int textureId;
    /**
     * Direct buffer that receives the NV12 conversion; nv12Bytes is the array copy handed to the
     * beauty engine, and both are resized together.
     */
    private ByteBuffer nv12Buffer;
    private byte[] nv12Bytes;


    /**
     * Picks the blur mode from the face-detection confidence of face 0: 0.95 or more sets blur
     * type 3 with mask, and anything lower sets type 2 without mask. It writes only when the type
     * differs, and does nothing if the render kit or its face beauty is missing.
     */
    private void updateBeautyState() {

        if (com.faceunity.core.faceunity.FUAIKit.getInstance().getFaceProcessorGetConfidenceScore(0) >= 0.95) {
            if (com.faceunity.core.faceunity.FURenderKit.getInstance() == null || com.faceunity.core.faceunity.FURenderKit.getInstance().getFaceBeauty() == null) {
                return;
            }
            if (com.faceunity.core.faceunity.FURenderKit.getInstance().getFaceBeauty().getBlurType() != 3) {
                com.faceunity.core.faceunity.FURenderKit.getInstance().getFaceBeauty().setBlurType(3);
                com.faceunity.core.faceunity.FURenderKit.getInstance().getFaceBeauty().setEnableBlurUseMask(true);
            }
        } else {
            if (com.faceunity.core.faceunity.FURenderKit.getInstance() == null || com.faceunity.core.faceunity.FURenderKit.getInstance().getFaceBeauty() == null) {
                return;
            }
            if (com.faceunity.core.faceunity.FURenderKit.getInstance().getFaceBeauty().getBlurType() != 2) {
                com.faceunity.core.faceunity.FURenderKit.getInstance().getFaceBeauty().setBlurType(2);
                com.faceunity.core.faceunity.FURenderKit.getInstance().getFaceBeauty().setEnableBlurUseMask(false);
            }
        }
    }

    public interface RenderListener {
        void onStart();
        void onStop();
    }

    /**
     * Returns null only so it fits the callable that textureHelper.invoke takes; onRenderStop is
     * built the same way.
     */
    private Object onRenderStart() throws  Exception {
        if (listener != null) {
            listener.onStart();
        }
        return null;
    }

    private Integer renderTexture(int width, int height) throws Exception {
        return beautyManager.applyBeauty(nv12Bytes, textureId, width, height);
    }

    private Object onRenderStop() throws Exception {
        if (listener != null) {
            listener.onStop();
        }
        return null;
    }

    /**
     * Returns true when the frame passes untouched (renderer disabled) or was replaced; every
     * other path returns false and leaves the buffer as it was.
     */
    public synchronized boolean processFrame(VideoFrame videoFrame) {
        if (!enabled) return true;
        if (textureHelper == null) {
            textureHelper = TextureBufferHelper.create("STRender", EglBaseProvider.instance().getRootEglBase().getEglBaseContext());
            if (textureHelper != null) {
                textureHelper.invoke(() -> onRenderStart());
            }
        }

        VideoFrame.Buffer buffer = videoFrame.getBuffer();
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        int rotation = videoFrame.getRotation();
        Matrix matrix = new Matrix();

        int captureWidth =  width;
        int captureHeight = height;
        // nv12 byte buffer init
        boolean configChanged = false;
        // NV12 holds width*height luma bytes plus half that again for chroma, so 1280x720 gives
        // 1382400 bytes.
        int newBufferLen = (int) (captureWidth * captureHeight * 3.0F / 2.0F + 0.5F);
        if (nv12Buffer == null || nv12Buffer.capacity() != newBufferLen) {
            if (nv12Buffer != null) {
                nv12Buffer.clear();
            }
            nv12Buffer = ByteBuffer.allocateDirect(newBufferLen);

            nv12Bytes = new byte[newBufferLen];
            configChanged = true;
        }
        VideoFrame.I420Buffer i420Buffer = buffer.toI420();
        YuvHelper.I420ToNV12(i420Buffer.getDataY(), i420Buffer.getStrideY(), i420Buffer.getDataV(), i420Buffer.getStrideV(), i420Buffer.getDataU(), i420Buffer.getStrideU(), nv12Buffer, captureWidth, captureHeight);
        nv12Buffer.position(0);
        nv12Buffer.get(nv12Bytes);
        i420Buffer.release();

        if (this.rotation != rotation) {
            this.rotation = rotation;
            configChanged = true;
        }

        // The first frame after a size or rotation change only refreshes the buffers and the
        // stored rotation, and is not rendered.
        if (configChanged) {
            return false;
        }
        beautyManager.setCameraInfo(videoFrame.getRotation(), videoFrame.getSourceType() == VideoFrame.SourceType.kFrontCamera);

        if (BeautySettings.deviceLevel>1){
            updateBeautyState();
        }

        int beautyTexId = -1;
        textureId = 0;
        // Only texture-backed frames are rendered; other buffers leave beautyTexId at -1 and end
        // in the false return below.
        if (this.textureHelper != null && videoFrame.getBuffer() instanceof VideoFrame.TextureBuffer) {
            textureId = ((VideoFrame.TextureBuffer) videoFrame.getBuffer()).getTextureId();
            if (textureId == 0) return false;
            matrix = ((VideoFrame.TextureBuffer) videoFrame.getBuffer()).getTransformMatrix();
            // Runs applyBeauty on the helper's GL thread with the current NV12 bytes and input
            // texture; invoke hands back the texture id it returns.
            beautyTexId = textureHelper.invoke(() -> renderTexture(width, height));
        }

        if (beautyTexId <= 0) {
            return false;
        }

        if (textureHelper != null) {
            videoFrame.replaceBuffer(textureHelper.wrapTextureBuffer(width, height, VideoFrame.TextureBuffer.Type.RGB, beautyTexId, matrix), this.rotation, videoFrame.getTimestampNs());
        }

        return true;
    }

    /**
     * Disables first, so frames arriving after teardown pass through.
     */
    public synchronized void release() {
        enabled = false;
        if (textureHelper != null) {
            textureHelper.invoke(() -> onRenderStop());
            boolean success = false;
            // Retries dispose every 200 ms until it succeeds, ignoring interrupts, so release
            // returns only once the helper is gone. Nulling it afterward makes a later enabled
            // frame build a new one.
            while (!success) {
                try {
                    textureHelper.dispose();
                    success = true;
                } catch (Exception e) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ignore) {

                    }
                }
            }
            textureHelper = null;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }
}
