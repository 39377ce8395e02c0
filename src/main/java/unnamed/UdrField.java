/*
 * Holds one named, typed value. The first constructor parses a text value according to its
 * DataType4, the second wraps an identifier object, and the third fills in a default value for the
 * type. All three set type, name and value once, and afterwards there are only getters.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Konkretny element zbioru danych
 * typ danych, wartość (Object), nazwa
 *
 */
class UdrField {
	private DataType4 type;
	private Object value;
	private String name;
	private AsyncUdrChannel owner = null;
	
	UdrField(DataType4 type, String stringValue, String fieldName, String isNull, AsyncUdrChannel owner) throws DataException2
	{
		this.owner = owner;
		name = fieldName;
		this.type = type;
		// A missing null flag means not null; only "true", in any letter case, marks the value as
		// null.
		if (isNull == null) {
			isNull = "false";
		}
		boolean nullValue = isNull.compareToIgnoreCase("true") == 0;
		switch(this.type) {
			case BIGDECIMAL:
				if (nullValue) {
					value = null;
				} else {
					value = new BigDecimal(stringValue);
				}				
				break;
			case BOOLEAN:
				if (nullValue) {
					value = null;
				} else {
					// Any text other than "true" (case ignored) becomes false, including an empty
					// string.
					if (stringValue.equalsIgnoreCase("true")) {
						value = new Boolean(true);
					} else {
						value = new Boolean(false);
					}
				}
				break;
			case DATE:
				if (nullValue) {
					value = null;
					break;
				}
				// sprawdz, czy podany string rzeczywiscie jest napisem typu data
				if ((stringValue.length() > 0) && (stringValue.startsWith("T"))) {
					String sDate = stringValue.substring(1);
					try {
						CalendarDate xd = DateFactory.parseCompact(sDate);
						value = xd.toJavaDate();
						if (owner != null) {
							owner.setActive(true);
						}
					} catch (Throwable e) {
						throw new DataException2("Blad konwersji czasu: "
								+ sDate, e);
					}
				} else {
					// Otherwise the text is read as epoch milliseconds, and longValue drops any
					// fraction, so "1500.9" gives 1500 ms after the epoch.
					value = new Date(new BigDecimal(stringValue).longValue());
				}				
				break;
			case IDENTIFIER:
				// Identifiers ignore the null flag and keep the text as given.
				value = new String(stringValue);				
				break;
			case INTEGER:
				if (nullValue) {
					value = null;
				} else {
					value = new Integer(stringValue);
				}				
				break;
			case STRING:
				if (nullValue) {
					value = null;
				} else {
					value = new String(stringValue);
				}				
				break;
			case BYTEA:
				try {
					if (nullValue) {
						value = null;
					} else {
						value = DataUtils.fromHexString(stringValue);
					}
				} catch (Throwable t) {
					throw new DataException2(t.getMessage(), t);
				}
				break;
			// STRUCT, TABLE and any other type not listed above cannot be built from one text
			// value here.
			default:
				throw new DataException2(
						"Typ danych: "
								+ this.type.toString()
								+ " nie jest obsługiwany przez ten konstruktor");
		}
	}
	
	// konstruktor pola typu identyfikator
	UdrField(String fieldName, Value2 value) {
		name = fieldName;
		type = DataType4.IDENTIFIER;
		this.value = value;
	}
	
	/**
	 * typeOfTable is read only for TABLE fields, where it sets the element type of the empty
	 * table.
	 */
	UdrField(String fieldName, DataType4 type, DataType4 typeOfTable) throws DataException2 {
		name = fieldName;
		this.type = type;
		switch(this.type) {
		case BIGDECIMAL:
			value = BigDecimal.ZERO;
			break;
		case BOOLEAN:
			value = new Boolean(false);
			break;
		case DATE:
			value = new Date();
			break;
		case IDENTIFIER:
			value = DataUtils.newIdentifier();
			break;
		case INTEGER:
			value = new Integer(0);
			break;
		case STRING:
			value = new String("");
			break;
		case BYTEA:
			value = new byte[0];
			break;
		case STRUCT:				
			value = new FieldStruct();
			break;
		case TABLE:
			value = new StructValue(typeOfTable);
			break;
			default:
				throw new DataException2(
						"Typ danych: "
								+ this.type.toString()
								+ " nie jest obsługiwany przez ten konstruktor");
		}
	}

	DataType4 getType() {
		return type;
	}

	Object getValue() {
		return value;
	}

	String getName() {
		return name;
	}
	
}
