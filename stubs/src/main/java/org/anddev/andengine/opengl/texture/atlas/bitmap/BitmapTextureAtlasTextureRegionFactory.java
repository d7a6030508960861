// Stand-in for AndEngine (GLES1): makes texture regions the size of asset images; only the image bounds are read.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Unlike AndEngine, this factory does not add the image to the atlas and loads no pixels. It only
 * reads the image bounds to size the region, and it throws if the image does not fit the atlas at
 * the given position.
 */
public class BitmapTextureAtlasTextureRegionFactory {

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final int[] size = readImageSize(pTextureAtlas, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TextureRegion(pTextureAtlas, pTexturePositionX, pTexturePositionY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pTextureAtlas,
			final Context pContext, final String pAssetPath, final int pTexturePositionX,
			final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final int[] size = readImageSize(pTextureAtlas, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TiledTextureRegion(pTextureAtlas, pTexturePositionX, pTexturePositionY, size[0], size[1],
				pTileColumns, pTileRows);
	}

	/** Width and height of the asset image, checked to fit the atlas at the given position. */
	private static int[] readImageSize(final BitmapTextureAtlas pTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + pAssetPath, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Asset " + pAssetPath + " is not an image.");
		}
		if (pTexturePositionX < 0 || pTexturePositionY < 0
				|| pTexturePositionX + options.outWidth > pTextureAtlas.getWidth()
				|| pTexturePositionY + options.outHeight > pTextureAtlas.getHeight()) {
			throw new IllegalArgumentException("Asset " + pAssetPath + " (" + options.outWidth + "x"
					+ options.outHeight + ") does not fit its " + pTextureAtlas.getWidth() + "x"
					+ pTextureAtlas.getHeight() + " atlas at " + pTexturePositionX + "," + pTexturePositionY + ".");
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
