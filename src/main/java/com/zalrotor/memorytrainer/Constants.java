package com.zalrotor.memorytrainer;

public interface Constants {
	
	public static final int MODE_PRODUCTION = 1;
	public static final int MODE_DEVELOPMENT = 2;
	
	public static final int CURRENT_MODE = MODE_PRODUCTION;
	
	public static final String APP_TAG = "memory_trainer";
	
	public static final String CURRENT_MAX_LEVEL = "current_max_level";
	public static final String CURRENT_LANGUAGE = "current_language";
		
	/**
	 * Level n asks the player to find n * 2 items, so the highest reachable level is the item
	 * count divided by two, e.g. 128 / 2 = 64.
	 */
	public static final int OBJECTS_BY_LEVEL = 2;
	/**
	 * Item ids run from 1 to these counts inclusive.
	 */
	public static final int MAX_FLAGS = 128;
	public static final int MAX_OBJECTS = 64;
	public static final int MAX_ANIMALS = 32;
	
	/**
	 * These prefixes select the game type and key its saved max level.
	 */
	public static final String TAG_FLAGS = "flag";
	public static final String TAG_OBJECTS = "obj";
	public static final String TAG_ANIMALS = "ani";
	
	// Aqui se especifica la URL de la pagina de Play Store para el boton Califica
	public static final String PLAY_STORE_RATE_BASE_PATH = "market://details?id=";
	
	// Aqui se especifica la URL de la pagina de Play Store para el boton Compartir
	public static final String PLAY_STORE_SHARE_BASE_PATH = "https://play.google.com/store/apps/details?id=";
	
}
