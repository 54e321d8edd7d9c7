/*
 * Immutable holder pairing a version, a data array and a completion flag; the array reference is
 * stored as given.
 */
package unnamed;

public final class CompressedChunk {

	public final int version;
	public final byte[] data;
	public final boolean complete;

	public CompressedChunk(int version, boolean complete, byte[] data) {
		this.version = version;
		this.data = data;
		this.complete = complete;
	}

}
