package unnamed;

/** Interfejs operacji na imporcie paragonów. */
public interface ReceiptImporter
{
  public void close();

  /**
   * Returns a receipt source for the given code, even when lookup fails.
   */
  public PosStatusSource importReceipt( String parabonCode ) throws DataException;

  /**
   * The product panel asks for a scanned code's status under this name: the scale-server receipt
   * that importReceipt returns for the code.
   */
  default PosStatusSource getStatus( String parabonCode ) throws DataException
  {
    return importReceipt( parabonCode );
  }
}
