// Stand-in for the AndEngine engine: a sound; playing it does nothing, as there is no audio here.
package org.andengine.audio.sound;

public class Sound {
	public void play() {
	}
}
