// Stand-in for AndEngine (GLES1): records the texture atlases loaded into the engine.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

	private final ArrayList<BitmapTextureAtlas> mTextures = new ArrayList<BitmapTextureAtlas>();

	/**
	 * Duplicates are kept here; AndEngine ignores an atlas that is already loaded.
	 */
	public void loadTexture(final BitmapTextureAtlas pTexture) {
		this.mTextures.add(pTexture);
	}

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
		this.mTextures.addAll(Arrays.asList(pTextures));
	}
}
