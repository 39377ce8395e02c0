package unnamed;

import java.util.List;

public interface UdrIdFactory
{
	/**
	 * Identifiers are made and read only through this interface, so their string form stays in one
	 * place.
	 */
	Value2 intId(int i);

	Value2 arrayId(int[] values);

	Value2 pairId(int i1, int i2) throws DataException;

	Value2 stringId(String s);

	int getIntValue(Value2 identifier) throws DataException;

	int[] getIntArray(Value2 identifier) throws DataException;

	String toTypedString(Value2 identifier) throws DataException;

	Value2 nullId();

	/**
	 * A new identifier, unique in this process, for objects that get no id from the database.
	 */
	Value2 nextId();

	Value2 parseId(String idstr) throws DataException;

	String joinIds(List wrappedList);

	/* Other names of the members above, as the callers use them. */

	/** Same as getIntValue. */
	default int toInt(Value2 identifier) throws DataException {
		return getIntValue(identifier);
	}

	/** Same as getIntValue. */
	default int getId(Value2 identifier) throws DataException {
		return getIntValue(identifier);
	}

	/** Same as getIntValue. */
	default int toValue(Value2 identifier) throws DataException {
		return getIntValue(identifier);
	}

	/** Same as getIntValue. */
	default int toDbValue(Value2 identifier) throws DataException {
		return getIntValue(identifier);
	}

	/** Same as getIntValue. */
	default int idOf(Value2 identifier) throws DataException {
		return getIntValue(identifier);
	}

	/** Same as getIntValue. */
	default int toInteger(Value2 identifier) throws DataException {
		return getIntValue(identifier);
	}

	/** Same as getIntValue. */
	default Integer numberFromId(Value2 identifier) throws DataException {
		return Integer.valueOf(getIntValue(identifier));
	}

	/** Same as intId. */
	default Value2 toValue(int i) throws DataException {
		return intId(i);
	}

	/** Same as intId. */
	default Value2 fromInt(int i) throws DataException {
		return intId(i);
	}

	/** Same as intId. */
	default Value2 createId(int i) throws DataException {
		return intId(i);
	}

	/** Same as getIntArray. */
	default int[] toUdrId(Value2 identifier) throws DataException {
		return getIntArray(identifier);
	}

	/** Same as getIntArray. */
	default int[] toParts(Value2 identifier) throws DataException {
		return getIntArray(identifier);
	}

	/** Same as getIntArray. */
	default int[] decodeId(Value2 identifier) throws DataException {
		return getIntArray(identifier);
	}

	/** Same as getIntArray. */
	default int[] parseKey(Value2 identifier) throws DataException {
		return getIntArray(identifier);
	}

	/** Same as nullId. */
	default Value2 create() {
		return nullId();
	}

	/** Same as nullId. */
	default Value2 createEmpty() {
		return nullId();
	}

	/** Same as nullId. */
	default Value2 emptyValue() {
		return nullId();
	}
}
