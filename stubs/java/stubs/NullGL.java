/*
 * Stand-in for the device's OpenGL ES: a GL20 and a GL10 that draw nothing. Shaders report
 * compiled and linked, framebuffers complete, and glGen* and glCreate* hand out fresh ids, so
 * that libGDX's textures, shaders and batches can be made and used.
 */
package stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class NullGL {
    private static final AtomicInteger ids = new AtomicInteger(1);

    private NullGL() {
    }

    public static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                            IntBuffer buffer = (IntBuffer) args[1];
                            for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, ids.getAndIncrement());
                            return null;
                        }
                        return ids.getAndIncrement();
                    }
                    switch (name) {
                        case "glGetShaderiv":
                        case "glGetProgramiv":
                            int pname = (Integer) args[1];
                            ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                            return null;
                        // A real driver reports its own limits, but here GL_MAX_TEXTURE_SIZE is
                        // always 4096 and any other integer queried this way is 0.
                        case "glGetIntegerv":
                            ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                            return null;
                        case "glCheckFramebufferStatus":
                            return GL20.GL_FRAMEBUFFER_COMPLETE;
                        default:
                            return defaultValue(method.getReturnType());
                    }
                });
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> defaultValue(method.getReturnType()));
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        // String queries such as glGetString give an empty string here, where real OpenGL ES names
        // the vendor, renderer and version.
        if (type == String.class) return "";
        return null;
    }
}
