/*
 * Static helpers for the record and cursor layer. Factory methods wrap a RowSource2, a record, a
 * record list or a file path in a cursor, and the query variants also give the cursor a name.
 * Record-building helpers all go through putTyped, which writes one value into a FieldStruct by
 * its declared DataType4, so merge, deepCopy, copyExcluding, toMutable and project share one type
 * dispatch. The other helpers convert between numeric classes, SQL type codes, hex text and byte
 * arrays. They also read single record fields, returning a default when hasValue is false.
 */
package unnamed;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class DataUtils {

	/**
	 * The record is built by the DataTableImpl constructor over the given view; any DataException
	 * it raises passes straight to the caller.
	 */
	public static DataRecord asRecord(RefreshableView refreshableView) throws DataException {
		return new DataTableImpl(refreshableView);
	}

	/**
	 * The openQuery variants name the TransformingSource, while the matching openCursor variants
	 * return it unnamed.
	 */
	public static RefreshableView openQuery(RowSource2 rowSource2, String name) {
		TransformingSource src = new TransformingSource(rowSource2);
		src.setName(name);
		return src;
	}

	/**
	 * Update access returns a named SourceCursor typed as a ResultReader rather than as a
	 * RefreshableView.
	 */
	public static ResultReader openUpdate(RowSource2 rowSource2, String name) {
		SourceCursor c = new SourceCursor(rowSource2);
		c.setName(name);
		return c;
	}

	public static RefreshableView openCursor(RowSource2 rowSource2) {
		return new TransformingSource(rowSource2);
	}

	public static RefreshableView openQuery(RowSource2 rowSource2,
			RowTransformer transformer, String name) {
		TransformingSource src = new TransformingSource(rowSource2, transformer);
		src.setName(name);
		return src;
	}

	public static RefreshableView openCursor(RowSource2 rowSource2,
			RowTransformer transformer) {
		return new TransformingSource(rowSource2, transformer);
	}

	public static RefreshableView openQuery(RowSource2 rowsource,
			GroupingTransformer groupTransformer, String name) {
		TransformingSource src = new TransformingSource(rowsource,
				groupTransformer);
		src.setName(name);
		return src;
	}

	public static RefreshableView openCursor(RowSource2 rowSource2,
			GroupingTransformer groupTransformer) {
		return new TransformingSource(rowSource2, groupTransformer);
	}

	public static RefreshableView newEmptyCursor() {
		return new NoValueSource();
	}

	/**
	 * Maps java.sql.Types codes onto DataType4. TIME and TIMESTAMP both become DATE, and BIGINT
	 * becomes BIGDECIMAL rather than INTEGER. Any code not listed, for example Types.CHAR, falls
	 * back to STRING.
	 */
	public static DataType4 typeFromSqlType(int fieldType) throws DataException {
		switch (fieldType) {
		case Types.TIME:
		case Types.DATE:
		case Types.TIMESTAMP:
			return DataType4.DATE;
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
			return DataType4.INTEGER;
		case Types.BOOLEAN:
			return DataType4.BOOLEAN;
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			return DataType4.STRING;
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.NUMERIC:
		case Types.REAL:
		case Types.BIGINT:
			return DataType4.BIGDECIMAL;
		case Types.BINARY:
		case Types.BLOB:
			return DataType4.BYTEA;
		default:
			return DataType4.STRING;
		}
	}

	/**
	 * Each call returns a fresh NullValue; deepCopy uses it to replace identifier fields that hold
	 * null.
	 */
	public static Value2 newIdentifier() {
		return new NullValue();
	}

	/**
	 * Narrows to int. A Long of 4294967297 keeps only its low 32 bits and gives 1, and a
	 * BigDecimal of 3.9 gives 3. Any class other than the four handled is cast to BigDecimal and
	 * fails with ClassCastException.
	 */
	public static int toInt(Object value) {
		if (value instanceof Integer) {
			return (Integer) value;
		} else if (value instanceof Long) {
			return ((Long) value).intValue();
		} else if (value instanceof BigInteger) {
			return ((BigInteger) value).intValue();
		} else {
			return ((BigDecimal) value).intValue();
		}
	}

	/**
	 * True for the same four classes toInt handles, which lets getBoolean call toInt only where
	 * the cast cannot fail.
	 */
	public static boolean isNumeric(Object o) {
		if (o instanceof Integer) {
			return true;
		}
		if (o instanceof Long) {
			return true;
		}
		if (o instanceof BigDecimal) {
			return true;
		}
		if (o instanceof BigInteger) {
			return true;
		}
		return false;
	}

	/**
	 * Same narrowing as toInt but boxed; null falls through to the final cast and comes back as
	 * null.
	 */
	public static Integer toInteger(Object value) throws DataException {
		if (value instanceof BigDecimal) {
			return (new Integer(((BigDecimal) value).intValue()));
		} else if (value instanceof BigInteger) {
			return (new Integer(((BigInteger) value).intValue()));
		} else if (value instanceof Long) {
			return (new Integer(((Long) value).intValue()));
		} else {
			return (Integer) value;
		}
	}

	/**
	 * Integer and Long are widened exactly; any other value, including null, is returned by a
	 * plain cast to BigDecimal.
	 */
	public static BigDecimal toBigDecimal(Object value) {
		if (value instanceof Integer) {
			return (new BigDecimal(((Integer) value).intValue()));
		} else if (value instanceof Long) {
			return (new BigDecimal(((Long) value).longValue()));
		} else {
			return (BigDecimal) value;
		}
	}

	public static Row newBuilder() {
		return new HashFieldIndex();
	}

	/**
	 * Fields of b are written first; a field of a is then written only where fa lacks it (fa.hasField
	 * answers whether the field exists).
	 */
	public static FieldAccessor merge(FieldAccessor a, FieldAccessor b) {
		FieldStruct fa = new FieldStruct();
		Iterator itr = b.fieldNames();

		while (itr.hasNext()) {
			TypedField fld = (TypedField) itr.next();
			fa = putTyped(fa, fld.getName(), fld.getValue(), fld.getType());
		}
		// For example, b {x=1} and a {x=2, y=3} merge into {x=1, y=3}.
		itr = a.fieldNames();
		while (itr.hasNext()) {
			TypedField fld = (TypedField) itr.next();
			if (!fa.hasField(fld.getName())) {
				fa = putTyped(fa, fld.getName(), fld.getValue(), fld.getType());
			}
		}
		return fa;
	}

	/**
	 * Casts value to the Java class of the given type and calls the matching setter. There is no
	 * default branch, so a type not listed writes nothing. The same FieldStruct is returned so
	 * callers can reassign it in a loop.
	 */
	private static FieldStruct putTyped(FieldStruct fa, String name,
			Object value, DataType4 type) {
		switch (type) {
		case BIGDECIMAL:
			fa.setBigDecimal(name, (BigDecimal) value);
			break;
		case BOOLEAN:
			fa.setBoolean(name, (Boolean) value);
			break;
		case DATE:
			fa.setDate(name, (Date) value);
			break;
		case IDENTIFIER:
			fa.setIdentifier(name, (Value2) value);
			break;
		case INTEGER:
			fa.setInteger(name, (Integer) value);
			break;
		case STRING:
			fa.setString(name, (String) value);
			break;
		case STRUCT:
			fa.setStruct(name, (FieldAccessor) value);
			break;
		case TABLE:
			fa.setTable(name, (ValueList3) value);
			break;
		case BYTEA:
			fa.setBytes(name, (byte[]) value);
			break;
		}
		return fa;
	}

	public static RefreshableView asCursor(FieldAccessor udrtmp) {
		return new SingleRecordSource(udrtmp);
	}

	/**
	 * Builds a new FieldStruct field by field, creating fresh value objects per type. Null scalar
	 * values stay null, while a null IDENTIFIER becomes a new NullValue. STRUCT fields are copied
	 * recursively, TABLE values are wrapped in a CopiedTable, and BYTEA arrays are copied element
	 * by element. An unrecognised type throws DataException.
	 */
	public static FieldAccessor deepCopy(FieldAccessor rec) throws DataException {
		FieldStruct fs = new FieldStruct();
		Iterator fn = rec.fieldNames();
		while (fn.hasNext()) {
			TypedField fld = (TypedField) fn.next();
			Object v = null;
			switch(fld.getType()) {
			case BIGDECIMAL: {
				if (fld.getValue() == null) {
					v = null;
				} else {
					BigDecimal tmp = (BigDecimal) fld.getValue();
					// Rebuilding from the unscaled value and scale keeps the scale, so 1.50
					// (unscaled 150, scale 2) stays 1.50 rather than 1.5.
					v = new BigDecimal(tmp.unscaledValue(), tmp.scale());
				}
				break;
			}
			case BOOLEAN: {
				if (fld.getValue() == null) {
					v = null;
				} else {
					v = new Boolean(((Boolean) fld.getValue()));
				}
				break;
			}
			case DATE: {
				if (fld.getValue() == null) {
					v = null;
				} else {
					Date tmp = (Date) fld.getValue();
					v = new Date(tmp.getTime());
				}
				break;
			}
			case IDENTIFIER: {
				if (fld.getValue() == null) {
					v = DataUtils.newIdentifier();
				} else {
					v = ((Value2) fld.getValue()).copy();
				}
				break;
			}
			case INTEGER: {
				if (fld.getValue() == null) {
					v = null;
				} else {
					v = new Integer(((Integer) fld.getValue()));
				}
				break;
			}
			case STRING: {
				if (fld.getValue() == null) {
					v = null;
				} else {
					v = new String(((String) fld.getValue()));
				}
				break;
			}
			case STRUCT: {
				v = deepCopy((FieldAccessor) fld.getValue());
				break;
			}
			case TABLE: {
				v = new CopiedTable((ValueList3) fld.getValue());
				break;
			}
			case BYTEA: {
				byte[] tmp = (byte[]) fld.getValue();
				byte[] dst = new byte[tmp.length];
				for(int i = 0; i < tmp.length; i++) {
					dst[i] = tmp[i];
				}
				v = dst;
				break;
			}
			default: {
				throw (new DataException("Nierozpoznany typ pola"));
			}
			}
			fs = putTyped(fs, fld.getName(), v, fld.getType());
		}
		return fs;
		
	}

	/**
	 * Field names are matched case-insensitively, so excluding "ID" drops a field named "id".
	 * Fields that are kept are copied as in deepCopy, except that there is no BYTEA branch, so a
	 * kept BYTEA field reaches the default branch and throws DataException.
	 */
	public static FieldAccessor copyExcluding(FieldAccessor rec, String[] exclude) throws DataException {
		FieldStruct fs = new FieldStruct();
		Iterator fn = rec.fieldNames();
		while (fn.hasNext()) {
			TypedField fld = (TypedField) fn.next();
			boolean copy = true;
			String name = fld.getName();
			for (String s : exclude) {
				if (s.compareToIgnoreCase(name) == 0) {
					copy = false;
				}
					
			}
			if (copy) {
				Object v = null;
				switch(fld.getType()) {
				case BIGDECIMAL: {
					if (fld.getValue() == null) {
						v = null;
					} else {
						BigDecimal tmp = (BigDecimal) fld.getValue();
						v = new BigDecimal(tmp.unscaledValue(), tmp.scale());
					}
					break;
				}
				case BOOLEAN: {
					if (fld.getValue() == null) {
						v = null;
					} else {
						v = new Boolean(((Boolean) fld.getValue()));
					}
					break;
				}
				case DATE: {
					if (fld.getValue() == null) {
						v = null;
					} else {
						Date tmp = (Date) fld.getValue();
						v = new Date(tmp.getTime());
					}
					break;
				}
				case IDENTIFIER: {
					v = ((Value2) fld.getValue()).copy();
					break;
				}
				case INTEGER: {
					if (fld.getValue() == null) {
						v = null;
					} else {
						v = new Integer(((Integer) fld.getValue()));
					}
					break;
				}
				case STRING: {
					if (fld.getValue() == null) {
						v = null;
					} else {
						v = new String(((String) fld.getValue()));
					}
					break;
				}
				case STRUCT: {
					v = deepCopy((FieldAccessor) fld.getValue());
					break;
				}
				case TABLE: {
					v = new CopiedTable((ValueList3) fld.getValue());
					break;
				}
				default: {
					throw (new DataException("Nierozpoznany typ pola"));
				}
				} 
			fs = putTyped(fs, fld.getName(), v, fld.getType());	
			}
		}
		return fs;
		
	}

	/**
	 * Array elements go into a new ArrayList, so ListCursor gets a resizable list rather than the
	 * fixed-size view from Arrays.asList.
	 */
	public static RefreshableView asCursor(FieldAccessor[] records) {
		return new ListCursor(new ArrayList(java.util.Arrays.asList(records)));
	}

	public static RefreshableView asCursor(ArrayList<FieldAccessor> tmp) {
		return new ListCursor(tmp);
	}

	/**
	 * A FieldStruct argument is returned as the same instance, so later changes write through to
	 * the caller's record. Any other accessor is copied field by field through putTyped, and the
	 * values themselves are shared.
	 */
	public static FieldStruct toMutable(FieldAccessor first) {
		if (first instanceof FieldStruct) {
			return (FieldStruct) first;
		} else {			
			FieldStruct fs = new FieldStruct();
			Iterator itr = first.fieldNames();
			while(itr.hasNext()) {
				TypedField fld = (TypedField) itr.next();
				fs = putTyped(fs, fld.getName(), fld.getValue(), fld.getType());
			}
			return fs;
		}
	}

	/**
	 * Pola z fieldsFilter zamieniane są na Integer; przy skipEmpty pomijane są pola z wartością null.
	 */
	public static FieldStruct project(FieldAccessor udr, Set fieldsFilter, boolean skipEmpty) throws DataException {
		// Because toMutable returns a FieldStruct argument as is, the INTEGER rewrite changes the
		// caller's record, whereas skipEmpty builds a new struct. For example, {a=2.7, b=null}
		// with filter {a} and skipEmpty set gives {a=2}.
		FieldStruct fs = toMutable(udr);
		if (fieldsFilter != null) {
			Iterator itr = fieldsFilter.iterator();
			while(itr.hasNext()) {
				String field = (String) itr.next();
				// Fields of fieldsFilter are rewritten as INTEGER, and only where hasField reports
				// true.
				if (fs.hasField(field)) {
					Object v = fs.getObject(field);
					if (v == null) {
						// A null value stays null, but the field's declared type still changes to
						// INTEGER.
						fs.setInteger(field, (Integer) null);
					} else {
						// toInt truncates, so 2.7 becomes 2; a value outside the four numeric
						// classes throws ClassCastException.
						Integer n = toInt(v);
						fs.setInteger(field, n);
					}
				}
			}
		}
		
		if (skipEmpty) {
			FieldStruct tmp = new FieldStruct();
			Iterator flds = fs.fieldNames();
			while (flds.hasNext()) {
				TypedField f = (TypedField) flds.next();
				if (f.getValue() != null) {
					tmp.setField(f);
				}
			}
			fs = tmp;
		}
		return fs;
	}

	public static RefreshableView project(RefreshableView cursor, Set fields, boolean b) throws DataException {
		// The projection is applied to each model as FilteredCursor returns it, not to the rows up
		// front.
		return new FilteredCursor(cursor, fields, b);
	}

	@SuppressWarnings("unchecked")
	public static ValueList3 toTable(Collection c) throws DataException {
		// Element order follows the collection's iterator, and the first element still decides the
		// table type.
		return toTable(c.toArray(new Object[c.size()]));
	}
	
	/**
	 * Typ tablicy ustalany jest na podstawie pierwszego elementu.
	 */
	public static ValueList3 toTable(Object... l) throws DataException {
		// With no element to inspect, an empty STRUCT table is returned.
		if (l.length == 0) {
			return(new StructValue(DataType4.STRUCT));
		} else {
			DataType4 type = null; 
			// Only l[0] is inspected; later elements are added without a type check. A first
			// element of a class not listed here, such as Long or byte[], throws DataException.
			if (l[0] instanceof Value2) {
				type = DataType4.IDENTIFIER;
			} else if(l[0] instanceof java.util.Date) {
				type = DataType4.DATE;
			} else if(l[0] instanceof BigDecimal) {
				type = DataType4.BIGDECIMAL;
			} else if(l[0] instanceof Boolean) {
				type = DataType4.BOOLEAN;
			} else if(l[0] instanceof Integer) {
				type = DataType4.INTEGER;
			} else if(l[0] instanceof String) {
				type = DataType4.STRING;
			} else if(l[0] instanceof FieldAccessor) {
				type = DataType4.STRUCT;
			} else if(l[0] instanceof ValueList3) {
				type = DataType4.TABLE;	
			} else {
				throw (new DataException("Nieobsługiwany typ elementu tablicy : " + l[0].getClass().toString()));
			}
			StructValue table =  new StructValue(type);
			for (Object o : l) {
				table.add(o);
			}
			return (table);
		}
	}

	public static RefreshableView openQuery(String path) {
		return new FileChunkReader(path);
	}

	public static ArrayList fetchAll(String id, RefreshableView src) {
		return FileChunkReader.reassemble(id, src);
	}

	/**
	 * dir is joined directly to the name, so it needs a trailing separator. If "a.txt" exists, the
	 * candidates "a_0.txt" up to "a_999.txt" are tried and the first free one is returned without
	 * dir; null comes back when all 1000 are taken. Once the plain name exists, baseName needs a
	 * dot, because lastIndexOf returns -1 otherwise and substring then throws.
	 */
	public static String uniqueFileName(String dir, String baseName) {
		File fl = new File(dir + baseName);
		if (!(fl.exists())) {
			return baseName;
		} 
		int sepIdx = baseName.lastIndexOf(".");
		String ext = baseName.substring(sepIdx, baseName.length());
		String name = baseName.substring(0, sepIdx);
		for (int i = 0; i < 1000; i++) {
			String n = name + '_' + Integer.toString(i) + ext;
			if (!(new File(dir + n)).exists()) {
				return n;
			}
		}
		return null;
	}

	public static TypedField newField(String name, DataType4 type, Object value) throws DataException {
		return (new TypedFieldValue(name, type, value));
	}

	/**
	 * Writes two uppercase hex digits per byte for the first l bytes, so l must not exceed
	 * v.length. A negative byte is shifted by 256, so -1 becomes 255 and prints as "FF".
	 */
	public static String toHexString(byte[] v, int l) {
		String s = "";
		for (int i = 0; i < l; i++) {
			int b = v[i];
			if (b < 0) {
				b += 256;
			}
			s = s + String.format("%02X", b);
		}
		return s;
	}

	/**
	 * Each pair of characters is parsed as one base-16 byte, so "0aFF" gives {10, -1}. Odd length
	 * or a bad digit surfaces as an unchecked rethrow through sneakyThrow, even though the
	 * odd-length case raises a checked Exception.
	 */
	public static byte[] fromHexString(String v) {
		try {
			if (v.length() % 2 != 0) {
				throw (new Exception("Błędny format tekstu"));
			}
			byte[] b = new byte[v.length()/2];
			try {
				for(int i = 0; i < v.length()/2; i++) {
					b[i] = (byte) Integer.parseInt(v.substring(i*2, i*2 + 1 + 1), 16);
				}
			} catch (NumberFormatException e) {
				throw (e);
			}
			return(b);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// rzuca dowolny wyjątek bez deklarowania go
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
		// Erasure makes the cast to T unchecked, and T is inferred as RuntimeException at the call
		// site, so a checked exception escapes undeclared. The RuntimeException return type exists
		// only so callers can write "throw sneakyThrow(e)"; the method never returns.
		throw (T) e;
	}

	/**
	 * Odczyt pól rekordu po nazwie; pole nieobecne lub puste daje wartość domyślną.
	 */
	public static String getString(FieldAccessor rec, String name) throws DataException {
		return getString(rec, name, null);
	}

	public static String getString(FieldAccessor rec, String name, String defaultValue) throws DataException {
		// Non-string values are converted with String.valueOf, so an Integer 5 gives "5".
		return rec.hasValue(name) ? String.valueOf(rec.getObject(name)) : defaultValue;
	}

	public static ValueList3 getTable(FieldAccessor rec, String name) throws DataException {
		return getTable(rec, name, null);
	}

	public static ValueList3 getTable(FieldAccessor rec, String name, ValueList3 defaultValue) throws DataException {
		return rec.hasValue(name) ? rec.getTable(name) : defaultValue;
	}

	public static boolean getBoolean(FieldAccessor rec, String name) throws DataException {
		return getBoolean(rec, name, false);
	}

	public static boolean getBoolean(FieldAccessor rec, String name, boolean defaultValue) throws DataException {
		if (!rec.hasValue(name)) return defaultValue;
		// Checks run in order: Boolean, then numeric, then text. BigDecimal 0.5 truncates to 0 and
		// gives false, " TRUE " is trimmed and gives true, and "yes" gives false.
		Object value = rec.getObject(name);
		if (value instanceof Boolean) return ((Boolean) value).booleanValue();
		// Liczba różna od zera albo tekst "true"/"1" oznacza prawdę.
		if (isNumeric(value)) return toInt(value) != 0;
		String text = value.toString().trim();
		return text.equalsIgnoreCase("true") || text.equals("1");
	}

	public static int getInt(FieldAccessor rec, String name) throws DataException {
		// A missing value gives 0; a present value outside the four numeric classes throws
		// ClassCastException from toInt.
		return rec.hasValue(name) ? toInt(rec.getObject(name)) : 0;
	}

	public static CalendarDate getDate(FieldAccessor rec, String name) throws DataException {
		return getDate(rec, name, null);
	}

	public static CalendarDate getDate(FieldAccessor rec, String name, CalendarDate defaultValue) throws DataException {
		if (!rec.hasValue(name)) return defaultValue;
		Object value = rec.getObject(name);
		// A stored CalendarDate is returned unchanged; any other present value must be a
		// java.util.Date.
		if (value instanceof CalendarDate) return (CalendarDate) value;
		return DateFactory.fromDate((Date) value);
	}

	public static pl.com.galnolix.utilities.numbers.INumber getNumber(FieldAccessor rec, String name) throws DataException {
		return getNumber(rec, name, null);
	}

	public static pl.com.galnolix.utilities.numbers.INumber getNumber(FieldAccessor rec, String name,
			pl.com.galnolix.utilities.numbers.INumber defaultValue) throws DataException {
		if (!rec.hasValue(name)) return defaultValue;
		// The stored value is first widened through toBigDecimal, so Integer and Long fields are
		// accepted as well as BigDecimal.
		return pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber(toBigDecimal(rec.getObject(name)));
	}

	/** Kopia rekordu do zmiany (rekord FieldStruct zwracany jest bez kopiowania, jak w toMutable). */
	public static FieldStruct toStruct(FieldAccessor rec) {
		return toMutable(rec);
	}

	/** Fragment tablicy: length bajtów od pozycji offset. */
	public static byte[] subArray(byte[] data, int offset, int length) {
		// Throws IndexOutOfBoundsException when offset plus length exceeds data.length; for
		// example, length 10 with offset 8 and length 4 fails.
		byte[] result = new byte[length];
		System.arraycopy(data, offset, result, 0, length);
		return result;
	}

	public static String toHexString(byte[] v) {
		return toHexString(v, v.length);
	}

	public static String toAsciiString(byte[] v) {
		// Decoding as US-ASCII replaces bytes above 127 with the replacement character.
		return new String(v, java.nio.charset.StandardCharsets.US_ASCII);
	}
}
