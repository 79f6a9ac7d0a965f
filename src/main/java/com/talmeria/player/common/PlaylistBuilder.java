package com.talmeria.player.common;

import com.talmeria.model.Music;

import java.util.List;

/**
 * Keywords for the player's KeywordsFlow: the names of the rings in the play list.
 */
public class PlaylistBuilder {

	/**
	 * One keyword per ring, in play-list order. An empty list gives an empty array.
	 */
	public static String[] build(List<Music> playlist) {
		String[] keywords = new String[playlist.size()];
		for (int i = 0; i < keywords.length; i++) {
			keywords[i] = playlist.get(i).name;
		}
		return keywords;
	}
}
