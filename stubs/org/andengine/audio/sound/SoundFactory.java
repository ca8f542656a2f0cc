// Stand-in for the AndEngine engine: makes sounds from raw resources.
package org.andengine.audio.sound;

import android.content.Context;

public class SoundFactory {
	/**
	 * The resource is not read here; AndEngine's factory loads it into the sound manager's pool.
	 */
	public static Sound createSoundFromResource(SoundManager pSoundManager, Context pContext, int pSoundResID) {
		return new Sound();
	}
}
