package unnamed;

/**
 * A nullable value that can be copied, compared and rendered as text.
 */
public interface Value2 {
	boolean isNull();

	Value2 copy();

	int compareTo(Value2 arg) throws DataException;

	String asString();
}
