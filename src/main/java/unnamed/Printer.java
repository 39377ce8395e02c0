package unnamed;

/**
 * Plain (non-fiscal) printer: prints a document laid out by a PrintDocument and filled from a
 * data source, opens the cash drawer attached to it, and flushes what it holds.
 */
public interface Printer {

  public void print(PrintDocument document, DataSource6 dataSource) throws PrintException, FormatException;

  public void openDrawer() throws ReceiptException3, DataException;

  public void flush() throws ReceiptHandledException;

  /** Releases the port or connection the printer holds. */
  public void close();
}
