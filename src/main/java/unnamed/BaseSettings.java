/*
 * Abstract AbstractComponent subclass whose only member is the constant DEFAULT_VALUE, 0.
 */
package unnamed;

public abstract class BaseSettings extends AbstractComponent {
    public static final int DEFAULT_VALUE = 0;
}
