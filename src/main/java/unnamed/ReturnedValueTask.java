package unnamed;

import java.util.logging.Level;

/**
 * Klasa pozwalajaca na uruchomienie zadania pobiezajacego informacje z serwera w tle
 *
 */
class ReturnedValueTask implements Runnable  {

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
    FieldAccessor result = null;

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
    public ReturnedValueTask(RemoteChannel channel, Logger2 logger, StoreChainCommandType commandType, FieldAccessor params ) throws DataExchangeException2 {
        // The command is resolved eagerly; an invalid type throws here instead of inside run().
        d = channel;
        e = logger;
        f = StoreChainServerCommands.getCommandString( commandType );
        this.g = params;
    }

    /**
     * Takes a ready command string, skipping the lookup, so this constructor declares no checked
     * exception.
     */
    public ReturnedValueTask(RemoteChannel channel, Logger2 logger, String commandstr, FieldAccessor params ) {
        d = channel;
        e = logger;
        f = commandstr;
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
            // Null parameters become an empty struct; the task keeps that struct for any later
            // run.
            if ( this.g == null ) this.g = new FieldStruct();
            request.setStruct("Params", this.g);

            // Ustawiamy postęp pracy zadania na 50% realizacji
            if ( progress != null ) progress.setProgress( ProgressUnit.PERCENT, 50 );

            // wysyłamy żądanie i odbieramy wynik transakcji z serwera
            FieldAccessor reader = d.sendRequest( request );

            // When isResultOk is false, throwIfException is expected to throw; if it returns, result
            // stays null and error stays null too.
            if (  !StoreChainServerCommands.isResultOk( reader ) )
                // jeżeli nie, to zgłaszamy błąd
                StoreChainServerCommands.throwIfException( reader );
            else {

                // w przeciwnym przypadku sprawdzamy, czy zwrócono pole wyniku
                if ( reader.hasField("Return") )
                    result = reader.getStruct("Return"); // jeżeli tak, to zwracamy jego zawartość

                // Progress reaches 100 even when a stayed null because the "Return" check did not
                // pass.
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
            // Errors from the command helpers arrive already wrapped and are kept without logging
            // again.
            error = ex;
        }
        finally {
            // Always signals completion so a waiting caller is released whatever the outcome.
            if ( progress != null ) progress.end();
        }
    }
	
}
