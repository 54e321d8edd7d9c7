/*
 * Mutable holder of three ints; the no-argument constructor leaves all three zero.
 */
package unnamed;

/** 
 * Container for three int values. */
public final class IntTriple {
	public int first;
	public int second;
	public int third;
	public IntTriple(int a, int b, int c) {
		this.first = a;
		this.second = b;
		this.third = c;
	}
	public IntTriple() {
		
	}
}
