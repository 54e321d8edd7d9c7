/*
 * Serializable snapshot of a playback session: the folder, the song, the position and the order,
 * plus the playlist reduced to one hash code per entry.
 */
package com.galbenia;

import java.io.Serializable;
import java.util.Vector;

public class PlaybackHistory implements Serializable {
	public static final long serialVersionUID = 2L;
	public String folder_path = "";
	public String song_path = "";
	public int order = 0;
	public int position = 0;
	public int[] index;
	PlaybackHistory(String folder_path, String song_path, int position,
			int order, Vector playlist) {
		this.folder_path = folder_path;
		this.song_path = song_path;
		this.order = order;
		this.position = position;
		index = new int[playlist.size()];
		for (int i = 0; i < playlist.size(); i++) {
			// Every playlist element must be a String, or the cast throws. index[i] is the hash of
			// the entry at position i.
			index[i] = ((String) playlist.get(i)).hashCode();
		}

	}
}
