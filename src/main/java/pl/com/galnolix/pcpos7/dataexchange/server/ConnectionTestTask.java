package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.MessageException;
import unnamed.ShiftException;
import unnamed.PosDocumentService;
import unnamed.RefreshableView;

/**
 * Zadanie sprawdzajace po³¹czenie z baz¹ danych
 *
 */
class ConnectionTestTask implements Runnable {

    final DatabaseConnectionPanel panel;

    ConnectionTestTask( DatabaseConnectionPanel panel ) {
	this.panel = panel;
    }

    /**
     * Any error is shown as a message and ends the task; once opened, the connection is closed
     * even when an exception occurs.
     */
    public void run() {
	try {
	    PosDocumentService connection = null;
	    try {
		connection = panel.createConnection();
	    } catch( MessageException e ) {
		panel.showMessage( MessageBundle.getInstance().getString( "TWindowDataExchange.Blad" ), MessageBundle.getInstance().getString( "TWindowDataExchange.Blad_podczas_laczenia_z_baza" ) + MessageBundle.getInstance().getString( "TWindowDataExchange.Komunikat_bledu2" ) + e.getMessage(), true );
		return;
	    } catch( ShiftException e ) {
		panel.showMessage( MessageBundle.getInstance().getString( "TWindowDataExchange.Blad" ), MessageBundle.getInstance().getString( "TWindowDataExchange.Blad_podczas_sprawdzania_poprawnosci_zaserializowanej_bazy" ) + MessageBundle.getInstance().getString( "TWindowDataExchange.Komunikat_bledu2" ) + e.getMessage(), true );
		return;
	    }
	    // The station view is read until it reports not ready, then closed in a finally block
	    // even if reading fails.
	    try {
	    if( connection != null ) {
		int count = 0;
		RefreshableView view = connection.getRecordsCurrent();
		try {
		    while( view.next() ) {
			view.getModel().getString( "StationName" );
		    }
		} finally {
		    view.close();
		}
		// Success is reported only after the station data has been read without an exception.
		panel.showMessage( MessageBundle.getInstance().getString( "TWindowDataExchange.Uzyskano_polaczenie_z_baza" ), MessageBundle.getInstance().getString( "TWindowDataExchange.Uzyskano_polaczenie_z_baza_dane_sa_poprawne" ), false );
	    }
	    } finally {
	    if( connection != null ) {
		connection.close();
	    }
	    }
	} catch( Exception e ) {
	    panel.showMessage( MessageBundle.getInstance().getString( "TWindowDataExchange.Blad" ), MessageBundle.getInstance().getString( "TWindowDataExchange.Blad_podczas_laczenia_z_baza_danych_sprawdz_konfiguracje" ) + MessageBundle.getInstance().getString( "TWindowDataExchange.Komunikat_bledu3" ) + e.getMessage(), true );
	    return;
	}
    }
}
