package unnamed;

/** Interfejs operacji na imporcie paragonów. */
public interface ReceiptImporter
{
  public void close();

  /**
   * Returns a receipt source for the given code, even when lookup fails.
   */
  public PosStatusSource importReceipt( String parabonCode ) throws DataException;
}
