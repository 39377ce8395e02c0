/*
 * Exposes one label string; Lot2.setField takes it as a field value.
 */
package unnamed;

public interface Labeled3 {
	String getLabel();
}
