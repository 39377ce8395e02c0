package unnamed;

import java.util.logging.Level;

/**
 * Zadanie pobrania informacji o stanach towaru w sklepach 
 *
 */
class ProductStockTask implements Runnable {

	/**  usługa połączeniowa klienta */
	private StoreChainClientService i;

	/**  obiekt logowania funkcjonowania klienta */
	private Logger2 j;
	
	/**  
	 * Opcjonalny identyfikator towaru (TowId)
	 */
	Integer a = null;
	
	/** 
	 * Flaga informująca, czy stany czytać wg magazynów
	 */
	boolean b = false;
	
	/** Identyfikator towaru.*/
	String productId = "";
	
	/** 
	 * numer sklepu
	 */
	int shopNr = 0;
	/** 
	 * Flaga informująca, czy pobierać tylko niezerowe stany
	 */
	boolean onlyNonZeroStock = false;
	
	/** 
	 * Obiekt zwrotny, zawierający informacje o stanach towaru
	 */
	IndexedValues result = null;
	
	/**  
	 * przechwycony wyjątek, jeżeli nastapił w przebiegu zadania  
	 */
	DataExchangeException2 error = null;

	/**  
	 * interfejs, pozwalający śledzić postęp wykonywania zadania
	 */
	AwaitableProgress progress = null;

	/**
	 * Request fields a, b, productId, shopNr and onlyNonZeroStock are set by the caller before
	 * run(); defaults ask for all stock in shop 0.
	 */
	public ProductStockTask(StoreChainClientService service, Logger2 logger ) {
		i = service;
		j = logger;
	}

	/**
	 * Rozpoczęcie wykonywania zadania pobrania informacji o stanach towaru
	 */
	@Override
	public void run() {

		try {

			try {

				// rozpocznij operację w usłudze połączeniowej
				i.beginOperation();

				// pobieramy informacje z serwera, informujemy postęp wykonywania operacji na poziomie 40% 
				if (progress != null ) progress.setProgress( ProgressUnit.PERCENT, 40);

				// przygotuj struktury z żądaniem i parametrami żądania 
				FieldStruct request = StoreChainServerCommands.createFunctionRequest( StoreChainServerCommands.getCommandString( StoreChainCommandType.readProductStock ) );
				FieldStruct params = new FieldStruct();
				params.setString("ProductId", productId);
				params.setBoolean("OnlyNonZeroStock", onlyNonZeroStock);
				params.setInteger("ShopNr", shopNr);
				// "TowId" is sent only when given; omitting it differs from sending zero.
				if (a != null)
					params.setInteger("TowId", a);

				params.setBoolean("CzytacWgMag", b);
				request.setStruct("Params", params );

				if (progress != null ) progress.setProgress( ProgressUnit.PERCENT, 70);

				// wyślij żądanie na serwer i przyjmij odpowiedz
				FieldAccessor reader = i.getSession().sendRequest( request );

				if ( !StoreChainServerCommands.isResultOk( reader ) )
					// jeżeli nie, to zgłaszamy błąd
					StoreChainServerCommands.throwIfException( reader );
				else {

					// w przeciwnym przypadku odczytujemy zwrócony wynik
					result = new ProductStockInfo(reader.getStruct("Return"));
					if ( progress != null ) progress.setProgress( ProgressUnit.PERCENT, 100 );
				}
			}
			catch ( ServerException3 ex ) {
				LogHelper.logIfEnabled( j, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
				error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
			}
			catch ( RemoteException ex ) {
				LogHelper.logIfEnabled( j, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
				error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
			}
			catch ( DataException ex ) {
				LogHelper.logIfEnabled( j, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex );
				error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
			}
			catch (DataExchangeException2 ex) {
				error = ex;
			}
		}
		finally {
			// Paired with beginOperation above and executed on every path, including unchecked
			// exceptions.
			i.endOperation();
			// Completion is signalled after the operation ends so waiters see the service already
			// released.
			if ( progress != null ) progress.end();
		}
	}
	

}
