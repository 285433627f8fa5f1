/*
 * Plays two bundled asset sounds, an alert MP3 and a scan beep, through one shared MediaPlayer
 * held by a lazily created singleton. Each play call stops and releases any existing player,
 * builds a new one, loads the asset and starts it, so starting either sound cuts off the other.
 */
package com.velvarix.tools;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.britenix.android.velvarix.AppContext;

import java.io.IOException;

/**
 * 播放丢失
 */
public class MediaUtil {
	/**
	 * Opened once and kept open for every beep, unlike the alert file, which is closed right after
	 * setDataSource.
	 */
	private AssetFileDescriptor beepAfd;
	private MediaPlayer mp;
	private void initAntiLostMp3(MediaPlayer mp){
		try { // alertSound
			AssetFileDescriptor afd = AppContext.getInstance().getAssets().openFd("alertSound.mp3");
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mp.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initScanBeep(MediaPlayer mp){
		try {
			if(beepAfd == null){
				beepAfd = AppContext.getInstance().getAssets().openFd("qr_scan_beep.wav");
			}
			mp.setDataSource(beepAfd.getFileDescriptor(), beepAfd.getStartOffset(),beepAfd.getLength());
			mp.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private static MediaUtil instance ;
	public static MediaUtil getInstance(){
		if(instance ==null){
			instance = new MediaUtil();
		}
		return instance;
	}
	/**
	 * 播放防丢失提示
	 */
	public void playAntiLostMp3(){
		// The previous player is released only here and in playScanBeep; the stop methods only
		// stop it.
		if(mp != null){
			mp.stop();
			mp.release();
		}
		mp = new MediaPlayer();
		initAntiLostMp3(mp);
		mp.start();
	}

	/**
	 * 停止防丢失提示
	 */
	public void stopAntiLostMp3(){
		// Both stop methods act on the same player, so either one stops whichever sound is
		// playing.
		if(mp != null && mp.isPlaying()){
			mp.stop();
		}
	}

	public void playScanBeep(){
		if(mp != null){
			mp.stop();
			mp.release();
		}
		mp = new MediaPlayer();
		initScanBeep(mp);
		mp.start();
	}
	
	public void stopScanBeep(){
		if(mp != null && mp.isPlaying()){
			mp.stop();
		}
	}
}
