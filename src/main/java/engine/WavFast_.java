/*
 * Plays short effects through one SoundPool and background music through one MediaPlayer, each
 * gated by its own enable flag that starts true. StartBackMusic stops and releases the previous
 * player before creating a new one, so at most one music track is held, and pause and resume act
 * on that same player. Effects are played by index into iSoundIds, and the stream id returned by
 * the latest play is kept in iPlaying for StopWav. Free releases both players and nulls the pool,
 * so it must be the last call.
 */
package engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class WavFast_ {
    private Context cnt;
    private SoundPool sp;
    private MediaPlayer mp;

    private int[] iSoundIds;
    public static final int MAX_SOUND_COUNT = 1;
    public static final int[] iMusicResIds = {   };
    int iPlaying;
    private boolean bSoundEnabled;
    private boolean bMusicEnabled;

    public void StartBackMusic(int iResId, boolean bLoop){
        if(bMusicEnabled == false){ return; }

        // Frees the old player first so switching tracks never leaves two playing.
        StopBackMusic();
        mp = MediaPlayer.create(cnt, iMusicResIds[iResId]);
        mp.setLooping(bLoop);
        mp.start();
    }

    public void StopBackMusic(){
        if(mp != null){
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    public void PauseBackMusic(){
        if(mp != null){
            try {
                mp.pause();
            }catch(IllegalStateException e){

            }
        }
    }

    public void ResumeBackMusic(){
        if(mp != null){
            try {
                mp.start();
            }catch(IllegalStateException e){

            }
        }
    }

    public void StartWav(int idx, boolean bLoop) {
        if(bSoundEnabled == false){ return; }
        Log.d("JT", "StartWav(" + idx + ", " + bLoop + ")");
		// Loop count -1 repeats until stopped and 0 plays once; both volumes 1, priority 1, rate
		// 1.0 for normal speed.
		iPlaying = sp.play(iSoundIds[idx], 1, 1, 1, bLoop ? -1 : 0, 1);
	}

    public void StartWavEx() {

	}

	public void StopWav(int idx) {
        // Stops the stream id stored by the latest StartWav.
        sp.stop(iPlaying);
	}

    public boolean isSoundEnabled() {
        return bSoundEnabled;
    }
    public void enableSound(){ bSoundEnabled = true; }
    public void disableSound(){ bSoundEnabled = false; for(int i = 0; i < MAX_SOUND_COUNT; i++){ StopWav(i); } }

    public boolean isMusicEnabled() {
        return bMusicEnabled;
    }
    public void enableMusic(){
        bMusicEnabled = true;
        ResumeBackMusic();
    }
    public void disableMusic(){
        bMusicEnabled = false;
        // Pauses rather than releases the player, so enableMusic can resume the same track where
        // it stopped.
        PauseBackMusic();
    }

    public void Free() {
        for(int i = 0; i < MAX_SOUND_COUNT; i++){
            sp.unload(iSoundIds[i]);
        }
        sp.release();
        sp = null;
        if(mp != null){
            mp.release();
            mp = null;
        }
	}

	public WavFast_(Context ct) {
        bSoundEnabled = true;
        bMusicEnabled = true;
        cnt = ct;
        // The pool allows MAX_SOUND_COUNT streams at once on the music stream type.
        sp = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 100);
        iSoundIds = new int[MAX_SOUND_COUNT];

        for(int i = 0; i < MAX_SOUND_COUNT;  i++){
        }
    }
}
