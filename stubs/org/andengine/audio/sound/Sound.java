// Stand-in for the AndEngine engine: a sound; playing it only counts the call, as there is no audio here.
package org.andengine.audio.sound;

public class Sound {
	private int mPlayCount;

	public void play() {
		mPlayCount++;
	}

	public int getPlayCount() {
		return mPlayCount;
	}
}
