// Stand-in for Agora RTC 4.x io.agora.base.TextureBufferHelper: a helper thread on which callers run
// their texture work, and a wrapper that turns a texture id into a VideoFrame.TextureBuffer. No GL
// context is made on the thread.
package io.agora.base;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import io.agora.base.internal.video.EglBase;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class TextureBufferHelper {
    private final HandlerThread thread;
    private final Handler handler;
    private boolean disposed;

    private TextureBufferHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * sharedContext is not used, so nothing links this helper's thread to the caller's GL context.
     */
    public static TextureBufferHelper create(String threadName, EglBase.Context sharedContext) {
        return new TextureBufferHelper(threadName);
    }

    /**
     * Runs callable on the helper thread and waits for its result; an exception it throws comes
     * back as a RuntimeException.
     */
    public <V> V invoke(Callable<V> callable) {
        if (Looper.myLooper() == thread.getLooper()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        if (disposed) {
            throw new IllegalStateException("TextureBufferHelper is disposed");
        }
        FutureTask<V> task = new FutureTask<>(callable);
        handler.post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (java.util.concurrent.ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    public VideoFrame.TextureBuffer wrapTextureBuffer(int width, int height, VideoFrame.TextureBuffer.Type type,
                                                      int textureId, Matrix transformMatrix) {
        return new VideoFrame.TextureBuffer() {
            @Override
            public Type getType() {
                return type;
            }

            @Override
            public int getTextureId() {
                return textureId;
            }

            @Override
            public Matrix getTransformMatrix() {
                return transformMatrix;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            /**
             * A texture has no CPU copy here, so there is no I420 form of it.
             */
            @Override
            public VideoFrame.I420Buffer toI420() {
                throw new UnsupportedOperationException("no I420 copy of a texture in the stand-in");
            }

            // Does nothing and keeps no count, unlike the SDK's reference-counted texture buffers,
            // so release may be called any number of times.
            @Override
            public void release() {
            }
        };
    }

    /**
     * Only stops the thread; the SDK also frees the GL context it made there.
     */
    public void dispose() {
        disposed = true;
        thread.quitSafely();
    }
}
