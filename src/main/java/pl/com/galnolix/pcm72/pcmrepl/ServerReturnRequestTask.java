package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import unnamed.AwaitableProgress;
import unnamed.DataException;
import unnamed.DataExchangeException2;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.ProgressUnit;
import unnamed.RemoteChannel;
import unnamed.RemoteException;
import unnamed.ServerException3;
import unnamed.StoreChainServerCommands;

/**
 * Wątek pobrania dany z opcjonalnym wyświetlaniem postępu.
 *
 */
class ServerReturnRequestTask implements Runnable{
    /**
     * Same flow as ServerRequestTask, but a successful reply must contain Return.
     */
    private RemoteChannel server;
    private Logger2 log;

    private ReplCommand command;
    private FieldAccessor params = null;

    // wyniki przetwarzania
    // służą do przekazywania informacji pomiędzy wątkiem pobierającym a
    // wątkiem głównym
    FieldAccessor result = null;
    /**
     * Filled in place of a thrown exception; the caller checks it after the thread finishes.
     */
    DataExchangeException2 error = null;

    AwaitableProgress progress = null;

    /**
     * Tworzy nowy obiekt do komunikacji z serwerem replikacji. Wszystkie
     * zdalne operacje wykonuje synchronicznie.
     * @param server Urządzenie zdalne.
     * @param log Obiekt logujący zdarzenia komunikacji.
     * @param command Rozkaz do serwera
     * @param params Parametry do rozkazu serwera
     */
    public ServerReturnRequestTask(
            RemoteChannel server,
            Logger2 log,
            ReplCommand command,
            FieldAccessor params) {

        this.server = server;
        this.log = log;
        this.params = params;

        this.command = command;            
    }

    /**
     * Pobiera dane ze strony serwera
     */
    public void run(){
        try {
            // buduj zapytanie i wyślij do serwera
            FieldStruct request = PcmReplUtils.buildRequest(command);
            // Null params become an empty struct so Params is always sent.
            if(params == null) params = new FieldStruct();
            request.setStruct("Params", params);

            if(progress != null)
                progress.setProgress(ProgressUnit.PERCENT, 50);

            // Blocks until the server answers or a remote exception is thrown.
            FieldAccessor reply = server.sendRequest(request);

            // parsuj opowiedź
            FieldAccessor answer;

            // On failure throwIfException may throw; if it does not, both result and error stay
            // null.
            if(!PcmReplUtils.isSuccessful(reply)){

                // zapytanie się nie powiodło
                // rzuć błędem
                StoreChainServerCommands.throwIfException(reply);

            } else {
                // wyodrębnij dane
                answer = reply;
                // Unlike ServerRequestTask there is no hasField check; a missing Return surfaces
                // through the DataException handler as an error.
                result = answer.getStruct("Return");

                if(progress != null)
                    progress.setProgress(ProgressUnit.PERCENT, 100);
            }
        } catch(ServerException3 e){
            LogHelper.log(log, Level.SEVERE,
                "Błąd przy pobieraniu informacji z serwera",
                e);
            error = new DataExchangeException2(
                "Błąd przy pobieraniu informacji z serwera",
                e);

        } catch(RemoteException e){
            LogHelper.log(log, Level.SEVERE,
                "Błąd przy pobieraniu informacji z serwera",
                e);
            error = new DataExchangeException2(
                "Błąd przy pobieraniu informacji z serwera",
                e);

        } catch(DataException e){
            LogHelper.log(log, Level.SEVERE,
                "Błąd przy pobieraniu informacji z serwera",
                e);
            error = new DataExchangeException2(
                "Błąd przy pobieraniu informacji z serwera",
                e);

        } catch(DataExchangeException2 e){
            error = e;

        }finally{

            // Always ends the progress, whatever path run() takes.
            if(progress != null)
                progress.end();
        }
    }
}
