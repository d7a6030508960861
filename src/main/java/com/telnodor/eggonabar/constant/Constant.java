/*
 * Holds shared game settings and the string tags used to label sprites and physics bodies and to
 * choose how bars are built.
 */
package com.telnodor.eggonabar.constant;

public class Constant 
{
	/**
	 *  Camera Size Constants
	 */
	public static final int CAMERA_WIDTH = 1024;
	/**
	 * Scene size in pixels; the bars and the egg also use the width as the right edge when culling
	 * off-screen sprites.
	 */
	public static final int CAMERA_HEIGHT = 600;
	
	public static final int TOTAL_LEVEL = 40;
	
	public static final String LEVEL_ID = "LEVELID";
	public static final String LEVEL_WIN = "win";
	/**
	 * Passed to setDetail when the egg touches an animated bar that is showing tile 1.
	 */
	public static final String LEVEL_LOSS = "loss";
	public static final String TAG_DETAIL = "detail";
			
	/**
	 * User Data 
	 */
	public static final String WALL_USER_DATA = "wall";
	public static final String LEVEL_USER_DATA = "level";
	public static final String PLAY_USER_DATA = "play";
	public static final String NEXT_LEVEL_USER_DATA = "nextlevel";
	public static final String RETRY_USER_DATA = "retry";
	/**
	 * Set as user data on the body of every animated bar, and of each plain bar whose id is not an
	 * angle, stand or position id.
	 */
	public static final String BAR_USER_DATA = "bar";
	public static final String BACK_USER_DATA = "back";
	public static final String SOUND_ON_USER_DATA = "soundon";
	public static final String SOUND_OFF_USER_DATA = "soundoff";
	public static final String EGG_USER_DATA = "egg";
	
	
	
	/**
	 * Mutable and global, unlike the other fields, so any class can switch it.
	 */
	public static boolean flagSound = true;
	
	/**
	 * For Parsing Bar
	 */
	public static final String BAR = "bar";
	public static final String BAR_SIMPLE = "simple";
	public static final String BAR_CHANGE = "changebar";
	/**
	 * A bar whose body type equals this gets a static body; any other value gives a dynamic one.
	 */
	public static final String BAR_STATIC = "static";
	/**
	 * A bar with this id also adds its body position to the game's position bar list.
	 */
	public static final String BAR_POSITION = "positionbar";
	public static final String EGG = "egg";
	public static final String BAR_ANGLE = "anglebar";
	public static final String BAR_STAND = "standbar";
	public static final String BAR_ROTATE_ANGLE = "rotateanglebar";
	public static final String BAR_FLIP_ROTATE_ANGLE = "fliprotateanglebar";
	public static final String BAR_BODY = "barbody";
	
	public static final String BAR_SHORT = "shortbar";
	public static final String BAR_BIG = "bigbar";
	public static final String BAR_LONG = "longbar";
	public static final String BAR_EXTRA_LARGE = "extralargebar";
	public static final String BAR_ICE = "ice";
}
