import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundClip
{
	public String contentType;
	public byte[] mediaData;
	public Player player;


	/**
	 * Creates the player if needed, then prefetches it while the mixer grants a slot for
	 * contentType.
	 */
	public final void prefetch()
	{
		if (player != null || createPlayer()) {
			VolumeControl2 host = VolumeControl2.getInstance();
			boolean firstTry = true;
			boolean done = false;

			// prefetch while the mixer hands out slots; retry after any failure
			while (!done) {
				try {
					synchronized (host) {
						int slot;
						if (player.getState() != Player.PREFETCHED
							&& (slot = host.mixer.findSlot(firstTry, contentType)) != -1) {
							player.prefetch();
							host.mixer.store(this, slot);
						} else {
							done = true;
						}
					}
				} catch (Throwable t) {
					firstTry = false;
				}
			}

		}
	}


	public final void releaseResources()
	{
		// Any failure, including a missing player, is swallowed.
		try {
			synchronized (VolumeControl2.getInstance()) {
				VolumeControl2.getInstance().mixer.release(this);
				player.deallocate();
			}
		} catch (Throwable t) {
			return;
		}
	}


	public final void closePlayer() {
		// if no player, nothing to do
		if (player == null) {
			return;
		}

		// ensure thread-safe access to shared resources
		synchronized (VolumeControl2.getInstance()) {
			// unregister this sound clip from the mixer
			VolumeControl2.getInstance().mixer.release(this);

			// try to close the player, ignoring any exceptions
			try {
				player.close();
			} catch (Exception ignore) {
			}

			// null out the player reference
			player = null;
		}
		// request garbage collection of the freed resources
		Runtime.getRuntime().gc();
	}


	public final int getPlayerState()
	{
		// With no player this returns 0, the value of Player.CLOSED.
		int state = 0;
		synchronized (VolumeControl2.getInstance()) {
			if (player != null) {
				state = player.getState();
			}
		}
		return state;
	}


	public final void resetPlayer()
	{
		// Holding the lock across close and create keeps other synchronized callers from seeing
		// the clip without a player in between.
		synchronized (VolumeControl2.getInstance()) {
			closePlayer();
			createPlayer();
		}
	}


	public final boolean createPlayer()
	{
		try {
			synchronized (VolumeControl2.getInstance()) {
				ByteArrayInputStream stream = new ByteArrayInputStream(ByteArrays.passThrough(mediaData));
				player = Manager.createPlayer(stream, contentType);
				player.realize();
			} 
		} catch (Throwable t) {
			// A partly built player is closed and the field left null, so true always means a
			// realized player.
			if (player != null) {
				player.close();
			}
			player = null;
		}

		return player != null;
	}


	public final void setMediaData(SaveReader reader)
	{
		mediaData = ByteArrays.readBytes(reader);
	}

	public SoundClip()
	{
		// Starts with an empty content type and nullBytes media.
		contentType = new String();
		mediaData = ByteArrays.nullBytes();
	}
}
