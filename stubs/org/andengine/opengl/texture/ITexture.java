// Stand-in for the AndEngine engine: a texture (here only a token handed to regions and fonts).
package org.andengine.opengl.texture;

public interface ITexture {
	void load();
	void unload();
}
