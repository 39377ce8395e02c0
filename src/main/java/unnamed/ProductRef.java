/*
 * A minimal product reference, a display name and a Value2 id, used for LineItem's income and
 * outcome.
 */
package unnamed;

public interface ProductRef {

	String getName();
	Value2 getId();

}
