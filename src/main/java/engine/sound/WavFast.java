/*
 * Plays short sound effects and one background track. The constructor loads the first
 * MAX_SOUND_COUNT names of sSoundName into a SoundPool from files under GameData.sSDTo. StartWav
 * finds an effect by name and keeps its stream id in the matching slot, so StopWav and
 * disableSound can stop it by slot index. Music uses a single MediaPlayer that StartBackMusic
 * replaces and that the pause and resume methods act on. Free releases both players and must be
 * the last call, since it leaves sp null.
 */
package engine.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import config.GameData;

import melvitra.mgm.gameing.fast.SystemOperate;

import java.io.IOException;

@SuppressLint("SdCardPath")
public class WavFast {
	
	/**
	 * Names are matched by position: slot i of iSoundIds and iStreamIds belongs to sSoundName[i],
	 * and only indexes below MAX_SOUND_COUNT are loaded or searched.
	 */
	static String[] sSoundName = {
		"defence" ,"escape","role0_attack" ,"role0_magic",
		"role0_hurt" ,"role0_die","role1_attack" ,"role1_magic",
		"role1_hurt" ,"role1_die",""
	};

	private Context cnt;
	private SoundPool sp;
	public final static int MAX_SOUND_COUNT = 10;
	private int[] iSoundIds;
	private int[] iStreamIds;
	private MediaPlayer mp;
	private boolean bSoundEnabled = true;
	private boolean bMusicEnabled = true;
	public static boolean 	bPause = false;
	public WavFast(Context ct) {
		cnt = ct;

		sp = new SoundPool( MAX_SOUND_COUNT, 3, 100);
		iSoundIds = new int[MAX_SOUND_COUNT];
		iStreamIds = new int[MAX_SOUND_COUNT];
		
		for( int i=0;i< MAX_SOUND_COUNT;i++ ) {
			iSoundIds[i] = sp.load(GameData.sSDTo+"sound/sound/"+sSoundName[i]+".xxx", 0);
		}
	 
		mp = null;
		
	}
	
	public void StartWav(String sound, boolean loop) {
		// SystemOperate.iSound, bPause and bSoundEnabled gate playback here.
		if( SystemOperate.iSound != 0 || bPause || !bSoundEnabled ) return ;
		
		for( int i=0;i< MAX_SOUND_COUNT;i++ ) {
			if(sSoundName[i].compareTo(sound) == 0){
				// A loop value of -1 makes SoundPool repeat until stopped and 0 plays once; the
				// new stream id overwrites the slot's old one, so only the latest play of a name
				// can be stopped.
				iStreamIds[i] = sp.play(iSoundIds[i], 1, 1, 1, loop ? -1 : 0, 1);
			}
		}
	}

	public void StartWavEx(){
		
	}

	/**
	 * idx is a slot index from 0 to MAX_SOUND_COUNT-1, not a stream id.
	 */
	public void StopWav(int idx) {
		sp.stop(iStreamIds[idx]);
	}
	
	public boolean isSoundEnabled() {
		return bSoundEnabled;
	}
	
	public void enableSound() {
		bSoundEnabled = true;
	}
	
	public void disableSound() {
		bSoundEnabled = false;
		for( int i=0;i< MAX_SOUND_COUNT;i++ ) {
			StopWav( i );
		}
	}
	
	public boolean isMusicEnabled() {
		return bMusicEnabled;
	}
	
	public void enableMusic() {
		bMusicEnabled = true;
		ResumeBackMusic();
	}
	
	public void disableMusic() {
		bMusicEnabled = false;
		PauseBackMusic();
	}
	
	public void Free() {
		for( int i=0;i< MAX_SOUND_COUNT;i++ ) {
			sp.unload(iSoundIds[i]);
		}
		sp.release();
		sp = null;
		
		if( mp != null ) {
			mp.release();
			mp = null;
		}
	}
	
	public void StartBackMusic(String fn, boolean loop) {
		if( !bMusicEnabled ) return;
		
		if( mp != null ) {
			if( mp.isPlaying() ) {
				mp.stop();
			}
			mp.release();
			mp = null;
		}
		
		mp = new MediaPlayer();
		// If setDataSource or prepare throws, the error is only printed and mp stays set but
		// unstarted; later pause and resume calls swallow the IllegalStateException this can
		// cause.
		try {
			mp.setDataSource(GameData.sSDTo+"sound/music/"+fn+".xxx");
			mp.prepare();
			mp.setLooping(loop);
			mp.start();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public void StopBackMusic() {
		if( mp != null ) {
			if( mp.isPlaying() ) {
				mp.stop();
			}
			mp.release();
			mp = null;
		}
	}
	
	public void PauseBackMusic() {
		if( mp != null ) {
			try {
				mp.pause();
			} catch (IllegalStateException e) {
			}
		}
	}
	
	public void ResumeBackMusic() {
		if( mp != null ) {
			try {
				mp.start();
			} catch (IllegalStateException e) {
			}
		}
	}
	

}
