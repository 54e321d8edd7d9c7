/*
 * Holds a serializable snapshot of the folder, song, position and order of the last playback. The
 * index list is reduced to the hash code of each entry.
 */
package com.teldefen;

import java.io.Serializable;
import java.util.Vector;

/* Hold information of the last playing Folder
 */
public class PlaybackHistory implements Serializable {
	
	/**
	 * Changing this makes earlier serialized copies fail to load with InvalidClassException.
	 */
	public static final long serialVersionUID = 2L;
	public String folder_path;
	public String song_path;
	public int order;
	public int[] index;
	public int position;
		
	public PlaybackHistory(String folder_path, String song_path, int position, int order, Vector<String> index) {
		this.folder_path = folder_path;
		this.song_path = song_path;
		this.order = order;
		this.position = position;
		// Only hash codes are kept, so entries can be compared later but not rebuilt. A null list
		// or null element throws NullPointerException.
		this.index = new int[index.size()];
		for (int i=0; i<index.size(); i++)
			this.index[i] = index.get(i).hashCode();
	}
		
}
