package unnamed;

/**
 * Writes records with a key, table name and number, using a pluggable value converter.
 */
public interface RecordWriter {
	void setConverter(ValueConverter converter);

	void write(FieldAccessor row, String key, String table, long scn) throws UdrXmlException;

	Packet3 open() throws UdrXmlException;
}
