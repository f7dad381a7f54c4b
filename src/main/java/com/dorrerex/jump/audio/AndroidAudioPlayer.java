package com.dorrerex.jump.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.dorrerex.jump.game.audio.AudioPlayer;

import java.io.IOException;

public class AndroidAudioPlayer implements AudioPlayer
{
	private SoundPool soundPool;
	private SparseIntArray soundPoolMap;
	private SparseIntArray streamMap;
	private AudioManager audioManager;
	private byte channels = 5;
	private float volume = 0.0f;
	private Context context;
	private AssetManager assets;
	private boolean initialized = false;
	
	public AndroidAudioPlayer(Context context)
	{
		this.context = context;
		assets = this.context.getAssets();
		// At most 5 sounds play at once, on the music stream.
		soundPool = new SoundPool(channels, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new SparseIntArray();
		streamMap = new SparseIntArray();
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		// The starting volume is the system music stream level, which is passed to play as both
		// left and right volume.
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void setVolume(float v)
	{
		if (v > 0 && v < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
		{
			volume = v;
		}
	}

	@Override
	public void addAudio(int id, String fileName) throws IOException
	{
		// Look for asset in /assets
		AssetFileDescriptor fd = assets.openFd(fileName);
		int audioID = soundPool.load(fd, 1);
		fd.close();
		         
		// Store the loaded sound within a local table mapping the asset id to the sound id
		soundPoolMap.put(id, audioID);
	}
	
	@Override
	public void initialize()
	{
		initialized = true;
	}
	
	@Override
	public boolean isInitialized()
	{
		return initialized;
	}

	@Override
	public void playAudio(int assetID)
	{
		// An id never passed to addAudio maps to 0 through SparseIntArray.get.
		// The stream id that play returns is kept so the sound can be paused and resumed.
		streamMap.put(assetID, soundPool.play(soundPoolMap.get(assetID), volume, volume, 1, 0, 1f));
	}

	@Override
	public void pauseAudio(int assetID)
	{
		soundPool.pause(streamMap.get(assetID));
	}
	
	@Override
	public void resumeAudio(int assetID)
	{
		soundPool.resume(streamMap.get(assetID));
	}
	
	@Override
	public void release()
	{
		if (soundPool != null)
		{
			soundPool.release();
			// Set to null so that repeated release calls skip the pool.
			soundPool = null;
		}
		
		audioManager.unloadSoundEffects();
	}
}
