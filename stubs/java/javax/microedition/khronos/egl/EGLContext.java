/*
 * Stand-in for the device's EGLContext: getEGL() hands out an EGL with one display and one
 * RGBA8888 GLES 2 config, so that AndroidApplication.initialize and AndroidGraphics run without
 * the device's native EGL.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new DeviceEGL();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    private static final class DeviceEGL implements EGL10 {
        private static final int EGL_ALPHA_SIZE = 0x3021;
        private static final int EGL_RED_SIZE = 0x3024;
        private static final int EGL_DEPTH_SIZE = 0x3025;

        private final EGLDisplay display = new EGLDisplay() {};
        private final EGLConfig config = new EGLConfig() {};
        private final EGLContext context = new EGLContext() {
            @Override
            public GL getGL() {
                return null;
            }
        };

        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return display;
        }

        public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
            // Version 1.4 is reported without any display being set up.
            majorMinor[0] = 1;
            majorMinor[1] = 4;
            return true;
        }

        public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
            if (configs != null && configSize > 0) configs[0] = config;
            // Every attribute list matches the one fixed config, unlike real EGL, which filters
            // configs by the attributes and may report none.
            numConfig[0] = 1;
            return true;
        }

        public boolean eglTerminate(EGLDisplay display) {
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
            value[0] = attribute >= EGL_ALPHA_SIZE && attribute <= EGL_RED_SIZE ? 8 : attribute == EGL_DEPTH_SIZE ? 16 : 0;
            return true;
        }

        public EGLContext eglGetCurrentContext() {
            return context;
        }
    }
}
