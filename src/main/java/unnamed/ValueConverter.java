package unnamed;

/**
 * Converts values to strings and back, reporting failures as DataException.
 */
public interface ValueConverter {
	String format(Value2 value) throws DataException;

	Value2 parse(String value) throws DataException;
}
