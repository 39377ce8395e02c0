/*
 * Exposes a single name through one getter.
 */
package unnamed;

public abstract interface Named {

	public abstract String getName();

}
