/*
 * Wraps a sound so that a new play starts only after the previous one's duration has elapsed.
 * Calls made sooner are dropped and do not restart the timer.
 */
package com.renvabex.candy.entities;

import com.badlogic.gdx.audio.Sound;

public class GameSound {

    private long soundDuration;
    private long lastPlayTime;
    private Sound sound;

    public GameSound(Sound sound, long soundDuration) {
        this.sound = sound;
        this.soundDuration = soundDuration;
    }

    /**
     * lastPlayTime starts at 0, so the first call always passes. With a duration of 300, a call
     * 200 ms after a play is skipped and a call at 300 ms plays.
     */
    private boolean isDone() {
        return System.currentTimeMillis() - lastPlayTime >= soundDuration;
    }

    public void play(float volume) {
        if (isDone()) {
            lastPlayTime = System.currentTimeMillis();
            sound.play(volume);
        }
    }

}
