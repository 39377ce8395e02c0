package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.StructValue;
import unnamed.TypedField;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

/**
 * Turns the tank and hose totalizer tables of a station-state document into the description
 * texts SsDocumentDao stores (type 1 tanks, type 0 hoses) and back. One line per row; a row is
 * "Name=T:value" fields separated by ';', T giving the field type (I integer, N decimal, S text,
 * B boolean Y/N, D date in milliseconds, V identifier in its typed text form). ';', line breaks,
 * spaces and '\' inside values are escaped with '\': the description is trimmed and stored in
 * 255-character pieces, so no space of a value may stand at an end of the text or of a piece.
 */
class TotalizerBuilder {

	private static final String TANK_TABLE = "TankTotalizers";
	private static final String HOSE_TABLE = "HoseTotalizers";

	private TotalizerBuilder() {
	}

	static String buildTankTotalizers(FieldAccessor inRec) throws DataException {
		return writeRows(inRec.getTable(TANK_TABLE));
	}

	static String buildHoseTotalizers(FieldAccessor inRec) throws DataException {
		return writeRows(inRec.getTable(HOSE_TABLE));
	}

	static ValueList3 buildTankTotalizers(String description, ArrayList<ReceiptItem3> items) throws DataException {
		return readRows(description, items);
	}

	static ValueList3 buildHoseTotalizers(String description, ArrayList<ReceiptItem3> items) throws DataException {
		return readRows(description, items);
	}

	private static String writeRows(ValueList3 rows) throws DataException {
		StringBuilder text = new StringBuilder();
		if (rows == null) {
			return "";
		}
		UdrIdFactory idFactory = SsDocumentDao.getSessionProvider();
		for (int i = 0; i < rows.size(); i++) {
			FieldAccessor row = (FieldAccessor) rows.getItem(i);
			if (i > 0) {
				text.append('\n');
			}
			boolean first = true;
			for (Iterator names = row.fieldNames(); names.hasNext();) {
				TypedField typed = (TypedField) names.next();
				String field = writeField(row, typed.getName(), idFactory);
				if (field == null) {
					continue;
				}
				if (!first) {
					text.append(';');
				}
				text.append(field);
				first = false;
			}
		}
		return text.toString();
	}

	/**
	 * Returns null for an empty value or a type a totalizer row does not hold (struct, table,
	 * bytes), so such a field is not written.
	 */
	private static String writeField(FieldAccessor row, String name, UdrIdFactory idFactory) throws DataException {
		if (!row.hasValue(name)) {
			return null;
		}
		DataType4 type = row.getType(name);
		String code;
		String text;
		switch (type) {
		case INTEGER:
			code = "I";
			text = row.getInteger(name).toString();
			break;
		case BIGDECIMAL:
			code = "N";
			text = row.getBigDecimal(name).toPlainString();
			break;
		case STRING:
			code = "S";
			text = row.getString(name);
			break;
		case BOOLEAN:
			code = "B";
			text = SsDocumentDao.toYesNoCode(row.getBoolean(name).booleanValue());
			break;
		case DATE:
			code = "D";
			text = Long.toString(row.getDate(name).getTime());
			break;
		case IDENTIFIER:
			Value2 id = row.getValue(name);
			if (id.isNull()) {
				return null;
			}
			code = "V";
			text = idFactory.toTypedString(id);
			break;
		default:
			return null;
		}
		return name + "=" + code + ":" + escape(text);
	}

	/**
	 * Rows with a ProductId take the product barcode and name from the document's items, the
	 * product rows read with the document.
	 */
	private static ValueList3 readRows(String description, ArrayList<ReceiptItem3> items) throws DataException {
		StructValue rows = new StructValue(DataType4.STRUCT);
		if (description == null || description.length() == 0) {
			return rows;
		}
		UdrIdFactory idFactory = SsDocumentDao.getSessionProvider();
		for (String line : split(description, '\n')) {
			if (line.length() == 0) {
				continue;
			}
			FieldStruct row = new FieldStruct();
			for (String field : split(line, ';')) {
				readField(row, field, idFactory);
			}
			if (row.hasValue("ProductId") && items != null) {
				int productId = idFactory.getIntValue(row.getValue("ProductId"));
				for (ReceiptItem3 item : items) {
					if (item.getProductId() == productId) {
						row.setString("ProductBarcode", item.getBarcode());
						row.setString("ProductName", item.getName());
						break;
					}
				}
			}
			rows.add(row);
		}
		return rows;
	}

	private static void readField(FieldStruct row, String field, UdrIdFactory idFactory) throws DataException {
		int eq = field.indexOf('=');
		if (eq < 1 || field.length() < eq + 3 || field.charAt(eq + 2) != ':') {
			throw new DataException("Nieprawidłowy opis licznika: " + field);
		}
		String name = field.substring(0, eq);
		char code = field.charAt(eq + 1);
		String text = unescape(field.substring(eq + 3));
		try {
			switch (code) {
			case 'I':
				row.setInteger(name, Integer.valueOf(text));
				break;
			case 'N':
				row.setBigDecimal(name, new BigDecimal(text));
				break;
			case 'S':
				row.setString(name, text);
				break;
			case 'B':
				row.setBoolean(name, Boolean.valueOf("Y".equals(text)));
				break;
			case 'D':
				row.setDate(name, new Date(Long.parseLong(text)));
				break;
			case 'V':
				row.setIdentifier(name, idFactory.parseId(text));
				break;
			default:
				throw new DataException("Nieprawidłowy typ pola opisu licznika: " + field);
			}
		} catch (NumberFormatException e) {
			throw new DataException("Nieprawidłowa wartość pola opisu licznika: " + field, e);
		}
	}

	private static String escape(String text) {
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\':
				result.append("\\\\");
				break;
			case ';':
				result.append("\\s");
				break;
			case '\n':
				result.append("\\n");
				break;
			case '\r':
				result.append("\\r");
				break;
			case ' ':
				result.append("\\_");
				break;
			default:
				result.append(c);
			}
		}
		return result.toString();
	}

	private static String unescape(String text) {
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length()) {
				char next = text.charAt(++i);
				switch (next) {
				case 's':
					result.append(';');
					break;
				case 'n':
					result.append('\n');
					break;
				case 'r':
					result.append('\r');
					break;
				case '_':
					result.append(' ');
					break;
				default:
					result.append(next);
				}
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Escaped text holds the separators only as separators, so a plain split is enough.
	 */
	private static ArrayList<String> split(String text, char separator) {
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == separator) {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(text.substring(start));
		return parts;
	}
}
