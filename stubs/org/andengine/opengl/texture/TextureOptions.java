// Stand-in for the AndEngine engine: texture sampling options (regions always tile their image when drawn).
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
