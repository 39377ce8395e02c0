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

	Value2 pairId(int i1, int i2);

	Value2 stringId(String s);

	int getIntValue(Value2 identifier);

	int[] getIntArray(Value2 identifier) throws DataException;

	String toTypedString(Value2 identifier) throws DataException;

	Value2 nullId();

	Value2 parseId(String idstr) throws DataException;

	String joinIds(List wrappedList);
}
