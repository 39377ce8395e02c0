package unnamed;

import java.util.logging.Level;

/**
 * Pobierz informację klienta o limitach sprzedaży
 * 
 */
class CustomerSaleLimitTask implements Runnable {

	/**  usługa połączeniowa klienta */
	private StoreChainClientService e;

	/**  obiekt logowania funkcjonowania klienta */
	private Logger2 f;

	/** numer identyfikacyjny klienta */
	String customerId = "";

	/** odczytane parametry sprzedaży klienta */
	FieldAccessor result = null;
	
	/**  
	 * przechwycony wyjątek, jeżeli nastapił w przebiegu zadania  
	 */
	DataExchangeException2 error = null;

	/**  
	 * interfejs, pozwalający śledzić postęp wykonywania zadania
	 */
	AwaitableProgress progress = null;

	/**
	 * The customer id a defaults to an empty string and is set by the caller before run().
	 */
	public CustomerSaleLimitTask(StoreChainClientService service, Logger2 logger ) {
		e = service;
		f = logger;
	}

	@Override
	public void run() {

		try {

			// The inner try turns errors into field error; the outer finally guarantees endOperation
			// is paired with beginOperation.
			try {

				// rozpocznij operację w usłudze połączeniowej
				e.beginOperation();

				// pobieramy informacje z serwera, informujemy postęp wykonywania operacji na poziomie 40% 
				if (progress != null ) progress.setProgress( ProgressUnit.PERCENT, 40);

				// przygotuj struktury z żądaniem i parametrami żądania 
				FieldStruct request = StoreChainServerCommands.createFunctionRequest( StoreChainServerCommands.getCommandString( StoreChainCommandType.readCustomerSaleLimitInfo ) );
				FieldStruct params = new FieldStruct();
				params.setString("CustomerId", customerId);
				request.setStruct("Params", params );
				
				// Progress steps 40, 70, 100 are fixed milestones, not measured work.
				if (progress != null ) progress.setProgress( ProgressUnit.PERCENT, 70);

				RemoteChannel channel = e.getSession();
				// A missing channel is treated as a remote error so it is logged and wrapped like
				// other connection failures.
				if ( channel == null )
					throw new RemoteException("Brak połączenia z serwerem");

				// wyślij żądanie na serwer i przyjmij odpowiedz
				FieldAccessor reader = channel.sendRequest( request );
				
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
				LogHelper.logIfEnabled( f, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
				error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
			}
			catch ( RemoteException ex ) {
				LogHelper.logIfEnabled( f, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
				error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
			}
			catch ( DataException ex ) {
				LogHelper.logIfEnabled( f, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
				error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
			}
			catch (DataExchangeException2 ex) {
				error = ex;
			}
		}
		finally {
			// Runs even if beginOperation threw, so endOperation must tolerate an unmatched call.
			e.endOperation();
			if ( progress != null ) progress.end();
		}
	}
	
}
