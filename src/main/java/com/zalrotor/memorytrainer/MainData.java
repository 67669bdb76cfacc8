/*
 * Keeps the one active Game and the background music player in static fields shared across the
 * app. The start methods build a Game from a category tag, its pool size, and either a given level
 * or the stored maximum read through SharedUtils; the level queries then branch on the current
 * game's tag. getMaxLevelCurrent, getMaxLevel, getMaxLevelCompared and restartObjects all read
 * currentGame directly, so a game must have been started (or getGame called) first.
 */
package com.zalrotor.memorytrainer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;

import com.zalrotor.memorytrainer.utils.SharedUtils;

public class MainData implements Constants{

	private static Game currentGame;
	private static MediaPlayer backgroundMusic;

	public static void startGame(String prefix, int objectsLength, int level) {
		currentGame = new Game(prefix, objectsLength, level);
	}

	public static Game getGame() {
		// Falls back to a level 1 flags game when nothing has been started, so callers never get
		// null here.
		if (currentGame == null)
			startFlags(1);
		return currentGame;
	}
	
	// FLAGS
	
	public static void startFlags(int level) {
		startGame(Constants.TAG_FLAGS, Constants.MAX_FLAGS, level);
	}

	public static void startFlags(SharedPreferences settings) {
		startGame(Constants.TAG_FLAGS, Constants.MAX_FLAGS, MainData.getMaxLevelFlags(settings));
	}
	
	public static int getMaxLevelFlags(SharedPreferences settings){
		return SharedUtils.getMaxLevel(settings, Constants.TAG_FLAGS);
	}
	
	// OBJECTS
	
	public static void startObjects(int level) {
		startGame(Constants.TAG_OBJECTS, Constants.MAX_OBJECTS, level);
	}

	public static void startObjects(SharedPreferences settings) {
		startGame(Constants.TAG_OBJECTS, Constants.MAX_OBJECTS, MainData.getMaxLevelObjects(settings));
	}
	
	public static int getMaxLevelObjects(SharedPreferences settings){
		return SharedUtils.getMaxLevel(settings, Constants.TAG_OBJECTS);
	}
	
	// ANIMALS
	
	public static void startAnimals(int level) {
		startGame(Constants.TAG_ANIMALS, Constants.MAX_ANIMALS, level);
	}

	public static void startAnimals(SharedPreferences settings) {
		startGame(Constants.TAG_ANIMALS, Constants.MAX_ANIMALS, MainData.getMaxLevelAnimals(settings));
	}
	
	public static int getMaxLevelAnimals(SharedPreferences settings){
		return SharedUtils.getMaxLevel(settings, Constants.TAG_ANIMALS);
	}

	public static int getMaxLevelCurrent(SharedPreferences settings) {
		if(currentGame.getPrefix().equals(Constants.TAG_OBJECTS)){
			return MainData.getMaxLevelObjects(settings);
		} else if(currentGame.getPrefix().equals(Constants.TAG_ANIMALS)){
			return MainData.getMaxLevelAnimals(settings);
		} else if(currentGame.getPrefix().equals(Constants.TAG_FLAGS)){
			return MainData.getMaxLevelFlags(settings);
		} else {
			return 1;
		}
	}
	
	/**
	 * The highest reachable level is the pool size divided by the items per level: 128 / 2 = 64
	 * for flags, 64 / 2 = 32 for objects, 32 / 2 = 16 for animals.
	 */
	public static int getMaxLevel(){
		if(currentGame.getPrefix().equals(Constants.TAG_OBJECTS)){
			return MAX_OBJECTS / OBJECTS_BY_LEVEL;
		} else if(currentGame.getPrefix().equals(Constants.TAG_ANIMALS)){
			return MAX_ANIMALS / OBJECTS_BY_LEVEL;
		} else if(currentGame.getPrefix().equals(Constants.TAG_FLAGS)){
			return MAX_FLAGS / OBJECTS_BY_LEVEL;
		} else {
			return 1;
		}
	}
	
	/**
	 * Returns the larger of the stored maximum and the level being played, e.g. stored 4 and
	 * playing 6 gives 6.
	 */
	public static int getMaxLevelCompared(SharedPreferences settings){

		int maxLevel = MainData.getMaxLevelCurrent(settings);

		if (maxLevel <= currentGame.getLevel()) {
			maxLevel = currentGame.getLevel();
		}

		return maxLevel;

	}

	/**
	 * Rebuilds the game with the same tag, pool and level, so a fresh random set is drawn without
	 * changing the level.
	 */
	public static void restartObjects() {
		startGame(currentGame.getPrefix(), currentGame.getMaxObjects(), currentGame.getLevel());
	}
	
	public static void startBackgroundMusic(final Context context){
		
		// Starts a track only when there is no player or it has stopped, so repeated calls while
		// music plays do nothing.
		if(backgroundMusic == null || !backgroundMusic.isPlaying()){
			
			// Picks a number from 1 to 24 and looks up the raw resource named prelude plus that
			// number.
			int rand = (int) (Math.random() * 24) + 1;
			String prefix = "prelude";
			String res = prefix + rand;
			
			Log.d(Constants.APP_TAG, "Playing... " + res);
			
			int resID = context.getResources().getIdentifier(res, "raw", context.getPackageName());
			
			// The old player is released before being replaced to free its media resources.
			if (backgroundMusic != null)
				backgroundMusic.release();
			backgroundMusic = MediaPlayer.create(context, resID);
			
			backgroundMusic.setVolume(0.5f, 0.5f);
	    	backgroundMusic.setLooping(false);
	    	
	    	// When a track ends, play another random one
	    	backgroundMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// After reset, isPlaying is false, so the next call releases this player and
					// creates a new one with another random track.
					backgroundMusic.reset();
					MainData.startBackgroundMusic(context);
				}
			});
	    	
	    	backgroundMusic.start();
			
		}
		
	}
	
	public static MediaPlayer getBackgroundMusic(){
		return backgroundMusic;
	}
	
}
