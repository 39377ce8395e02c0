/*
 * Test importer that hands back a SpoofReceipt for every code without any network access. Its log
 * helpers are empty, so the logger it stores never writes anything.
 */
package unnamed;

/** Double testowy. */
class SpoofReceiptImporter implements ReceiptImporter
{
  public void close()
  {
    String message = "Jest żądanie zamknięcia połaczenia z serwerem ";
    logInfo( message );
    logDebug( message );
  }

  /**
   * Declares no DataException and returns a new receipt on each call, whatever the code.
   */
  public PosStatusSource importReceipt( String parabonCode )
  {
    String message = "Jest żądanie pobrania parabonu o numerze: " + parabonCode;
    logInfo( message );
    logDebug( message );

    return new SpoofReceipt( this, tolerant, parabonCode );
  }

  /**
   * The address and port are only stored.
   */
  SpoofReceiptImporter( String ipAddress, int port, boolean tolerant, Logger2 logger )
  {
    this.name = ipAddress;
    this.port = port;
    this.logger = logger;
    this.tolerant = tolerant;
    String message = "ScaleReceipt Spoof Service";
    logInfo( message );
    logDebug( message );
  }

  private void logInfo( String message )
  {
    // logowanie wyłączone
  }

  private void logDebug( String message )
  {
    // logowanie wyłączone
  }

  private Logger2 logger;

  private String name;
  private int port;
  private boolean tolerant;
}
