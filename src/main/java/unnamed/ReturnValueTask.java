package unnamed;

import java.util.logging.Level;

/**
 * Same flow as ReturnedValueTask, but reads "Return" unconditionally and exposes the result
 * through a public field.
 */
class ReturnValueTask implements Runnable {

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
	public FieldAccessor result = null;

	/**
	 * wyjątek zgłoszony przez zadanie
	 */
	DataExchangeException2 error = null;

	/**
	 * dostęp do obiektu kontrolującego postęp wykonywania zadania
	 */
	AwaitableProgress progress = null;


	/**
	 * Konstruktor zadania wysyłającego do serwera komende i zwracającego 
	 * obiekt z odebranymi danymi 
	 * 
	 * @param channel
	 * @param logger
	 * @param commandType
	 * @param params
	 * @throws DataExchangeException2 
	 */
	public ReturnValueTask(RemoteChannel channel, Logger2 logger, StoreChainCommandType commandType, FieldAccessor params ) throws DataExchangeException2 {
		// Resolving the command first is not required; params are stored before the lookup that
		// may throw.
		d = channel;
		e = logger;
		g = params;
		f = StoreChainServerCommands.getCommandString( commandType );
	}

	public ReturnValueTask(RemoteChannel channel, Logger2 logger, String commandstr, FieldAccessor params ) {
		d = channel;
		e = logger;
		g = params;
		f = commandstr;
	}

	/**
	 * Rozpoczęcie zadania
	 */
	@Override
	public void run() {

		try {

			// utwórz rządanie 
			FieldStruct request = StoreChainServerCommands.createFunctionRequest( f );			
			// Ensures the request always contains a "Params" struct, even for commands without
			// arguments.
			if ( this.g == null ) this.g = new FieldStruct();
			request.setStruct("Params", this.g);

			// Ustawiamy postęp pracy zadania na 50% realizacji
			if ( progress != null ) progress.setProgress( ProgressUnit.PERCENT, 50 );

			// wysyłamy żądanie i odbieramy wynik transakcji z serwera
			FieldAccessor reader = d.sendRequest( request );

			// On a non-OK result the helper raises the server error; result is left null in that path.
			if (  !StoreChainServerCommands.isResultOk( reader ) )
				// jeżeli nie, to zgłaszamy błąd
				StoreChainServerCommands.throwIfException( reader );
			else {

				// w przeciwnym przypadku odczytujemy zwrócony wynik
				result = reader.getStruct("Return");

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
		catch ( DataException ex ) {
			LogHelper.logIfEnabled( e, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
			error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
		}
		catch (DataExchangeException2 ex) {
			// Stored without re-logging, as the helpers producing it have their own message.
			error = ex;
		}
		finally {
			// Releases any waiter regardless of success, so error must be set before this point to be
			// seen.
			if ( progress != null ) progress.end();
		}
	}
	
}
