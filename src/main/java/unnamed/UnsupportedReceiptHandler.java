/*
 * Implements FiscalDocumentHandler by rejecting every call. Each handler method throws a
 * SqlParseException, so nothing is processed and flush and handleReport never return a value.
 */
package unnamed;

class UnsupportedReceiptHandler implements FiscalDocumentHandler {

	@Override
	public void handleEntry(FieldAccessor p_accessor) throws SqlParseException {
		throw createNotImplementedException();

	}

	@Override
	public FieldAccessor flush(boolean p_fromDepository) throws SqlParseException {
		throw createNotImplementedException();
	}

	@Override
	public FieldAccessor handleReport(FieldAccessor p_accessor) throws SqlParseException {
		throw createNotImplementedException();
	}

	@Override
	public void handleOperation(FieldAccessor p_accessor) throws SqlParseException {
		throw createNotImplementedException();

	}

	@Override
	public void handleDocument(FieldAccessor p_accessor) throws SqlParseException {
		throw createNotImplementedException();

	}

	/**
	 * A new exception is built for each call, carrying the same fixed message every time.
	 */
	private SqlParseException createNotImplementedException() {
		return new SqlParseException("Metoda nie zosta\u0142\u0105 zaimplementowana.");
	}

}
