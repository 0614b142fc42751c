// Stand-in for Agora RTC 4.x io.agora.base.internal.video.EglBase: only the shared-context handle
// that TextureBufferHelper.create takes. No EGL context is made; nothing is rendered here.
package io.agora.base.internal.video;

public interface EglBase {

    interface Context {
    }

    Context getEglBaseContext();
}
