package unnamed;

/**
 * A named part of a document tree; it is active once it has a name.
 */
public interface TextSlotBase extends NamedItem3 {

	String getName();

	void setName(String name);

	boolean isActive();
}
