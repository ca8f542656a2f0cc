// Stand-in for the AndEngine engine: the font manager (fonts need no GPU upload here).
package org.andengine.opengl.font;

public class FontManager {
}
