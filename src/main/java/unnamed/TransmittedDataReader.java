/*
 * Reads records of one type from a transmitted data file through XmlRecordReader and hands callers
 * each record's TransmittedData struct rather than the whole record.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

class TransmittedDataReader extends XmlRecordReader {
	final FileDocumentSource parent;
	
	public TransmittedDataReader(FileDocumentSource source, File dataFile, String recordType) throws FileNotFoundException,
			UnsupportedEncodingException {
		super(source,dataFile,recordType);
		this.parent = source;
	}

	@Override
	public FieldAccessor getModel() throws DataException {
		// Dane rekordu leżą w strukturze TransmittedData
		return super.getModel().getStruct("TransmittedData");
	}
}
