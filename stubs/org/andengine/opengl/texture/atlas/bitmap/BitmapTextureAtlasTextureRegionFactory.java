// Stand-in for the AndEngine engine: makes texture regions from image assets.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.debug.Debug;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** The region has the image's size; an asset that cannot be read is logged and gives an empty region. */
	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pTextureAtlas, Context pContext, String pAssetPath) {
		Bitmap bitmap = null;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Debug.e(e);
		}
		TextureRegion region = new TextureRegion(pTextureAtlas, 0, 0, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight(), bitmap);
		pTextureAtlas.addSource(region);
		return region;
	}
}
