/*
 * Loads and plays the game's sound effects and two looping music tracks, and drives the vibrator.
 * Short effects are loaded into a SoundPool at construction, while each music file gets its own
 * MediaPlayer, prepared and set to loop. The flags sndActive, msActive and vibrateActive gate
 * playback. The two *_streamId fields act as on/off markers for the music, so each play method
 * does nothing while its own marker is set. dispose() releases both players and the pool.
 */
package com.weltanix.weloveapps.android.speedcontrol_light.misc;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import java.io.IOException;

public class sound {
	int main_bg;
	int ingame_bg;
	
	/**
	 * These markers are set to 1 when a track is started and to -1 when it is cleared. They are
	 * not SoundPool stream IDs.
	 */
	int main_bg_streamId=-1;
	int ingame_bg_streamId=-1;	
	
	public static final int ENGINE_JEEP=1;
	public static final int ENGINE_LVL1=2;
	public static final int ENGINE_LVL2=3;
	
	public boolean sndActive=true;
	public boolean msActive=true;
	public boolean vibrateActive=true;
	/**
	 * Stream ID returned by SoundPool.play for the looping engine sound, or -1 when none is
	 * playing.
	 */
	public int motorPlay=-1;
	
	/**
	 * The pool plays at most 5 streams at once on the music stream.
	 */
	public SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Field initializers run before the constructor body, so cache.main must already be set when a
	 * sound is created.
	 */
	AudioManager audioManager = (AudioManager) cache.main.getSystemService(Context.AUDIO_SERVICE);
	
    int clickId;
	int kasseId;
	int paidId;
	int engineJeepId;
	int engineLowId;
	int engineNormalId;	
	int goId;
	int goStepId;
	
	int crashId;
	
	MediaPlayer mainBG;
	MediaPlayer ingameBG;
	
	private Vibrator vibrator;
	
	
	public sound(){
		
		// The hardware volume keys then adjust the music stream, which every sound here uses.
		cache.main.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
	    // Any failure to open or load an asset ends construction with a RuntimeException.
	    try {
	        //Laden der Sounds
	    	AssetFileDescriptor afd = cache.main.getAssets().openFd("snd/click.mp3");
			// SoundPool.load decodes in the background, so a returned ID may not be playable at
			// once.
			clickId= soundPool.load(afd, 1);
			afd.close();
			
			afd = cache.main.getAssets().openFd("snd/kasse.mp3");
			kasseId = soundPool.load(afd, 1);
			afd.close();
			
			afd = cache.main.getAssets().openFd("snd/paid.mp3");
			paidId = soundPool.load(afd, 1);
			afd.close();
			
			afd = cache.main.getAssets().openFd("snd/engine_jeep_new.ogg");
			engineJeepId = soundPool.load(afd, 1);
			afd.close();
			
			afd = cache.main.getAssets().openFd("snd/engine_low_new.ogg");
			engineLowId = soundPool.load(afd, 1);
			afd.close();
			
			afd = cache.main.getAssets().openFd("snd/engine_normal2_new.ogg");
			engineNormalId = soundPool.load(afd, 1);
			afd.close();
			
			afd = cache.main.getAssets().openFd("snd/go.mp3");
			goId = soundPool.load(afd, 1);
			afd.close();
			
			afd = cache.main.getAssets().openFd("snd/go_step.mp3");
			goStepId = soundPool.load(afd, 1);
			afd.close();
			
			afd = cache.main.getAssets().openFd("snd/car_crashed.mp3");
			crashId = soundPool.load(afd, 1);
			afd.close();
			
			
			//Music 
			afd = cache.main.getAssets().openFd("snd/main.ogg");
			mainBG = new MediaPlayer();
			// The descriptor's start offset and length pick out this one file inside the app's
			// packaged assets.
			mainBG.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
			afd.close();
			afd = cache.main.getAssets().openFd("snd/drive.ogg");
			ingameBG = new MediaPlayer();
			ingameBG.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
			afd.close();
			
			// Prepare errors are only printed, unlike the asset errors above, so construction goes
			// on and the looping settings below still run.
			try {
				mainBG.prepare();
				ingameBG.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mainBG.setLooping(true); 
			ingameBG.setLooping(true); 
			
			//Vibrator
			vibrator = (android.os.Vibrator) cache.main.getSystemService(Context.VIBRATOR_SERVICE);
			
	    } catch (Exception ex) {
			/** Couldn't load the sound files */
	    	System.out.println("couldn't load sounds");
	        throw new RuntimeException(ex);
	    }    
	}
	
	public void playClickSound(){
		if (this.sndActive){
			// The current music-stream volume index is passed as both left and right volume, with
			// priority 1, no loop and rate 1.
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(clickId, volume, volume, 1, 0, 1f);
		}
	}
	public void playCrashedSound(){
		if(this.vibrateActive){
			// Vibration lasts 500 ms and is controlled by vibrateActive, apart from sndActive.
			vibrator.vibrate(500);
		}
		if (this.sndActive){
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(crashId, volume, volume, 1, 0, 1f);
		}
	}
	public void playGoSound(){
		if (this.sndActive){
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(goId, volume, volume, 1, 0, 1f);
		}
	}
	public void playGoStepSound(){
		if (this.sndActive){
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(goStepId, volume, volume, 1, 0, 1f);
		}
	}
	public void playKasseSound(){
		if (this.sndActive){
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(kasseId, volume, volume, 1, 0, 1f);
		}
	}
	
	public void playPaidSound(){
		if (this.sndActive){
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(paidId, volume, volume, 1, 0, 1f);
		}
	}
	public void playMotorSound(int engine){
		// Only one engine loop plays at a time, and further calls are ignored until
		// stopMotorSound() resets motorPlay. Loop -1 repeats until stopped. A value that is none
		// of the ENGINE_ constants plays nothing.
		if (this.sndActive && this.motorPlay==-1){
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (engine==ENGINE_JEEP)motorPlay=soundPool.play(engineJeepId, volume, volume, 1, -1, 1.0f);
			if (engine==ENGINE_LVL1)motorPlay=soundPool.play(engineLowId, volume, volume, 1, -1, 1.0f);
			if (engine==ENGINE_LVL2)motorPlay=soundPool.play(engineNormalId, volume, volume, 1, -1, 1.0f);
		}
	}
	
	public void stopMotorSound(){
		if (this.motorPlay!=-1){
			this.soundPool.stop(this.motorPlay);
			this.motorPlay=-1;
		}
	}
	/**
	 * Clears both music markers, pausing a player only for a marker that was set, and also stops
	 * the engine loop.
	 */
	public void stopMusic() {
		if (this.ingame_bg_streamId>-1){
			mainBG.pause();
			this.ingame_bg_streamId=-1;
		}
		if (this.main_bg_streamId>-1){
			ingameBG.pause();
			this.main_bg_streamId=-1;
		}
		this.stopMotorSound();
	}
	public void playMainBG(){
		// Does nothing while this track's marker is set. With msActive false the marker stays -1,
		// so a later call can try again.
		if (this.main_bg_streamId==-1){
			//Erst das andere Music unterbinden
			if (this.ingame_bg_streamId>-1){
				mainBG.pause();
				this.ingame_bg_streamId=-1;
			}
			//Dann die main starten
			if (this.msActive){
				ingameBG.start();
				this.main_bg_streamId=1;
			}
		}
	}
	/**
	 * Only the engine loop is stopped here. Effects already started play out, and music is
	 * governed by msActive instead.
	 */
	public void deactivateSnd(){
		this.sndActive=false;
		this.stopMotorSound();
	}
	public void deactivateMs(){
		this.msActive=false;
		this.stopMusic();
	}
	public void playGameBG(){
		// Same marker pattern as playMainBG: it returns at once while its own marker is set and
		// first clears the other marker.
		if (this.ingame_bg_streamId==-1){
			//Erst das andere Music unterbinden
			if (this.main_bg_streamId>-1){
				ingameBG.pause();
				this.main_bg_streamId=-1;
			}
			//Dann die ingame starten
			if (this.msActive){
				this.ingame_bg_streamId=1;
				mainBG.start();
			}
		}
	}
	/**
	 * Pauses only the players whose marker is set, then releases both players and the pool, so the
	 * object cannot play sounds afterwards.
	 */
	public void dispose() {
		if (this.main_bg_streamId>-1)mainBG.pause();
		if (this.ingame_bg_streamId>-1)ingameBG.pause();
		this.stopMotorSound();
		mainBG.release();
		ingameBG.release();
		
		soundPool.release();
	}
}
