/*
 * Renders nested records as indented text, either printed line by line to standard output or built
 * up into a String. Tables of STRUCT type are walked row by row. Every field line is followed by a
 * recursive dump of any TABLE or STRUCT value, indented five more spaces. Tables of TABLE type
 * recurse into each element under a "table i :" prefix. Any other table lists each item with its
 * index and the table's type.
 */
package unnamed;

import java.util.Date;
import java.util.Iterator;

/**
 * Dumpowanie danych w 'tabelach'
 * 
 */
public class DataDumper {

	/**
	 * Line terminator added only by the String-building methods; the print methods rely on println
	 * for their line breaks.
	 */
	static String NEWLINE = "\n";

	/**
	 * Builds "prefix name TYPE v:value". Date values go through CalendarDate to ISO text, and byte
	 * arrays show their length plus hex. For example, a 600-byte array gives "len: 600 v
	 * (truncated to 512 b.):" followed by 1024 hex digits.
	 */
	private static String formatField(String prefix, TypedField fld) {
		String s = "";
		if (fld.getValue() instanceof Date) {
			Date v = (Date) fld.getValue();
			CalendarDate c = DateFactory.fromDate(v);
			s = prefix + fld.getName() + " " + fld.getType() + " v:" + c.toIsoString();
		} else if (fld.getValue() instanceof byte[]) {
			byte[] v = (byte[]) fld.getValue();
			s = prefix + fld.getName() + " " + fld.getType() + " len: " + v.length;
			int l = v.length;

			// At most 512 bytes are hex-encoded; an array of exactly 512 bytes is shown whole and
			// is not marked as truncated.
			if (l > 512) {
				l = 512;
				s += " v (truncated to 512 b.):";
			} else {
				s += " v:";
			}

			s += DataUtils.toHexString(v, l);
		} else {
			s = prefix + fld.getName() + " " + fld.getType() + " v:" + fld.getValue();
		}
		return s;
	}

	private static void printField(String prefix, TypedField fld) {
		System.out.println(formatField(prefix, fld));

	}

	public static void printTable(ValueList3 t, String prefix) {
		if (t.getType() == DataType4.STRUCT || t.getType() == DataType4.TABLE) {
			if (t.getType() == DataType4.STRUCT) {
				for (int i = 0; i < t.size(); i++) {
					FieldAccessor fa = (FieldAccessor) t.getItem(i);
					Iterator itr = fa.fieldNames();
					while (itr.hasNext()) {
						TypedField fld = (TypedField) itr.next();
						printField(prefix + " row " + i + " ", fld);
						if (fld.getType() == DataType4.TABLE) {
							printTable((ValueList3) fld.getValue(), prefix + "     ");
						}
						if (fld.getType() == DataType4.STRUCT) {
							printStruct((FieldAccessor) fld.getValue(), prefix + "     ");
						}
					}
				}
			} else if (t.getType() == DataType4.TABLE) {
				for (int i = 0; i < t.size(); i++) {
					printTable((ValueList3) t.getItem(i), prefix + "table " + i + " :     ");
				}
			}
		} else {
			// Scalar tables print each item through toString with its index and the table's type,
			// so every item must be non-null here.
			for (int i = 0; i < t.size(); i++) {
				Object v = t.getItem(i);
				System.out.println(prefix + " Pole nr " + i + " " + t.getType() + " v: " + v.toString());
			}
		}

	}

	public static void printStruct(FieldAccessor fa, String prefix) {
		Iterator itr = fa.fieldNames();
		while (itr.hasNext()) {
			TypedField fld = (TypedField) itr.next();
			printField(prefix, fld);
			if (fld.getType() == DataType4.TABLE) {
				printTable((ValueList3) fld.getValue(), prefix + "     ");
			}
			if (fld.getType() == DataType4.STRUCT) {
				printStruct((FieldAccessor) fld.getValue(), prefix + "     ");
			}
		}
	}

	public static String tableToString(ValueList3 t, String prefix) {
		String s = "";
		// A null table yields an empty string, so a nested TABLE field holding null adds nothing
		// beyond its own field line.
		if (t == null)
			return s;
		if (t.getType() == DataType4.STRUCT || t.getType() == DataType4.TABLE) {
			if (t.getType() == DataType4.STRUCT) {
				for (int i = 0; i < t.size(); i++) {
					FieldAccessor fa = (FieldAccessor) t.getItem(i);
					Iterator itr = fa.fieldNames();
					while (itr.hasNext()) {
						TypedField fld = (TypedField) itr.next();
						// Unlike structToString, rows here show the raw value with no ISO date or
						// hex, and the row index comes before the prefix: row 2 with a two-space
						// prefix gives "2  name ...".
						s += i + prefix + fld.getName() + " " + fld.getType() + " v:" + fld.getValue() + NEWLINE;
						if (fld.getType() == DataType4.TABLE) {
							s += tableToString((ValueList3) fld.getValue(), prefix + "     ");
						}
						if (fld.getType() == DataType4.STRUCT) {
							s += structToString((FieldAccessor) fld.getValue(), prefix + "     ");
						}
					}
				}
			} else if (t.getType() == DataType4.TABLE) {
				for (int i = 0; i < t.size(); i++) {
					s += tableToString((ValueList3) t.getItem(i), prefix + "table " + i + " :     ");
				}
			}
		} else {
			for (int i = 0; i < t.size(); i++) {
				Object v = t.getItem(i);
				s += prefix + " Pole nr " + i + " " + t.getType() + " v: " + v.toString() + NEWLINE;
			}
		}
		return s;
	}

	public static String structToString(FieldAccessor fa, String prefix) {
		String s = "";
		// A null record yields an empty string, which ends the recursion for STRUCT fields holding
		// null.
		if (fa == null)
			return s;
		Iterator itr = fa.fieldNames();
		while (itr.hasNext()) {
			TypedField fld = (TypedField) itr.next();
			s += formatField(prefix, fld) + NEWLINE;
			if (fld.getType() == DataType4.TABLE) {
				s += tableToString((ValueList3) fld.getValue(), prefix + "     ");
			}
			if (fld.getType() == DataType4.STRUCT) {
				s += structToString((FieldAccessor) fld.getValue(), prefix + "     ");
			}
		}
		return s;
	}

}
