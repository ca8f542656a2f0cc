// Stand-in for the AndEngine engine: the texture manager (there is no GPU memory to manage).
package org.andengine.opengl.texture;

public class TextureManager {
}
