// Renderer stand-in of the Robolectric host: GL20 and GL10 proxies that hand out new object names,
// report shaders compiled and programs linked, and do nothing else.
package com.renvabex.candyland.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn {
    private static int names;

    private GLStandIn() {
    }

    public static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGenTexture": case "glGenBuffer": case "glGenFramebuffer": case "glGenRenderbuffer":
                case "glCreateShader": case "glCreateProgram":
                    return ++names;
                case "glGenTextures": case "glGenBuffers": case "glGenFramebuffers": case "glGenRenderbuffers":
                    IntBuffer generated = (IntBuffer) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) generated.put(generated.position() + i, ++names);
                    return null;
                case "glGetShaderiv": case "glGetProgramiv":
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                case "glCheckFramebufferStatus":
                    // Framebuffers always read as complete here, whatever is attached to them.
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                default:
                    return nothing(method.getReturnType());
            }
        });
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> nothing(method.getReturnType()));
    }

    private static Object nothing(Class<?> type) {
        if (type == int.class) return 0;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == String.class) return "";
        return null;
    }
}
