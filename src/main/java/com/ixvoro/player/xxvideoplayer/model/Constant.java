/*
 * Holds a shared preference key string.
 */
package com.ixvoro.player.xxvideoplayer.model;

public class Constant {

	public static final String PREF_SEARCH_ORDERS = "PREF_SEARCH_ORDERS";
}
