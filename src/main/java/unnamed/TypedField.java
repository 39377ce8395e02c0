package unnamed;

/**
 * A named value paired with its data type.
 */
public interface TypedField {
	Object getValue();

	DataType4 getType();

	String getName();
}
