/*
 * Reads the named fields of one record as typed values, nested records or lists, and tests whether
 * a field exists or holds a value. Implementers supply only the abstract getters and tests. Every
 * default method forwards to one of them, so overriding getBigDecimal, getInteger, getValue,
 * getTable or getDate also changes all of its aliases, including getTimestamp.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

public interface FieldAccessor {
	String getString(String name) throws DataException;

	BigDecimal getBigDecimal(String name) throws DataException;

	Boolean getBoolean(String name) throws DataException;

	Date getDate(String name) throws DataException;

	Value2 getValue(String name) throws DataException;

	Integer getInteger(String name) throws DataException;

	FieldAccessor getStruct(String name) throws DataException;

	ValueList3 getTable(String name) throws DataException;

	Object getObject(String name) throws DataException;

	/**
	 * True when the record has this field (its implementers return whether the field or column
	 * exists).
	 */
	boolean hasField(String name);

	/**
	 * True when the field holds a value (the field exists and is not null).
	 */
	boolean hasValue(String name);

	/** Same as hasField. */
	default boolean contains(String name) {
		return hasField(name);
	}

	default boolean containsKey(String name) {
		return hasField(name);
	}

	default boolean has(String name) {
		return hasField(name);
	}

	/** Same as hasValue. */
	default boolean isSet(String name) {
		return hasValue(name);
	}

	/**
	 * getDecimal, getNumber and getNumeric only forward to getBigDecimal, so their results and
	 * errors match it.
	 */
	default BigDecimal getDecimal(String name) throws DataException {
		return getBigDecimal(name);
	}

	default BigDecimal getNumber(String name) throws DataException {
		return getBigDecimal(name);
	}

	default BigDecimal getNumeric(String name) throws DataException {
		return getBigDecimal(name);
	}

	default Integer getInt(String name) throws DataException {
		return getInteger(name);
	}

	/**
	 * getId and getIdentifier return getValue's result unchanged.
	 */
	default Value2 getId(String name) throws DataException {
		return getValue(name);
	}

	default Value2 getIdentifier(String name) throws DataException {
		return getValue(name);
	}

	/**
	 * getList and getValueList forward to getTable.
	 */
	default ValueList3 getList(String name) throws DataException {
		return getTable(name);
	}

	default ValueList3 getValueList(String name) throws DataException {
		return getTable(name);
	}

	default Date getDateTime(String name) throws DataException {
		return getDate(name);
	}

	default java.sql.Timestamp getTimestamp(String name) throws DataException {
		// A null date gives a null Timestamp instead of an error; otherwise the date's millisecond
		// value builds a new java.sql.Timestamp.
		Date date = getDate(name);
		return date == null ? null : new java.sql.Timestamp(date.getTime());
	}

	DataType4 getType(String name) throws DataException;

	/**
	 * Returns a raw Iterator, so callers must cast each field name they read.
	 */
	Iterator fieldNames();

	byte[] getBytes(String arrayName) throws DataException;
}
