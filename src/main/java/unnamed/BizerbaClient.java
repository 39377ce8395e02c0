/*
 * Fetches a scale receipt by code from a remote server session and wraps it as a PosStatusSource.
 * The constructor opens the session and registers a listener whose flag importReceipt checks
 * before each request. A missing session, a lost link or a failed request all yield an empty,
 * cache-flagged receipt rather than an error.
 */
package unnamed;

import java.util.logging.Level;

/**
 * BizerbaBs800
 *
 */
class BizerbaClient implements ReceiptImporter
{
  /**
   * Reports the listener's flag rather than probing the session.
   */
  public boolean isConnected()
  {
    if( listener != null ) {
      return listener.isConnected();
    }
    else {
      return false;
    }
  }

  public void close()
  {
    // release runs in finally, so it happens even when disconnect throws; that error is only
    // logged.
    if( connection != null ) {
      try {
        connection.disconnect();
      }
      catch( RemoteException exception ) {
        logError( "Błąd przy zwalnianiu zasobu na serwerze", exception );
      }
      finally {
        if( connection != null ) connection.release();
      }
    }
  }

  public PosStatusSource importReceipt( String parabonCode ) throws DataException
  {
    logInfo( "Rządanie importu bonu o nr : " + parabonCode );
    // No request is sent without a session and a raised listener flag.
    if( connection == null || !isConnected() ) { return ImportedReceipt.createFromCache( tolerant, parabonCode ); }

    FieldStruct reqSet = new FieldStruct();
    reqSet.setString( "parabonCode", parabonCode );
    try {
      FieldAccessor retSet = connection.sendRequest( reqSet );
      // A reply flagged isEmpty yields an empty receipt that is not marked as cached, so callers
      // can tell it from the unreachable case through isVisible.
      if( retSet.getBoolean( "isEmpty" ) ) {
        logInfo( "Bon o podanym numerze nie został odnaleziony w bazie serwera" );
        return ImportedReceipt.createPlain( tolerant, parabonCode );
      }
      return new ImportedReceipt( retSet.getStruct( "ParabonBizerba" ), tolerant, parabonCode );
    }
    catch( RemoteException exception ) {
      // Errors are only logged; control then reaches the final return, which gives a cache-flagged
      // receipt.
      logError( "bład przy pobiereniu informacji z serwera", exception );
      ImportedReceipt.createFromCache( tolerant, parabonCode );
    }
    catch( DataException exception ) {
      logError( "bład udr'a pobranego z serwera ", exception );
      ImportedReceipt.createFromCache( tolerant, parabonCode );
    }
    return ImportedReceipt.createFromCache( tolerant, parabonCode );
  }

  BizerbaClient( String ipAddress, int port, boolean tolerant, Logger2 logger )
  {
    this.host = ipAddress;
    this.port = port;
    this.logger = logger;
    this.tolerant = tolerant;
    try {
      // A RemoteException here leaves connection null, so every later import takes the
      // cached-receipt path.
      connection = RemoteConnectionFactory.createSession(
          host,
          port,
          "ExternalServer",
          "BizerbaBs800",
          null,
          logger,
          60000,
          true,
          false,
          false );
      listener = new BizerbaConnectionListener( this, true );
      connection.addStatusListener( listener );
    }
    catch( RemoteException exception ) {
      // After a failed connect the listener reports disconnected and is registered nowhere.
      listener = new BizerbaConnectionListener( this, false );
    }
  }

  private void logError( String message, Throwable failure )
  {
    // A null logger silences both log helpers.
    if( logger != null ) {
      logger.log( Level.SEVERE, "[TClientBizerbaBs800] " + message, failure );
    }
  }

  private void logInfo( String message )
  {
    if( logger != null ) {
      logger.log( Level.INFO, "[TClientBizerbaBs800]" + message );
    }
  }

  private BizerbaConnectionListener listener;
  private RemoteChannel connection = null;
  private String host = "";
  private int port = 1025;
  private Logger2 logger;
  private boolean tolerant;
}
