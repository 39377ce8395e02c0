package unnamed;

import java.io.File;

/**
 * Opens readers over the file at path for one record type at a time.
 */
class FileDocumentSource extends ImportContext {
	final PosDataProvider outer;
	
    FileDocumentSource(final PosDataProvider outer, String path) {
        super(path);
        this.outer = outer;
    }

	public RefreshableView openReader(String recordType) {
		try {
			try {
				File data = new File(name);
				// Brak pliku traktuj jak plik, w którym nie ma danych
				TransmittedDataReader reader;
				// The reader gets a null file, so the missing-file case rests on how
				// XmlRecordReader handles null.
				if (!data.exists())
					reader = new TransmittedDataReader(this, null, recordType);
				else
					reader = new TransmittedDataReader(this, data, recordType);
				return reader;
			} catch (Throwable e) {
				throw new Exception(e.getMessage(), e);
			}
		} catch (Throwable thrown) {
			// Checked exceptions from the reader constructor escape openReader even though it
			// declares none.
			throw sneakyThrow(thrown);
		}
	}

	// Przekazuje wyjątek dalej bez deklarowania go w sygnaturze
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
