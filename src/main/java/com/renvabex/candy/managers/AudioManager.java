package com.renvabex.candy.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.JsonValue;
import com.renvabex.candy.CandyLand;
import com.renvabex.candy.entities.GameSound;

import java.util.HashMap;

/**
 * AudioManager is designed to handle all playing sounds and music.
 * AudioManager implements Singleton pattern.
 * The game can use one background music track at one time and playing multiple sounds before the same time.
 */
public class AudioManager {
    /**
     * Single instance of the class.
     */
    private static AudioManager instance;

    /**
     * Current background music track instance.
     */
    private Music currentMusic;

    /**
     * HashMap for loaded and cached sounds.
     */
    private HashMap<String, GameSound> sounds = new HashMap<String, GameSound>();

    /**
     * HashMap for loaded and cached music tracks.
     */
    private HashMap<String, Music> music = new HashMap<String, Music>();

    /**
     * Returns single instance of the class.
     *
     * @return instance of the class.
     */
    public static AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }

        return instance;
    }

    /**
     * Instantiates AudioManager class instance.
     * Reads the definition file of the sounds and music and loads and prepares all defined audio resources.
     */
    public AudioManager() {
        // Every sound and track listed in audio.json is loaded here, so the first getInstance call
        // pays the whole loading cost. Each entry needs "path" and "name"; a repeated name
        // replaces the earlier entry.
        JsonValue audio = CandyLand.jsonReader.parse(Gdx.files.internal("audio.json"));

        JsonValue soundsData = audio.get("sounds");
        for (int i = 0; i < soundsData.size; i++) {
            Sound sound = Gdx.audio.newSound(Gdx.files.internal(soundsData.get(i).getString("path")));
            sounds.put(soundsData.get(i).getString("name"), new GameSound(sound, 200L));
        }

        JsonValue musicData = audio.get("music");
        for (int i = 0; i < musicData.size; i++) {
            Music track = Gdx.audio.newMusic(Gdx.files.internal(musicData.get(i).getString("path")));
            music.put(musicData.get(i).getString("name"), track);
        }

    }

    /**
     * Plays the specified sound if sounds are enabled.
     *
     * @param name  name of the sound.
     * @param delay unused.
     */
    public void playSound(String name, float delay) {
        // Unknown names are ignored, and nothing plays while sounds are disabled. The delay
        // argument is not used.
        if (sounds.containsKey(name) && PreferencesManager.getInstance().isSoundsActive()) {
            sounds.get(name).play(1.0f);
        }
    }

    /**
     * Plays or switch to the specified music track.
     *
     * @param name name of the music track to be played.
     */
    public void playMusic(String name) {
        if (music.containsKey(name)) {
            // The previous track is paused rather than stopped, so switching back to it resumes
            // where it left off.
            if(currentMusic != null) {
                currentMusic.pause();
            }

            // The track becomes current even while music is disabled, so toggleMusic can start it
            // later.
            currentMusic = music.get(name);

            if(PreferencesManager.getInstance().isMusicActive()) {
                music.get(name).play();
            } else {
                music.get(name).pause();
            }
            // Looping and volume are set on every call, whether or not the track is playing.
            music.get(name).setLooping(true);
            music.get(name).setVolume(0.3f);
        }
    }

    /**
     * Does nothing.
     */
    public void act(float delta) {

    }

    public void toggleMusic() {
        // The preference is flipped first, so the check below sees the new value.
        PreferencesManager.getInstance().toggleMusicActive();

        if(currentMusic != null) {
            if (PreferencesManager.getInstance().isMusicActive()) {
                currentMusic.play();
            } else {
                currentMusic.pause();
            }
        }

        EventsManager.getInstance().executeEvent(EventsManager.Event.UI_TOGGLE_MUSIC);
    }

    public void toggleSounds() {
        PreferencesManager.getInstance().toggleSoundsActive();
        EventsManager.getInstance().executeEvent(EventsManager.Event.UI_TOGGLE_SOUNDS);
    }
}
