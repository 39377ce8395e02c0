/*
 * Sends a single request asking the server to switch to the mode given at construction, and
 * reports the outcome through the error field instead of throwing. run builds the command record
 * with a Params struct holding the mode name, sends it over the shared connection, reconnects when
 * the send fails, then checks the reply kind and status. Every failure path ends with error
 * holding an EPetrolUdrServer and a SEVERE log entry. On a fresh task, error still null after run
 * means the server accepted the request.
 */
package pl.com.galnolix.petrol.client;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker.PSCommandType;

import unnamed.DataException;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.RemoteException;
import unnamed.UdrDataSource;
import unnamed.UdrKind;

class ChangeServerModeTask implements Runnable {

    private ServerConnection connection;
    private Logger2 log;
    /**
     * Package-visible so the caller can read the outcome after run; run never sets it back to
     * null, so a reused task keeps an earlier error.
     */
    EPetrolUdrServer error = null;
    private IPetrolClientService.PetrolServerMode mode = null;

    public ChangeServerModeTask(IPetrolClientService.PetrolServerMode mode, ServerConnection connection, Logger2 log) {
        this.connection = connection;
        this.log = log;
        this.mode = mode;

    }

    @Override
    public void run() {
        try {
            FieldStruct data = TPetrolCommonWorker.createUdr(PSCommandType.ChangeServerMode);
            FieldStruct struct = new FieldStruct();
            // The mode travels as its enum constant name, so renaming a constant changes the
            // string the server receives.
            struct.setString("PetrolServerMode", mode.name());
            data.setStruct("Params", struct);

            UdrDataSource result = null;
            try {
                result = connection.getConnection().sendStreamRequest(data);
            } catch (EPetrolUdrServer e) {
                // The send failure is rethrown after reconnecting, so the outer catch logs and
                // records it.
                connection.reconnect();
                throw e;
            } catch (RemoteException e) {
                // After a RemoteException, result stays null, so the check below throws the
                // no-connection error, and that error replaces the one stored here.
                ClientLog.log(log, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", e);
                error = new EPetrolUdrServer("Błąd przy pobieraniu informacji z serwera", e);
                connection.reconnect();
            }
            if (result == null || result.getKind() != UdrKind.UdrStruct) {
                if (result == null) {
                    throw new EPetrolUdrServer(ClientLog.noConnectionMessage);
                } else {
                    throw new EPetrolUdrServer("Wewnętrzny błąd komunikacji żądano ReceiveDataType.UdrStruct otrzymano ReceiveDataType.UdrIterator");
                }
            } else {
                if (TPetrolCommonWorker.isResultOK(result.getStruct())) {
                    result.getStruct().getStruct("Return");
                } else {
                    TPetrolCommonWorker.generateException(result.getStruct());
                }
            }
        } catch (EPetrolUdrServer e) {
            // The no-connection message is logged without a stack trace; any other server error is
            // logged with its cause.
            if (e.getMessage().compareTo(ClientLog.noConnectionMessage) == 0) {
                ClientLog.log(log, Level.SEVERE, e.getMessage());
            } else {
                ClientLog.log(log, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", e);
            }
            error = e;
        } catch (DataException e) {
            ClientLog.log(log, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", e);
            error = new EPetrolUdrServer("Błąd przy pobieraniu informacji z serwera", e);
        } catch (InvalidObjectException e) {
            ClientLog.log(log, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", e);
            error = new EPetrolUdrServer("Błąd przy pobieraniu informacji z serwera", e);
        }
    }
}
