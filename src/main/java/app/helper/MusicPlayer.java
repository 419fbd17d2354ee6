package app.helper;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one ring tone (a raw resource) at a time: a new one stops the last.
 */
public final class MusicPlayer {

    private static MusicPlayer instance;

    private final Context context;
    private MediaPlayer player;

    private MusicPlayer(Context context) {
        // The application context is kept, so the shared instance never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    public void play(int rawRes) {
        playWithVolume(rawRes, 1f);
    }

    /** volume from 0 (silent) to 1 (full). */
    public synchronized void playWithVolume(int rawRes, float volume) {
        // Releasing first stops and frees the last tone before the next one starts.
        release();
        player = MediaPlayer.create(context, rawRes);
        // create returns null when the resource cannot be prepared; then nothing plays and player
        // stays null.
        if (player != null) {
            player.setVolume(volume, volume);
            player.start();
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
