/*
 * Sends one dispenser programming request to the server and reports the outcome through the error
 * field. The request carries a dispenser number, the valueProgram flag and the value itself. The
 * caller fills the three package-visible fields, runs the task and reads error afterwards. The
 * send, reconnect and reply checks follow the same sequence as the other command tasks in this
 * package.
 */
package pl.com.galnolix.petrol.client;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker.PSCommandType;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DataException;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.RemoteException;
import unnamed.UdrDataSource;
import unnamed.UdrKind;

class ProgrammingDispenserTask implements Runnable {

    private ServerConnection connection;
    private Logger2 log;
    /**
     * dispenserNumber, valueProgram and value are read only when run builds the request, so they
     * must be set before run.
     */
    int dispenserNumber;
    boolean valueProgram;
    /**
     * run calls asBigDecimal on it, so it must be non-null by then.
     */
    INumber value;
    /**
     * Stays null on success; run never clears it, so a reused task keeps an earlier error.
     */
    EPetrolUdrServer error = null;

    public ProgrammingDispenserTask(ServerConnection connection, Logger2 log) {
        this.connection = connection;
        this.log = log;

    }

    @Override
    public void run() {
        try {
            FieldStruct data = TPetrolCommonWorker.createUdr(PSCommandType.ProgrammingDispenser);
            FieldStruct struct = new FieldStruct();
            struct.setInteger("dispenserNumber", dispenserNumber);
            struct.setBoolean("isValueProgram", valueProgram);
            struct.setBigDecimal("value", value.asBigDecimal());
            data.setStruct("Params", struct);

            UdrDataSource result = null;
            try {
                result = connection.getConnection().sendStreamRequest(data);
            } catch (EPetrolUdrServer e) {
                // rethrown so the outer handler logs this error and keeps it in error.
                connection.reconnect();
                throw e;

            } catch (RemoteException e) {
                // result is still null after this, so the check below throws the no-connection
                // error, and it replaces the error set here.
                ClientLog.log(log, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", e);
                this.error = new EPetrolUdrServer("Błąd przy pobieraniu informacji z serwera", e);
                connection.reconnect();
            }
            if (result == null || result.getKind() != UdrKind.UdrStruct) {
                if (result == null) {
                    // This literal has the same text as ClientLog.noConnectionMessage, so the
                    // handler below still recognises it and logs it without a stack trace.
                    throw new EPetrolUdrServer("Brak łączności z Petrol Server'em");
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
            if (e.getMessage().compareTo(ClientLog.noConnectionMessage) == 0) {
                ClientLog.log(log, Level.SEVERE, e.getMessage());
            } else {
                ClientLog.log(log, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", e);
            }
            this.error = e;
        } catch (DataException e) {
            ClientLog.log(log, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", e);
            this.error = new EPetrolUdrServer("Błąd przy pobieraniu informacji z serwera", e);
        } catch (InvalidObjectException e) {
            ClientLog.log(log, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", e);
            this.error = new EPetrolUdrServer("Błąd przy pobieraniu informacji z serwera", e);
        }
    }
}
