/*
 * Entry points of a fiscal handler; AbstractFiscalDocumentHandler buffers entries, operations and
 * documents until flush(clearAll) writes them, while handleReport writes at once.
 */
package unnamed;

public abstract interface FiscalDocumentHandler
{
  public abstract void handleEntry(FieldAccessor record)
    throws SqlParseException;
  
  public abstract void handleOperation(FieldAccessor record)
    throws SqlParseException;
  
  public abstract void handleDocument(FieldAccessor record)
    throws SqlParseException;
  
  public abstract FieldAccessor handleReport(FieldAccessor record)
    throws SqlParseException;
  
  public abstract FieldAccessor flush(boolean clearAll)
    throws SqlParseException, DatabaseException, DbConnectionException;
}
