/*
 * Reads typed values from a FieldAccessor, returning a default when the field is missing, null or
 * of the wrong class. Every getter calls getField with the expected DataType4 and replaces a null
 * result with its default. getField answers only when hasField is true and the stored object is an
 * instance of the class for that type, turning BigDecimal into INumber and Date into CalendarDate
 * on the way. Any failure inside getField is printed to standard error and reaches callers only as
 * the default.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Odczyt pól rekordu z wartościami domyślnymi
 *
 */
public class FieldGetter {

	private static Value2 defaultIdentifier = new NullValue();

	
	/**
	 * getField
	 * 
	 * @return null jeśli nie było pola, pole było nullem lub miało inny typ
	 */
	public static Object getField(FieldAccessor udr, String fieldName, DataType4 type) {
		// Both catch blocks log and fall through to the final return, so even a ClassCastException
		// or another runtime error from the accessor becomes null.
		try {
			// Returns null at once when hasField reports true and the stored object is null.
			if (udr.hasField(fieldName) && udr.getObject(fieldName) == null) {
				return null;
			}
			switch (type) {
				case BIGDECIMAL: {
					// Every branch requires hasField true plus a matching class; otherwise null,
					// which callers turn into their default.
					if ((udr.hasField(fieldName)) && (udr.getObject(fieldName) instanceof BigDecimal)) {
						Object o = udr.getBigDecimal(fieldName);
						INumber number = TNumbersFactory.createNumber((BigDecimal) o);
						return (number);
					} else {
						return (null);
					}
				}
				case BOOLEAN: {
					if ((udr.hasField(fieldName)) && (udr.getObject(fieldName) instanceof Boolean)) {
						return (udr.getBoolean(fieldName));
					} else {
						return (null);
					}
				}
				case DATE: {
					if ((udr.hasField(fieldName)) && (udr.getObject(fieldName) instanceof Date)) {
						Date d = udr.getDate(fieldName);
						CalendarDate cd = DateFactory.fromDate(d);
						return (cd);
					} else {
						return (null);
					}
				}
				case INTEGER: {
					if ((udr.hasField(fieldName)) && (udr.getObject(fieldName) instanceof Integer)) {
						return (udr.getInteger(fieldName));
					} else {
						return (null);
					}
				}
				case IDENTIFIER: {
					if ((udr.hasField(fieldName)) && (udr.getObject(fieldName) instanceof Value2)) {
						return (udr.getValue(fieldName));
					} else {
						return (null);
					}
				}
				case STRING:  {
					if((udr.hasField(fieldName)) && (udr.getObject(fieldName) instanceof String)) {
						String s = udr.getString(fieldName);
						return (s);
					} else {
						return (null);
					}
				}
				case TABLE: {
					if((udr.hasField(fieldName)) && (udr.getObject(fieldName) instanceof ValueList3)) {
						return(udr.getTable(fieldName));
					} else {
						return(null);
					}
				}
				case STRUCT: {
					if((udr.hasField(fieldName)) && (udr.getObject(fieldName) instanceof FieldAccessor)) {
						return(udr.getStruct(fieldName));
					} else {
						return(null);
					}
				}
			// Types with no branch here, such as BYTEA, print a message and fall through to return
			// null, so the caller gets its default.
			default:
				System.err.println("Nieobsługiwany typ pola: " + type.name());
			}
		} catch (DataException ex) {
			System.err.println("Nieoczekiwany błąd w UdrGetter.getField: " + ex.getMessage());
			ex.printStackTrace(System.err);
		} catch (Throwable e) {
			System.err.println("Nieoczekiwany błąd w UdrGetter.getField: " + e.getMessage());
			e.printStackTrace(System.err);
		}
		return (null);
	}

	public static BigDecimal getBigDecimal(FieldAccessor udr, String fieldName) {
		// The default is zero, taken from TNumbersFactory.ZERO.
		return getBigDecimal(udr, fieldName, TNumbersFactory.ZERO.asBigDecimal());
	}

	public static BigDecimal getBigDecimal(FieldAccessor udr, String fieldName, BigDecimal defValue) {
		BigDecimal result = defValue;
		// Only a stored BigDecimal matches, so a field holding Integer 5 returns the default
		// rather than 5.
		INumber x = (INumber) getField(udr, fieldName, DataType4.BIGDECIMAL);
		if (x != null) {
			result = x.asBigDecimal();
		} else {
			result = defValue;
		}
		return result;
	}

	public static boolean getBoolean(FieldAccessor udr, String fieldName) {
		return getBoolean(udr, fieldName, false);
	}

	public static boolean getBoolean(FieldAccessor udr, String fieldName, boolean defValue) {
		boolean result;
		Boolean x = (Boolean) getField(udr, fieldName, DataType4.BOOLEAN);
		if (x != null) {
			result = x.booleanValue();
		} else {
			result = defValue;
		}
		return result;
	}

	public static CalendarDate getDate(FieldAccessor udr, String fieldName) throws DataException {

		// The default is the CalendarDate for epoch millisecond 0.
		return getDate(udr, fieldName, DateFactory.fromMillis(0L));
	}

	public static CalendarDate getDate(FieldAccessor udr, String fieldName, CalendarDate defValue) throws DataException {
		CalendarDate result = defValue;
		CalendarDate x = (CalendarDate) getField(udr, fieldName, DataType4.DATE);
		if (x != null) {
			result = x;
		} else {
			result = defValue;
		}
		return result;
	}

	public static int getInt(FieldAccessor udr, String fieldName) throws DataException {
		return getInt(udr, fieldName, 0);
	}

	public static int getInt(FieldAccessor udr, String fieldName, int defValue) {
		int result;
		// Only an Integer matches, so a Long or BigDecimal field returns defValue.
		Integer x = (Integer) getField(udr, fieldName, DataType4.INTEGER);
		if (x != null) {
			result = x.intValue();
		} else {
			result = defValue;
		}
		return result;
	}

	public static INumber getNumber(FieldAccessor udr, String fieldName) throws DataException {
		return getNumber(udr, fieldName, TNumbersFactory.ZERO);

	}

	public static INumber getNumber(FieldAccessor udr, String fieldName, INumber defValue) {
		INumber result = defValue;
		INumber x = (INumber) getField(udr, fieldName, DataType4.BIGDECIMAL);
		if (x != null) {
			result = x;
		} else {
			result = defValue;
		}
		return result;
	}

	public static String getString(FieldAccessor udr, String fieldName) {
		// Unlike DataUtils.getString, a non-String value such as Integer 5 gives the default ""
		// rather than "5".
		return getString(udr, fieldName, "");
	}

	public static String getString(FieldAccessor udr, String fieldName, String defValue) {
		String result = defValue;
		String x = (String) getField(udr, fieldName, DataType4.STRING);
		if (x != null) {
			result = x;
		} else {
			result = defValue;
		}
		return result;
	}

	public static ValueList3 getTable(FieldAccessor udr, String fieldName) {
		// A new empty STRUCT table is built on each call, so the default is never shared between
		// callers.
		return getTable(udr, fieldName, new StructValue(DataType4.STRUCT));
	}

	public static ValueList3 getTable(FieldAccessor udr, String fieldName, ValueList3 defValue) {
		ValueList3 result = defValue;
		ValueList3 x = (ValueList3) getField(udr, fieldName, DataType4.TABLE);
		if (x != null) {
			result = x;
		} else {
			result = defValue;
		}
		return result;
	}

	public static FieldAccessor getStruct(FieldAccessor udr, String fieldName) {
		// A new FieldStruct is built on each call as the default.
		return getStruct(udr, fieldName, new FieldStruct());
	}

	public static FieldAccessor getStruct(FieldAccessor udr, String fieldName, FieldAccessor defValue) {
		FieldAccessor result = defValue;
		FieldAccessor x = (FieldAccessor) getField(udr, fieldName, DataType4.STRUCT);
		if (x != null) {
			result = x;
		} else {
			result = defValue;
		}
		return result;
	}

}
