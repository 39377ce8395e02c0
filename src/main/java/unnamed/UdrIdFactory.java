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

	/**
	 * External id of a country, as CatGroupIdExt is made for a category group: the country id in
	 * this session's id form.
	 */
	default int getCountryIdExt(Integer countryId) throws DataException {
		return getIntValue(intId(countryId));
	}

}
