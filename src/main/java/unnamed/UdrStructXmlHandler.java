package unnamed;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The Class UdrStructXmlHandler.
 */
class UdrStructXmlHandler extends DefaultHandler
{

	/** The options. */
	private AsyncUdrChannel options = null;

	/** The escape chars. */
	private char[] escapeChars = {};

	/**
	 * Instantiates a new udr struct xml handler.
	 *
	 * @param converter
	 *            the converter
	 */
	public UdrStructXmlHandler(final ValueConverter converter)
	{
		super();

		// The stack holds the fields being parsed; the bottom entry is the outermost struct and
		// receives everything popped above it.
		stack = new Stack<UdrField>();

		this.converter = converter;

		// Both constructors must build the table, or escapeControlChars would see an empty array
		// and replace nothing.
		this.initEscapeChars();
	}

	/**
	 * Instantiates a new udr struct xml handler.
	 *
	 * @param converter
	 *            the converter
	 * @param options
	 *            the options
	 */
	public UdrStructXmlHandler(final ValueConverter converter, final AsyncUdrChannel options)
	{
		super();

		// With active options, DATE values are written as time only and also passed to UdrField
		// when parsing.
		this.options = options;

		stack = new Stack<UdrField>();

		this.converter = converter;

		this.initEscapeChars();
	}

	/**
	 * Inits the escape chars.
	 */
	private void initEscapeChars()
	{
		// The 28 entries are the C0 control characters except tab, line feed and carriage return,
		// which XML 1.0 allows in text.
		escapeChars = new char[28];

		escapeChars[0] = 0x1; // start of heading
		escapeChars[1] = 0x2; // start of text
		escapeChars[2] = 0x3; // end of text
		escapeChars[3] = 0x4; // end of transmission
		escapeChars[4] = 0x5; // enquiry
		escapeChars[5] = 0x6; // acknowledgement
		escapeChars[6] = 0x7; // bell
		escapeChars[7] = 0x8; // backspace
		escapeChars[8] = 0xb; // vertical tab
		escapeChars[9] = 0xc; // form feed
		escapeChars[10] = 0xe; // shift out
		escapeChars[11] = 0xf; // shift in
		escapeChars[12] = 0x10; // data link escape
		escapeChars[13] = 0x11; // device control 1
		escapeChars[14] = 0x12; // device control 2
		escapeChars[15] = 0x13; // device control 3
		escapeChars[16] = 0x14; // device control 4
		escapeChars[17] = 0x15; // negative acknowledge
		escapeChars[18] = 0x16; // synchronous idle
		escapeChars[19] = 0x17; // end transmission block
		escapeChars[20] = 0x18; // cancel
		escapeChars[21] = 0x19; // end of medium
		escapeChars[22] = 0x1a; // substitute
		escapeChars[23] = 0x1b; // escape
		escapeChars[24] = 0x1c; // file separator
		escapeChars[25] = 0x1d; // group separator
		escapeChars[26] = 0x1e; // record separator
		escapeChars[27] = 0x1f; // unit separator
	}

	/**
	 * Write struct.
	 *
	 * @param struct
	 *            the struct
	 * @param description
	 *            the description
	 * @param id
	 *            the id
	 * @param writer
	 *            the writer
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	public void writeStruct(final FieldAccessor struct, final String description, final String id,
			final XmlPacketWriter writer) throws UdrXmlException
	{
		try
		{
			// Each call writes exactly one Packet element whose only child is the root struct
			// written as an Item with an empty name.
			final HashMap<String, String> attrs = new HashMap<String, String>();
			attrs.put(descriptionAttrName, description);
			attrs.put(idAttrName, id);
			writer.writeStartElement(packetTagName, attrs);

			writeValue(writer, "", DataType4.STRUCT, struct);

			writer.writeEndElement(packetTagName);
			// Nothing reaches the output stream until this flush, because the writer collects into
			// a buffer.
			writer.flush();
		}
		catch (final Throwable t)
		{
			// Every failure, including runtime errors, leaves as a UdrXmlException with the cause
			// kept.
			throw new UdrXmlException("B\u0142\u0105d podczas konwersji UdrStruct na XML", t);
		}
	}

	/**
	 * Write table.
	 *
	 * @param writer
	 *            the writer
	 * @param table
	 *            the table
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	private void writeTable(final XmlPacketWriter writer, final ValueList3 table) throws UdrXmlException
	{
		for (int i = 0; i < table.size(); i++)
		{
			try
			{
				// Every entry is written with the list's single element type and an empty name, so
				// entries are told apart only by order.
				writeValue(writer, "", table.getType(), table.getItem(i));
			}
			catch (final IndexOutOfBoundsException e)
			{
				throw new UdrXmlException("B\u0142\u0105d podczas konwersji UdrStruct na XML", e);
			}
			catch (final DataException e)
			{
				throw new UdrXmlException("B\u0142\u0105d podczas konwersji UdrStruct na XML", e);
			}
			catch (final SAXException e)
			{
				throw new UdrXmlException("B\u0142\u0105d podczas konwersji UdrStruct na XML", e);
			}
		}
	}

	/**
	 * Write struct fields.
	 *
	 * @param writer
	 *            the writer
	 * @param struct
	 *            the struct
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	private void writeStructFields(final XmlPacketWriter writer, final FieldAccessor struct) throws UdrXmlException
	{
		final Iterator<?> it = struct.fieldNames();

		while (it.hasNext())
		{
			// The iterator's elements are cast to TypedField, so fieldNames must yield field
			// objects, not plain name strings.
			final TypedField field = (TypedField) it.next();

			try
			{
				writeValue(writer, field.getName(), field.getType(), field.getValue());
			}
			catch (final DataException e)
			{
				throw new UdrXmlException("B\u0142\u0105d podczas konwersji UdrStruct na XML", e);
			}
			catch (final SAXException e)
			{
				throw new UdrXmlException("B\u0142\u0105d podczas konwersji UdrStruct na XML", e);
			}
		}
	}

	/**
	 * Write value.
	 *
	 * @param writer
	 *            the writer
	 * @param name
	 *            the name
	 * @param type
	 *            the type
	 * @param value
	 *            the value
	 * @throws DataException
	 *             the data exception
	 * @throws SAXException
	 *             the SAX exception
	 */
	private void writeValue(final XmlPacketWriter writer, final String name, final DataType4 type, final Object value)
			throws DataException, SAXException
	{
		// A null value gives Value="" with IsNull="true"; the empty string alone does not tell
		// null from an empty string.
		String val = "";
		String isNull = "false";

		final HashMap<String, String> attrs = new HashMap<String, String>();

		attrs.put(typeAttrName, type.toString());
		attrs.put(nameAttrName, name);

		try
		{
			switch (type)
			{

				case STRUCT:
					writer.writeStartElement(itemTagName, attrs);

					writeStructFields(writer, (FieldAccessor) value);

					writer.writeEndElement(itemTagName);
					break;

				case TABLE:
					// Tables carry their element type in TableType so the reader can rebuild the
					// list before any entries arrive.
					attrs.put(tableTypeAttrName, ((ValueList3) value).getType().toString());

					writer.writeStartElement(itemTagName, attrs);

					writeTable(writer, (ValueList3) value);

					writer.writeEndElement(itemTagName);
					break;

				case STRING:
					// Control characters are replaced with spaces before writing, so such a string
					// does not come back unchanged.
					if (value == null)
						isNull = "true";
					else
						val = escapeControlChars((String) value);

					attrs.put(valueAttrName, val);
					attrs.put(isNullAttrName, isNull);

					writer.writeStartElement(itemTagName, attrs);
					writer.writeEndElement(itemTagName);

					break;

				case INTEGER:

					if (value == null)
						isNull = "true";
					else
						val = ((Integer) value).toString();

					attrs.put(valueAttrName, val);
					attrs.put(isNullAttrName, isNull);

					writer.writeStartElement(itemTagName, attrs);
					writer.writeEndElement(itemTagName);

					break;

				case BIGDECIMAL:
					if (value == null)
						isNull = "true";
					else
					{
						// Written with four decimal places, so a value like 1.5 becomes
						// "1.0000"-style "1.5000" and extra digits beyond four are not kept by
						// this format.
						val = TNumbersFactory.createNumber((BigDecimal) value).toStringFormatted("0.0000");
					}

					attrs.put(valueAttrName, val);
					attrs.put(isNullAttrName, isNull);

					writer.writeStartElement(itemTagName, attrs);
					writer.writeEndElement(itemTagName);

					break;

				case BOOLEAN:
					if (value == null)
						isNull = "true";
					else
						val = (((Boolean) value).booleanValue() ? "true" : "false");

					attrs.put(valueAttrName, val);
					attrs.put(isNullAttrName, isNull);

					writer.writeStartElement(itemTagName, attrs);
					writer.writeEndElement(itemTagName);

					break;

				case DATE:
					if (value == null)
					{
						isNull = "true";
						attrs.put(valueAttrName, val);
						attrs.put(isNullAttrName, isNull);

						writer.writeStartElement(itemTagName, attrs);
						writer.writeEndElement(itemTagName);
					}
					else
					{
						final Date dataVal = (Date) value;
						// Jeżeli jesteśmy przy serializacji asynchronicznej, w wartości daty
						// ignorujemy datę i dajemy tylko czas.
						// Traktujemy wartość jako datę opcjonalną - wystarczy sama część czasowa.

						if (options != null && options.isActive())
						{
							// A leading "T" marks a time-only value; the date part is dropped.
							val = "T" + DateFactory.fromMillis(((Date) value).getTime()).toIsoString();
						}
						else
						{
							// Otherwise the date is written as epoch milliseconds, for example
							// 1000 for one second after the epoch.
							val = new BigDecimal(dataVal.getTime()).toString();
						}

						attrs.put(valueAttrName, val);
						attrs.put(isNullAttrName, isNull);

						writer.writeStartElement(itemTagName, attrs);
						writer.writeEndElement(itemTagName);
					}

					break;

				case BYTEA:
					if (value == null)
						isNull = "true";
					else
					{
						final byte[] binVal = (byte[]) value;
						// Byte arrays are written as hex, two characters per byte.
						val = DataUtils.toHexString(binVal, binVal.length);
					}

					attrs.put(valueAttrName, val);
					attrs.put(isNullAttrName, isNull);

					writer.writeStartElement(itemTagName, attrs);
					writer.writeEndElement(itemTagName);

					break;

				case IDENTIFIER:
					// Nie potrafimy obsłużyć identyfikatorów bez konwertera
					if (converter == null)
						throw new DataException("Obs\u0142uga Identyfikator\u00f3w wymaga doko\u0144czenia");

					// IDENTIFIER items carry no IsNull attribute; nulls are left to the
					// converter's format.
					val = converter.format((Value2) value);
					attrs.put(valueAttrName, val);
					writer.writeStartElement(itemTagName, attrs);
					writer.writeEndElement(itemTagName);

					break;

				default:
					break;
			}
		}
		catch (final Throwable t)
		{
			// Any error is wrapped with the field name and value to locate the failing item in
			// nested data.
			final String msg = "B\u0142\u0105d podczas przetwarzania na XML, nazwa: " + name + ", warto\u015b\u0107: " + value + "; error msg:" + t.getMessage();
			throw new DataException(msg, t);
		}
	}

	/**
	 * Replaces control chars with spaces.
	 *
	 * @param str
	 *            the str
	 * @return the string
	 */
	private String escapeControlChars(final String str)
	{
		// Returns the input unchanged when no control character is present.
		String res = new String(str);

		final int[] charToEscape = new int[escapeChars.length];

		Arrays.fill(charToEscape, 0);

		boolean foundFlagSet = false;

		// First pass only marks which control characters occur, so the second pass replaces each
		// distinct one once.
		for (int i = 0; i < str.length(); i++)
		{
			final char c = str.charAt(i);

			for (int j = 0; j < escapeChars.length; j++)
			{
				if (c == escapeChars[j])
				{
					charToEscape[j] = 1;
					foundFlagSet = true;
				}
			}
		}

		if (foundFlagSet)
		{
			for (int j = 0; j < charToEscape.length; j++)
			{
				if (charToEscape[j] == 1)
					res = res.replace(escapeChars[j], ' ');
			}
		}

		return res;
	}

	/**
	 * Parses the type.
	 *
	 * @param type
	 *            the type
	 * @return the data type4
	 * @throws SAXException
	 *             the SAX exception
	 */
	private DataType4 parseType(final String type) throws SAXException
	{
		String possibleTypes = "";

		for (int i = 0; i < DataType4.values().length; i++)
		{
			// Type names match without regard to case; an unknown or null name ends in a
			// SAXException.
			if (DataType4.values()[i].toString().compareToIgnoreCase(type) == 0) return DataType4.values()[i];
			possibleTypes += DataType4.values()[i].toString() + "|";
		}
		throw new SAXException("Nierozpoznany typ danych: " + type);
	}

	/** The tag and attribute names. */
	private String packetTagName = "Packet", typeAttrName = "Type", tableTypeAttrName = "TableType",
			nameAttrName = "Name", valueAttrName = "Value", isNullAttrName = "IsNull", itemTagName = "Item",
			descriptionAttrName = "Description", idAttrName = "Id";

	/** The stack. */
	private Stack<UdrField> stack;

	/** The packet started. */
	private boolean packetStarted;

	/** The packet finished. */
	private boolean packetFinished;

	/** The packet description. */
	private String packetDescription = "";

	/** The packet id. */
	private String packetId = "";

	/** The converter. */
	private ValueConverter converter;

	/*
	 * (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(final char[] ch, final int start, final int length)
	{}

	/*
	 * (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
			throws SAXException
	{
		try
		{
			// Tag names are compared without regard to case.
			if (qName.equalsIgnoreCase(packetTagName))
			{
				packetDescription = attributes.getValue(descriptionAttrName);
				packetId = attributes.getValue(idAttrName);

				packetStarted = true;
			}
			else if (qName.equalsIgnoreCase(itemTagName))
			{
				DataType4 curType = parseType(attributes.getValue(typeAttrName));

				final String name = attributes.getValue(nameAttrName);

				// For tables the element type comes from TableType; the Type attribute only
				// selects this branch.
				if (curType == DataType4.TABLE)
				{
					curType = parseType(attributes.getValue(tableTypeAttrName));

					stack.push(new UdrField(name, DataType4.TABLE, curType));
				}
				else if (curType == DataType4.STRUCT)
				{
					stack.push(new UdrField(name, DataType4.STRUCT, null));
				}
				else if (curType == DataType4.IDENTIFIER)
				{
					// TODO: sprawdzić interpretację bloku
					if (converter == null)
						throw new DataException("Typ UdrIdentifier nie jest obs\u0142ugiwany, brak obiektu konwertera");

					final String strVal = attributes.getValue(valueAttrName);

					final Value2 val = converter.parse(strVal);

					stack.push(new UdrField(name, val));
				}
				else
				{
					final String strVal = attributes.getValue(valueAttrName);
					final String isNull = attributes.getValue(isNullAttrName);

					// Scalar values are converted from the Value and IsNull strings inside
					// UdrField.
					stack.push(new UdrField(curType, strVal, name, isNull, options));
				}
			}

		}
		catch (final DataException2 e)
		{
			throw new SAXException(e.getMessage(), e);
		}
		catch (final DataException e)
		{
			throw new SAXException(e.getMessage(), e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException
	{
		if (qName.equalsIgnoreCase(packetTagName))
		{
			packetFinished = true;
			// Parsing is stopped on purpose at the packet end so the reader does not wait for more
			// input on an open stream; readPacket swallows this exception.
			throw new SAXException("Packet finished");
		}
		else if (qName.equalsIgnoreCase(itemTagName))
		{
			// The last remaining item is the root struct and stays on the stack for getResult.
			if (stack.size() == 1) // obiekty potrafią być niezbalansowane
				return;

			final UdrField field = stack.pop();

			// Each closed item is added to the item right below it, which must be a STRUCT or
			// TABLE.
			final UdrField toFillField = stack.peek();

			if (toFillField.getType() == DataType4.STRUCT)
			{
				setField((FieldStruct) toFillField.getValue(), field.getName(), field.getValue(), field.getType());
			}
			else if (toFillField.getType() == DataType4.TABLE)
			{
				final StructValue table = (StructValue) toFillField.getValue();

				try
				{
					table.add(field.getValue());
				}
				catch (final DataException e)
				{
					throw new SAXException("B\u0142\u0105d podczas dodawania elementu do tablicy", e);
				}
			}
			else
				throw new SAXException("Nieprawid\u0142owy typ przedostatniego elementu na stosie wywo\u0142a\u0144: "
						+ toFillField.getType().toString());
		}
	}

	/**
	 * Gets the result.
	 *
	 * @return the result
	 * @throws DataException2
	 *             the data exception2
	 */
	public FieldAccessor getResult() throws DataException2
	{
		// Valid only after both the Packet start and end tags were seen.
		if (!this.isPacketComplete()) throw new DataException2("Import nie zosta\u0142 jeszcze zako\u0144czony");

		try
		{
			// The root struct is the only entry left on the stack after a balanced packet.
			final UdrField StructField = stack.peek();

			if (StructField.getType() != DataType4.STRUCT)

				throw new DataException2("B\u0142\u0119dny typ obiektu na szczycie stosu: " + StructField.getType().toString()
						+ ", typ oczekiwany STRUCT");

			try
			{

				return (FieldStruct) StructField.getValue();
			}
			catch (final RuntimeException e)
			{
				throw new DataException2("Typ obiektu na szczycie stosu niezgodny z zadeklarowanym", e);
			}
		}
		catch (final RuntimeException e)
		{
			throw new DataException2("Nieoczekiwany brak elementu na stosie", e);
		}
	}

	/**
	 * Gets the packet description.
	 *
	 * @return the packet description
	 * @throws DataException2
	 *             the data exception2
	 */
	public String getPacketDescription() throws DataException2
	{
		if (!this.isPacketComplete()) throw new DataException2("Import nie zosta\u0142 jeszcze zako\u0144czony");
		// A missing Description attribute reads as an empty string.
		if (packetDescription == null) return "";
		return new String(packetDescription);
	}

	/**
	 * Gets the packet id.
	 *
	 * @return the packet id
	 * @throws DataException2
	 *             the data exception2
	 */
	public String getPacketId() throws DataException2
	{
		if (!this.isPacketComplete()) throw new DataException2("Import nie zosta\u0142 jeszcze zako\u0144czony");
		if (packetId == null) return "";
		return new String(packetId);
	}

	/**
	 * Checks if is packet complete.
	 *
	 * @return true, if is packet complete
	 */
	public boolean isPacketComplete()
	{
		// Both flags are needed: an end tag alone does not make a packet complete.
		if (packetFinished && packetStarted) return true;
		return false;
	}

	/**
	 * Checks if is packet started.
	 *
	 * @return true, if is packet started
	 */
	public boolean isPacketStarted()
	{
		return packetStarted;
	}

	/**
	 * Sets the field.
	 *
	 * @param struct
	 *            the struct
	 * @param name
	 *            the name
	 * @param value
	 *            the value
	 * @param type
	 *            the type
	 * @return the field struct
	 */
	private FieldStruct setField(final FieldStruct struct, final String name, final Object value, final DataType4 type)
	{
		switch (type)
		{
			case BOOLEAN:
				struct.setBoolean(name, (Boolean) value);
				break;

			case DATE:
				struct.setDate(name, (Date) value);
				break;

			case INTEGER:
				struct.setInteger(name, (Integer) value);
				break;

			case STRING:
				struct.setString(name, (String) value);
				break;

			case BIGDECIMAL:
				struct.setBigDecimal(name, (BigDecimal) value);
				break;

			case TABLE:
				struct.setTable(name, (ValueList3) value);
				break;

			case STRUCT:
				struct.setStruct(name, (FieldAccessor) value);
				break;

			case IDENTIFIER:
				struct.setIdentifier(name, (Value2) value);
				break;

			case BYTEA:
				struct.setBytes(name, (byte[]) value);
				break;

			default:
				break;
		}

		return struct;
	}
}
