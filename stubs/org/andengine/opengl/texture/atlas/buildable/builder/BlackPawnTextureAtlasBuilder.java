// Stand-in for the AndEngine engine: black-pawn rectangle packing of an atlas's images.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;

public class BlackPawnTextureAtlasBuilder<S extends TextureRegion, A extends BitmapTextureAtlas> implements ITextureAtlasBuilder<S, A> {
	private final int mBorderSpacing, mSourceSpacing, mSourcePadding;

	public BlackPawnTextureAtlasBuilder(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
		mBorderSpacing = pBorderSpacing;
		mSourceSpacing = pSourceSpacing;
		mSourcePadding = pSourcePadding;
	}

	/** Largest images first; the spacing is kept between images, not at the atlas edges. */
	@Override
	public void build(A pTextureAtlas, List<S> pSources) throws TextureAtlasBuilderException {
		List<S> sources = new ArrayList<>(pSources);
		sources.sort((a, b) -> b.getSourceWidth() * b.getSourceHeight() - a.getSourceWidth() * a.getSourceHeight());
		Node root = new Node(mBorderSpacing, mBorderSpacing, pTextureAtlas.getWidth() - 2 * mBorderSpacing, pTextureAtlas.getHeight() - 2 * mBorderSpacing);
		for (S source : sources) {
			Node node = root.insert(source.getSourceWidth() + 2 * mSourcePadding, source.getSourceHeight() + 2 * mSourcePadding, mSourceSpacing);
			if (node == null) {
				throw new TextureAtlasBuilderException("Could not place a " + source.getSourceWidth() + "x" + source.getSourceHeight() + " image");
			}
			// Only the position is recorded; AndEngine also adds the image to the atlas there,
			// while here Sprite draws from the region's own bitmap.
			source.setTexturePosition(node.mX + mSourcePadding, node.mY + mSourcePadding);
		}
	}

	private static class Node {
		final int mX, mY, mWidth, mHeight;
		Node mFirst, mSecond;
		boolean mUsed;

		Node(int pX, int pY, int pWidth, int pHeight) {
			mX = pX;
			mY = pY;
			mWidth = pWidth;
			mHeight = pHeight;
		}

		Node insert(int pWidth, int pHeight, int pSpacing) {
			if (mFirst != null) {
				Node node = mFirst.insert(pWidth, pHeight, pSpacing);
				return node != null ? node : mSecond.insert(pWidth, pHeight, pSpacing);
			}
			if (mUsed || pWidth > mWidth || pHeight > mHeight) {
				return null;
			}
			if (pWidth == mWidth && pHeight == mHeight) {
				mUsed = true;
				return this;
			}
			if (mWidth - pWidth > mHeight - pHeight) {
				mFirst = new Node(mX, mY, pWidth, mHeight);
				mSecond = new Node(mX + pWidth + pSpacing, mY, mWidth - pWidth - pSpacing, mHeight);
			} else {
				mFirst = new Node(mX, mY, mWidth, pHeight);
				mSecond = new Node(mX, mY + pHeight + pSpacing, mWidth, mHeight - pHeight - pSpacing);
			}
			return mFirst.insert(pWidth, pHeight, pSpacing);
		}
	}
}
