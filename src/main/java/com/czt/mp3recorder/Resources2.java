/*
 * Holds one constant string resource ID in a nested Strings class.
 */
package com.czt.mp3recorder;

/**
 * BaseLibrary的资源ID
 * 
 */
public final class Resources2 {

	/**
	 * 字符串资源相关ID
	 * 
	 */
	static public final class Strings {
		public final static int app_name = 0x7f070000;
	}
}
