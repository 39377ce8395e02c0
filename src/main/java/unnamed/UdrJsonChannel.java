/*
 * Exchanges packets as JSON objects over a pair of streams. write turns a FieldAccessor into an
 * object with PacketDesc, PacketId and Data, and readPacket parses one such object back into a
 * FieldAccessor inside a UdrPacketMessage. Each field key carries its type: an optional N for
 * null, a type letter, an element letter for tables, then "_" and the name, as in "NX_city" or
 * "AI_ids". Identifier fields need setConverter to have been called before they are written or
 * read. One constructor can add compression, the other tracing through traceSink.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

class UdrJsonChannel implements RecordWriter {
	private OutputStream outStream = null;
	private InputStream inStream = null;
	private ValueConverter resolver = null;
	PositionControl traceSink = null;
	
	/**
	 * Compressed mode inflates the input itself but needs the caller to pass an output that
	 * already deflates; uncompressed mode uses both streams as given. No tracing is set up, so
	 * traceSink stays null.
	 */
	public UdrJsonChannel(InputStream input, OutputStream output,
			boolean compressed) throws UdrXmlException {
		// kiedy wlaczona kompresja jest wymuszony Deflater i Inflater
		if (compressed) {
			inStream = new InflaterInputStream(input);
		} else {
			inStream = input;
		}
		try {
			if (compressed) {
				if (output instanceof DeflaterOutputStream) {
					outStream = output;
				} else {
					// The catch block below catches this exception, so callers receive it as the
					// cause of a second UdrXmlException.
					throw new UdrXmlException("Przy włączonej kompresji, "
							+ "outStream musi być instancją DeflaterOutputStream");
				}
			} else {
				outStream = output;
			}
		} catch (Throwable t) {
			throw new UdrXmlException("Błąd podczas tworzenia JsonAsynchUdrChannel"
					, t);
		}
		
	}
	
	/**
	 * Both streams are wrapped to report their bytes to traceSink, and the wrappers read that
	 * field from this channel on every call, so changing it later redirects or stops tracing.
	 */
	public UdrJsonChannel(InputStream input, OutputStream output,
			PositionControl traceSink) throws UdrXmlException {
		this.traceSink = traceSink;
		this.inStream = new TraceInputStream(this, input);
		try {
			this.outStream = new TraceOutputStream(this, output);
		} catch (Throwable t) {
			throw new UdrXmlException("Błąd podczas tworzenia JsonAsynchUdrChannel"
					, t);
		}		
	}
	
	
	//--------- otwarcie kanalu i odebranie polecenia otwarcia sesji
	@Override
	public Packet3 open() throws UdrXmlException {
		// Opening is just the first readPacket call.
		return readPacket();
	}

	@Override
	public void write(FieldAccessor objectToSend, String packetDesc, String packetId, long mwId) throws UdrXmlException {
		try {
			JsonObject js = structToJson(objectToSend);
			JsonObject packet = new JsonObject();
			packet.put("PacketDesc", packetDesc);
			packet.put("PacketId", packetId);
			packet.put("Data", js);
			String s = packet.toString();

			outStream.write(s.getBytes("UTF-8"));
			outStream.flush();

		} catch (Throwable t) {
			throw new UdrXmlException(t.getMessage(), t);
		}
	}

	@Override
	public void setConverter(ValueConverter conv) {
		resolver = conv;
	}

	/**
	 * Maps each type to the one-letter code used in JSON keys; a type not listed yields an empty
	 * code.
	 */
	private String fieldTypeToCode(DataType4 type) {
		String s = "";
		switch (type) {
			case BIGDECIMAL:
				s = "D";
				break;
			case BOOLEAN:
				s = "B";
				break;
			case DATE:
				s = "T";
				break;
			case INTEGER:
				s = "I";
				break;
			case STRING:
				s = "X";
				break;
			case TABLE:
				s = "A";
				break;
			case STRUCT:
				s = "S";
				break;
			case IDENTIFIER:
				s = "E";
				break;
			case BYTEA:
				s = "Y";
				break;
		}		
    	return s;
	}
	
	/**
	 * Inverse of fieldTypeToCode, ignoring case; an unknown code throws instead of falling back to
	 * the initial BIGDECIMAL.
	 */
	private DataType4 codeToFieldType(String s) throws DataException {
		DataType4 dt = DataType4.BIGDECIMAL;
    	if (s.equalsIgnoreCase("D")) {
    		dt = DataType4.BIGDECIMAL;
    	} else if (s.equalsIgnoreCase("B")) {
    		dt =  DataType4.BOOLEAN;
    	} else if (s.equalsIgnoreCase("T")) {
    		dt =  DataType4.DATE;
    	} else if (s.equalsIgnoreCase("I")) {
    		dt =  DataType4.INTEGER;
    	} else if (s.equalsIgnoreCase("X")) {
    		dt =  DataType4.STRING;
    	} else if (s.equalsIgnoreCase("A")) {
    		dt =  DataType4.TABLE;
    	} else if (s.equalsIgnoreCase("S")) {
    		dt =  DataType4.STRUCT;
    	} else if (s.equalsIgnoreCase("E")) {
    		dt =  DataType4.IDENTIFIER;
    	} else if (s.equalsIgnoreCase("Y")) {
    		dt =  DataType4.BYTEA;
    	} else {
    		throw new DataException("Nieprawidlowy kod typu pola: " + s);
    	}
    	return dt;
	}

	/**
	 * Writes one entry whose key is the type code, "_" and the name, with the value turned into a
	 * string or nested JSON. For example a non-null Boolean field "ok" becomes "B_ok":"true", and
	 * a null string field "city" becomes "NX_city":"".
	 */
	private void putJsonField(JsonObject jo, String name, DataType4 type, Object value) throws DataException {
		String apendCode = "";
		boolean isNull = false;
		Object oValue = value;
		String dc = fieldTypeToCode(type);
	    if (value == null) {
	    	isNull = true;
	    }
		try {
			switch (type) {
				case BYTEA:
					if (value != null) {
						byte[] barr = (byte[]) value;
						oValue = DataUtils.toHexString(barr, barr.length);
					}
					break;
				case BOOLEAN:
					if (value != null) {
						oValue = (((Boolean) value).booleanValue() ? "true" : "false");
					}
					break;
				case DATE:
					if (value != null) {
						CalendarDate dt = DateFactory.fromMillis(((Date) value).getTime());
						oValue = dt.toIsoString();
					}
					break;
				case TABLE:
					if (value != null) {
						oValue = tableToJson((ValueList3) value);
						// Tables append the element type letter, which jsonToField reads back as
						// the second letter of the code.
						dc += fieldTypeToCode(((ValueList3) value).getType());
					}
					break;
				case STRUCT:
					if (value != null) {
						oValue = structToJson((FieldAccessor) value);
					}
					break;
				case IDENTIFIER:
					if (value != null) {
						// Identifiers are formatted by the converter set through setConverter.
						oValue = resolver.format((Value2) value);
					}
					break;
				default:
					if (value != null) {
						oValue = value.toString();
					}
			}
	        // Null fields keep their type code behind an N prefix and carry an empty string
	        // instead of a value.
	        if (isNull) {
	        	dc = "N" + dc;
	        	oValue = "";
	        }
	        String jsonName = dc + "_";
	        jsonName += name;
			jo.put(jsonName, oValue);
			
		} catch (Throwable t) {
			throw new DataException("Blad podczas przetwarzania na JSON, nazwa: " + name + ", wartosc: " + value, t);
		}		
	}
	
	/**
	 * Each element becomes a one-entry object with an empty field name, so a table of integers 5
	 * and 7 becomes [{"I_":"5"},{"I_":"7"}].
	 */
	private JsonArray tableToJson(ValueList3 vl) throws DataException {
		JsonArray ja = new JsonArray();
		for (int i = 0; i < vl.size(); i++) {
			JsonObject jo = new JsonObject();
			try {
				putJsonField(jo, "", vl.getType(), vl.getItem(i));
			} catch (DataException e) {
				throw new DataException(
						"Blad podczas konwersji UdrTable na JSONArray", e);
			}
			ja.put(i, jo);
		}
		return ja;
	}
	
	private StructValue jsonToTable(JsonArray ja, DataType4 type) throws DataException {
		StructValue st = new StructValue(type);
		for (int i=0; i<ja.length(); i++) {
			try {
				JsonObject joe = (JsonObject) ja.get(i);
				String[] fieldNames = JsonObject.getNames(joe);
				// Elements without exactly one key are skipped without error.
				if (fieldNames.length == 1) {
					// 1 element tabeli to 1 pole typedField 
					TypedField tf = jsonToField(fieldNames[0], joe.get(fieldNames[0]));
					st.add(tf.getValue());
				}
			} catch (DataException e) {
				throw new DataException(
						"Blad podczas konwersji UdrTable na JSONArray", e);
			}
		}
		return st;
	}
	
	
	private FieldAccessor jsonToStruct(JsonObject jo) throws DataException {
		FieldStruct ud = new FieldStruct();
		// Only String keys are converted; each key carries its own type code, so fields can arrive
		// in any order.
		Iterator it = jo.keys();
		while (it.hasNext()) {
			Object key = it.next();
			if (key instanceof String) {
				String jsonName = (String) key;
				ud.setField(jsonToField(jsonName, jo.get(jsonName)));	
			}
		}
		return ud;
	}

	private JsonObject structToJson(FieldAccessor tmpStruct) throws DataException {
		JsonObject ro = new JsonObject();
		Iterator it = tmpStruct.fieldNames();
		while (it.hasNext()) {
			// The iterator's items are cast to TypedField, so the accessor has to yield field
			// objects here.
			TypedField fld = (TypedField) it.next();
			try {
				putJsonField(ro, fld.getName(), fld.getType(), fld.getValue());
			} catch (DataException e) {
				throw new DataException(
						"Blad podczas konwersji UdrStruct na JSONObject", e);
			}
		}

		return ro;
	}

	private TypedField jsonToField(String jsonName, Object jsonValue)
			throws DataException {
		try {
			boolean isNull = false;
			// The first underscore splits code from name, so names may contain underscores:
			// "X_first_name" gives code "X" and name "first_name". A key without an underscore
			// makes substring fail and ends as a DataException.
			int idx = jsonName.indexOf("_");
			String fieldName = jsonName.substring(idx+1);
			String dc = jsonName.substring(0, idx);
			// A leading N marks null, and the type is then read from the letter after it.
			if (jsonName.startsWith("N")) {
				isNull = true;
				dc = dc.substring(1);
			}
	    	DataType4 type = codeToFieldType(dc.substring(0, 1));
	    	Object value = null;
			// Each case accepts a value already of the target type and otherwise parses it from a
			// string; a null field leaves value null.
			switch(type) {
				case BYTEA:
					if (!isNull) {
						if (jsonValue instanceof byte[]) {
							value = (byte[]) jsonValue;
						} else {
							value = DataUtils.fromHexString((String) jsonValue);
						}
					}
					break;
				case BIGDECIMAL:
					if (!isNull) {
						if (jsonValue instanceof BigDecimal) {
							value = (BigDecimal) jsonValue;
						} else {
							value = new BigDecimal((String) jsonValue);
						}
					}
					break;
				case INTEGER:
					if (!isNull) {
						if (jsonValue instanceof Integer) {
							value = (Integer) jsonValue;
						} else {
							value = Integer.parseInt((String) jsonValue);
						}
					}
					break;
				case BOOLEAN:
					if (!isNull) {
						if (jsonValue instanceof Boolean) {
							value = (Boolean) jsonValue;
						} else if (((String) jsonValue).equalsIgnoreCase("true")) {
								value = true;
						} else {
							value = false;
						}
					}
					break;
				case STRING:
					if (!isNull) {
						value = (String) jsonValue;
					}
					break;
				case DATE:
					if (!isNull) {
						if (jsonValue instanceof Date) {
							value = (Date) jsonValue;
						} else {
							CalendarDate dt = DateFactory.parseCompact((String) jsonValue);
							value = dt.toJavaDate();
						}
					}
					break;
				case TABLE:
					// For tables the second code letter is the element type, as putJsonField
					// writes it.
					DataType4 typeOfTable = codeToFieldType(dc.substring(1));
					if (!isNull) {
						if (jsonValue instanceof ValueList3) {
							value = (ValueList3) jsonValue;
						} else {
							value = jsonToTable((JsonArray) jsonValue, typeOfTable);
						}
					}
					break;
				case STRUCT:
					if (!isNull) {
						if (jsonValue instanceof FieldAccessor) {
							value = (FieldAccessor) jsonValue;
						} else {
							value = jsonToStruct((JsonObject) jsonValue);
						}
					}
					break;
				case IDENTIFIER:
					if (!isNull) {
						if (jsonValue instanceof Value2) {
							value = (Value2) jsonValue;
						} else {
							// Identifier text is parsed by the converter set through setConverter.
							value = resolver.parse((String) jsonValue);
						}
					}
					break;
			}
			return DataUtils.newField(fieldName, type, value);
		} catch (Throwable t) {
			// Every failure, including a bad cast of the JSON value, is rethrown as DataException
			// with the original message.
			throw new DataException(t.getMessage()
					, t);
		}
	}
	
	//--------- odbieranie komunikatu JSON (JSONObject) i przeksztalcenie
	// go na strukture UdrStruct
	private Packet3 readPacket() throws UdrXmlException {
		try {
			// Reads exactly one JSON object from the stream as UTF-8 text.
			JsonObject jo = new JsonObject(new JsonTokener(inStream, "UTF-8"));
			Packet3 udrPacket = null;
			String packetDesc = "";
			String packetId = "";
			// All three keys must be present; otherwise the packet is rejected, and the catch
			// below wraps that exception too.
			if (jo.has("PacketDesc") && jo.has("PacketId") && jo.has("Data")) {
				packetDesc = jo.getString("PacketDesc");
				packetId = jo.getString("PacketId");
				JsonObject dto = jo.getObject("Data");	
				FieldAccessor udrData = jsonToStruct(dto);
				udrPacket = new UdrPacketMessage(packetDesc, udrData, packetId);
			} else {
				throw new UdrXmlException("Odebrany pakiet nie jest kompletny");
			}

			return udrPacket;

		} catch (Throwable t) {
			// A tokenizer error whose message contains "must begin" is rethrown with the extra
			// argument 1; all other failures use the two-argument form.
			if (t instanceof AppRuntimeException
					&& t.getMessage().toLowerCase().contains("must begin")) {
				throw new UdrXmlException(
						"Blad podczas odczytywania obiektu UdrStruct z kanalu"
								+ " komunikacji JSON", t, 1);
			} else {
				throw new UdrXmlException(
						"Blad podczas odczytywania obiektu UdrStruct z kanalu"
								+ " komunikacji JSON", t);
			}
		}
	}
}
