// Stand-in for Agora RTC 4.x io.agora.base.internal.video.YuvHelper (native in the SDK): the I420 to
// NV12 conversion, done here in Java.
package io.agora.base.internal.video;

import java.nio.ByteBuffer;

public class YuvHelper {

    /**
     * Writes the Y plane (width x height) to dst, followed by the U and V samples interleaved
     * (U first) at half resolution, rounded up. dst needs width*height + 2*ceil(w/2)*ceil(h/2)
     * bytes from its start. The source buffers' positions are not moved.
     */
    public static void I420ToNV12(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                  ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int out = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dst.put(out++, srcY.get(row * srcStrideY + col));
            }
        }
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                dst.put(out++, srcU.get(row * srcStrideU + col));
                dst.put(out++, srcV.get(row * srcStrideV + col));
            }
        }
    }
}
