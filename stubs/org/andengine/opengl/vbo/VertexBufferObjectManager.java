// Stand-in for the AndEngine engine: the vertex buffer manager (nothing to manage without GL).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
