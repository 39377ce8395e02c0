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
class ServerRequestTask implements Runnable{
    /**
     * Holds the remote channel used for one synchronous request; the task sends exactly one
     * request per run.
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
     * Set instead of thrown because run() cannot throw checked exceptions; the caller reads it
     * after the thread ends, null meaning no failure was caught.
     */
    DataExchangeException2 error = null;

    /**
     * Optional; when null, no progress is reported.
     */
    AwaitableProgress progress = null;

    /**
     * Tworzy nowy obiekt do komunikacji z serwerem replikacji. Wszystkie
     * zdalne operacje wykonuje synchronicznie.
     * @param server Urządzenie zdalne.
     * @param log Obiekt logujący zdarzenia komunikacji.
     * @param command Rozkaz do serwera
     * @param params Parametry do rozkazu serwera
     */
    public ServerRequestTask(
            RemoteChannel server,
            Logger2 log,
            ReplCommand command,
            FieldAccessor params) {
        
        this.server = server;
        this.log = log;
        
        this.command = command;
        this.params = params;
    }

    /**
     * Pobiera dane ze strony serwera
     */
    public void run(){
        try {
            // buduj zapytanie i wyślij do serwera
            FieldStruct request = PcmReplUtils.buildRequest(command);
            // A missing params struct is replaced by an empty one, so the request always carries a
            // Params field.
            if(params == null) params = new FieldStruct();
            request.setStruct("Params", params);

            // Half-way mark is reported before the blocking send, so the display moves even while
            // waiting for the reply.
            if(progress != null)
                progress.setProgress(ProgressUnit.PERCENT, 50);

            FieldAccessor reply = server.sendRequest(request);

            // parsuj opowiedź
            FieldAccessor answer;

            // An unsuccessful reply either throws through throwIfException or leaves result null
            // with no error set.
            if(!PcmReplUtils.isSuccessful(reply)){

                // zapytanie się nie powiodło
                // rzuć błędem
                StoreChainServerCommands.throwIfException(reply);

            } else {
                // wyodrębnij dane
                answer = reply;
                // Return is read only when present, so a successful reply without it leaves result
                // null and error null.
                if(answer.hasField("Return"))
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

            // end() runs on every path, including uncaught runtime exceptions, so a waiting
            // progress display is always released.
            if(progress != null)
                progress.end();
        }
    }
}
