/*
 * Chooses the ReceiptImporter implementation: a test double that never contacts a server, or the
 * remote client, which tries to connect during construction.
 */
package unnamed;

/** Fabryka. */
public class ReceiptImporterFactory
{
  /** podstawiaj falszywy serwer (do testow) */
  public static ReceiptImporter createSpoofImporter( String ipAddress, int port, boolean tolerant,
      Logger2 logger )
  {
    return new SpoofReceiptImporter( ipAddress, port, tolerant, logger );
  }

  /** podstawiaj serwer Bizerba */
  public static ReceiptImporter createBizerbaImporter( String ipAddress, int port, boolean tolerant,
      Logger2 logger )
  {
    return new BizerbaClient( ipAddress, port, tolerant, logger );
  }
}
