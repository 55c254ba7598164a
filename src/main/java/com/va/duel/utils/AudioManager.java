/*
 * Single shared audio front end that plays sound effects and two looping background tracks, gating
 * each by the sound and music switches and volumes held in GamePreferences. It remembers the last
 * main and UI tracks so that later resume and pause calls can act on them.
 */
package com.va.duel.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {

    private String TAG = AudioManager.class.getSimpleName();

    public static final AudioManager instance = new AudioManager();

    public Music mainThemeMusic;
    public Music uiThemeMusic;

    private AudioManager () {
    }


    /**
     * Overloads chain down to the four-argument form, filling in volume 1, pitch 1 and pan 0.
     */
    public void play (Sound sound) { play(sound,1); }


    public void play (Sound sound, float volume) { play (sound, volume, 1); }


    public void play (Sound sound, float volume, float pitch) {
        play (sound, volume, pitch, 0); }


    public void play (Sound sound, float volume, float pitch, float pan) {
        if (!GamePreferences.instance.sound) { return; }
        // Effective volume is the saved sound level times the per-call factor, e.g. 0.5 × 0.8 =
        // 0.4.
        sound.play(GamePreferences.instance.volSound * volume, pitch, pan); }


    public void playMainTheme (Music music){
        // Pauses any previous main track before the new one replaces the reference.
        stopMainThemeMusic();
        // The track is remembered even when music is off, so a later resume can start it once
        // music is switched on.
        mainThemeMusic = music;
        if (GamePreferences.instance.music){
            music.setLooping(true);
            music.setVolume(GamePreferences.instance.volMusic);
            music.play(); } }


    public void resumeMainThemeMusic () {
        if (mainThemeMusic == null || !GamePreferences.instance.music) { return; }
        mainThemeMusic.setVolume(GamePreferences.instance.volMusic);
        mainThemeMusic.play(); }


    public void pauseMainThemeMusic () {
        if (mainThemeMusic != null) {
            mainThemeMusic.pause(); } }


    public void stopMainThemeMusic () {
        if (mainThemeMusic != null) {
            mainThemeMusic.pause(); } }


    public void playUITheme (Music music){
        // Pauses the main theme, not a previous UI track, before switching.
        stopMainThemeMusic();
        uiThemeMusic = music;
        if (GamePreferences.instance.music) {
            music.setLooping(true);
            music.setVolume(GamePreferences.instance.volMusic);
            Gdx.app.log(TAG, "volMusic in playUITheme" + GamePreferences.instance.volMusic);
            music.play();
        }
    }


    public void resumeUIThemeMusic () {
        if (uiThemeMusic != null && GamePreferences.instance.music){
            uiThemeMusic.setVolume(GamePreferences.instance.volMusic);
            uiThemeMusic.play();
        }
    }


    public void pauseUIThemeMusic () {
        if (uiThemeMusic != null){
            uiThemeMusic.pause();
        }
    }


    public void stopUIThemeMusic () {
        if (uiThemeMusic != null){
            uiThemeMusic.pause();
        }
    }


    public void onSettingsUpdated () {
    }
}
