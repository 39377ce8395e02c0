/*
 * Sends one dispenser lock, unlock or release command to the server and reports the outcome
 * through the error field. A caller first picks the command with one of the setter methods, which
 * store the command type and, for single-dispenser commands, the dispenser number, and then
 * invokes run. run builds the request, sends it over the shared connection and reconnects when the
 * send fails. A missing, mistyped or rejected reply is turned into an EPetrolUdrServer stored in
 * error.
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

class DispenserCommandTask implements Runnable {

    private ServerConnection connection;
    private Logger2 log;
    /**
     * Keeps the value from the last single-dispenser setter, because the all-dispenser setters
     * leave it alone; run sends it only for single-dispenser commands.
     */
    private int dispenserNumber;
    /**
     * Null until a setter runs, so one of the setters has to be called before run.
     */
    private PSCommandType commandType = null;
    /**
     * Read by the caller after run; run never clears it, so a reused task keeps an earlier error.
     */
    EPetrolUdrServer error = null;

    public DispenserCommandTask(ServerConnection connection, Logger2 log) {
        this.connection = connection;
        this.log = log;

    }

    @Override
    public void run() {
        try {
            FieldStruct data = TPetrolCommonWorker.createUdr(commandType);
            FieldStruct struct = new FieldStruct();
            // only single-dispenser commands carry a dispenser number
            if (commandType == PSCommandType.FreeDispenser || commandType == PSCommandType.ForceLockDispenser
                    || commandType == PSCommandType.ForceUnlockDispenser) {
                struct.setInteger("dispenserNumber", dispenserNumber);
            }
            // All-dispenser commands still get a Params struct, only an empty one.
            data.setStruct("Params", struct);

            UdrDataSource result = null;
            try {
                result = connection.getConnection().sendStreamRequest(data);

            } catch (EPetrolUdrServer e) {
                // rethrown so the outer handler logs this error and keeps it in error.
                connection.reconnect();
                throw e;
            } catch (RemoteException e) {
                // result stays null here, so the check below throws the no-connection error, and
                // it replaces the error stored on this path.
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
            // The no-connection case is logged as a bare message; other errors are logged with
            // their stack trace.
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

    void lockDispenser(int dispenserNumber) {
        commandType = PSCommandType.ForceLockDispenser;
        this.dispenserNumber = dispenserNumber;
    }

    /**
     * Sets only the command type, and dispenserNumber keeps whatever value it had.
     */
    void lockAllDispensers() {
        commandType = PSCommandType.ForceLockAllDispenser;

    }

    void unlockDispenser(int dispenserNumber) {
        commandType = PSCommandType.ForceUnlockDispenser;
        this.dispenserNumber = dispenserNumber;
    }

    void unlockAllDispensers() {
        commandType = PSCommandType.ForceUnlockAllDispenser;
    }

    void freeDispenser(int dispenserNumber) {
        commandType = PSCommandType.FreeDispenser;
        this.dispenserNumber = dispenserNumber;
    }
}
