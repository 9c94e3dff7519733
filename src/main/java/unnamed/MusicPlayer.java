/*
 * Holds a MIDI background player and an effect player, plus a flag recording whether sound is
 * wanted; turning the flag off stops the music at once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MusicPlayer {

	private Player midiPlayer;
	private Player effectPlayer;
	private boolean enabled;

	/**
	 * Releases both players first, so a second call replaces the running music rather than adding
	 * to it. An IOException closes and clears the MIDI player, and a MediaException goes through
	 * stopMusic.
	 */
	public final void playMusic() {
		try {
			this.releasePlayers(); 

			if (midiPlayer != null) {
				midiPlayer.deallocate();
			}
			InputStream is = this.getClass().getResourceAsStream("/beatles.mid");
			midiPlayer = Manager.createPlayer(is, "audio/midi");
			// Standard MMAPI order: realize, then prefetch, then start.
			midiPlayer.realize();
			midiPlayer.prefetch();
			midiPlayer.start();
		} catch (IOException ex) {
			ex.printStackTrace();
			if (midiPlayer != null) {
				midiPlayer.close();
				midiPlayer = null;
			}
		} catch (MediaException ex) {
			ex.printStackTrace();
			this.stopMusic();
		}
	}

	public final void stopMusic() {
		if (midiPlayer != null) {
			midiPlayer.close();
			midiPlayer = null;
		}
	}

	public final void releasePlayers() {
		if (midiPlayer != null) {
			midiPlayer.close();
			midiPlayer = null;
		}
		if (effectPlayer != null) {
			effectPlayer.close();
			effectPlayer = null;
		}
	}

	/**
	 * Enabling only sets the flag; playback starts when playMusic is called.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			this.stopMusic();
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
