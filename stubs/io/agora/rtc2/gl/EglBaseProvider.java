// Stand-in for Agora RTC 4.x io.agora.rtc2.gl.EglBaseProvider: hands out one root EglBase whose
// context is a plain handle (no EGL is set up).
package io.agora.rtc2.gl;

import io.agora.base.internal.video.EglBase;

public class EglBaseProvider {
    private static EglBaseProvider instance;

    /**
     * A bare marker: unlike the SDK's root EGL context, it holds no GL state to share.
     */
    private final EglBase.Context rootContext = new EglBase.Context() {
    };
    private final EglBase rootEglBase = new EglBase() {
        @Override
        public Context getEglBaseContext() {
            return rootContext;
        }
    };

    public static synchronized EglBaseProvider instance() {
        if (instance == null) {
            instance = new EglBaseProvider();
        }
        return instance;
    }

    public EglBase getRootEglBase() {
        return rootEglBase;
    }
}
