// Stand-in for the AndEngine engine: the sound manager (there is no audio output here).
package org.andengine.audio.sound;

public class SoundManager {
}
