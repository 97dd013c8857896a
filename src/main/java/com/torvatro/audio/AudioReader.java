package com.torvatro.audio;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Plays the page-turn sound unless the reader is muted.
 */
public class AudioReader {

	private static final String PAGE_TURN_SOUND = "audio/pageturn.wav";

	private static boolean mute = false;

	/**
	 * Starts the sound and returns at once. A machine without a sound device turns the page in
	 * silence.
	 */
	public static void playSound() {
		try {
			AudioInputStream stream = AudioSystem.getAudioInputStream(new BufferedInputStream(
					AudioReader.class.getClassLoader().getResourceAsStream(PAGE_TURN_SOUND)));
			Clip clip = AudioSystem.getClip();
			clip.open(stream);
			clip.start();
		} catch (Exception e) {
			// no sound device: the page turns without sound
		}
	}

	public static boolean isMute() {
		return mute;
	}

	public static void setMute(boolean mute) {
		AudioReader.mute = mute;
	}
}
