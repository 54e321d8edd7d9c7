/*
 * Three-argument function type over untyped objects, also a kotlin.Function.
 */
package unnamed;

public interface TriFunction extends kotlin.Function {
	Object apply(Object first, Object second, Object third);
}
