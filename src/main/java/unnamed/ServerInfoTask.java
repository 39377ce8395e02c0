package unnamed;

import java.io.InvalidObjectException;
import java.util.logging.Level;

/**
 * Klasa pozwalajaca na uruchomienie zadania pobiezajacego informacje z serwera w tle
 *
 */
class ServerInfoTask implements Runnable {

	/**
	 * Kanał połączeniowy z serwerem
	 */
	private RemoteChannel d;

	/**
	 * obiekt logowania
	 */
	private Logger2 e;

	/**
	 * komenda pobierająca informacje z serwera
	 */
	private String f;

	/**
	 * obiekt parametrów komendy
	 */
	private FieldAccessor g = null;

	/**
	 * dostęp do odczytanych danych
	 */
	RefreshableView result = null;

	/**
	 * wyjątek zgłoszony przez zadanie
	 */
	DataExchangeException2 error = null;

	/**
	 * dostęp do obiektu kontrolującego postęp wykonywania zadania
	 */
	AwaitableProgress progress = null;

	/**
	 * Fields a, b and c are read and set by code outside this class; callers check b after run()
	 * to tell failure from an empty result.
	 */
	public ServerInfoTask(RemoteChannel channel, Logger2 logger, StoreChainCommandType commandType, FieldAccessor params ) throws DataExchangeException2 {
		d = channel;
		e = logger;
		// Resolving the command string here means an unknown command type fails at construction,
		// before the task is ever scheduled.
		f = StoreChainServerCommands.getCommandString( commandType );
		this.g = params;
	}

	/**
	 * Rozpoczęcie zadania
	 */
	@Override
	public void run() {

		try {

			// utwórz rządanie 
			FieldStruct request = StoreChainServerCommands.createFunctionRequest( f );			
			// A missing parameter object is replaced by an empty struct, so the request always
			// carries a "Params" field.
			if ( this.g == null ) this.g = new FieldStruct();
			request.setStruct("Params", this.g);

			// Ustawiamy postęp pracy zadania na 50% realizacji
			if ( progress != null ) progress.setProgress( ProgressUnit.PERCENT, 50 );

			// wysyłamy żądanie i odbieramy wynik transakcji z serwera
			UdrDataSource reader = d.sendStreamRequest( request );

			// A struct reply is only inspected for an error; a non-error struct leaves a null and
			// progress short of 100, though end() still runs.
			if ( reader.getKind() == UdrKind.UdrStruct ) {
				// Jeżeli rezultatem żądania jest struktura, to sprawdzamy czy nie jest to komunikat o błędzie
				if (  !StoreChainServerCommands.isResultOk( reader.getStruct() )) {

					// jeżeli tak, to zgłaszamy błąd
					StoreChainServerCommands.throwIfException( reader.getStruct() );
				}
			}
			else {
				// w przeciwnym przypadku ustawiamy dostęp do widoku z danymi
				result = reader.getIterator();

				if ( progress != null ) progress.setProgress( ProgressUnit.PERCENT, 100 );
			}
		}
		catch ( ServerException3 ex ) {
			LogHelper.logIfEnabled( e, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
			error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
		}
		catch ( RemoteException ex ) {
			LogHelper.logIfEnabled( e, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
			error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
		}
		catch ( InvalidObjectException ex ) {
			LogHelper.logIfEnabled( e, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
			error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
		}
		catch (DataExchangeException2 ex) {
			// Already wrapped by the server helpers, so it is stored as is without a second log
			// entry.
			error = ex;
		}
		finally {
			// end() runs on success and failure alike, so a caller waiting on the progress object
			// is always released.
			if ( progress != null ) progress.end();
		}
	}
	
}
