/*
 * Sends a fuel price change for one product code to the server and collects the per-item failures
 * it reports. The caller sets barcode and price, runs the task, then reads fails and error. fails
 * holds what the server could not change, and error holds any transport, format or server failure.
 * Both are written only by run, so they are meaningful once it returns.
 */
package pl.com.galnolix.petrol.client;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.TChangeFuelPrice;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker.PSCommandType;
import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.RemoteException;
import unnamed.UdrDataSource;
import unnamed.UdrKind;
import unnamed.ValueList3;

class FuelPriceChangeTask implements Runnable {

    private ServerConnection connection;
    private Logger2 log;
    /**
     * Must be set, along with price, before run, which sends both as they stand.
     */
    String barcode = null;
    /**
     * run calls asBigDecimal on it, so a null price ends run with a NullPointerException that no
     * handler here catches.
     */
    INumber price = null;
    /**
     * Starts empty and is replaced only when the server reports success, so after any failure it
     * still holds the previous array.
     */
    TChangeFuelPrice[] fails = new TChangeFuelPrice[0];
    EPetrolUdrServer error = null;

    public FuelPriceChangeTask(ServerConnection connection, Logger2 log) {
        this.connection = connection;
        this.log = log;

    }

    @Override
    public void run() {
        try {
            FieldStruct data = TPetrolCommonWorker.createUdr(PSCommandType.FuelPriceChange);
            FieldStruct struct = new FieldStruct();
            struct.setString("barcode", barcode);
            struct.setBigDecimal("price", price.asBigDecimal());
            data.setStruct("Params", struct);

            UdrDataSource result = null;
            try {
                result = connection.getConnection().sendStreamRequest(data);
            } catch (EPetrolUdrServer e) {
                // rethrown so the outer handler logs this error and keeps it in error.
                connection.reconnect();
                throw e;

            } catch (RemoteException e) {
                // result stays null after this, so the check below throws the no-connection error,
                // which then replaces this error.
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
                    // Each row of the Return struct's fails table becomes one TChangeFuelPrice in
                    // the same order, and an empty table leaves fails empty.
                    FieldAccessor struct1 = result.getStruct().getStruct("Return");
                    ValueList3 failList = struct1.getTable("fails");
                    this.fails = new TChangeFuelPrice[failList.size()];
                    for (int i = 0; i
                            < failList.size(); i++) {
                        this.fails[i] = new TChangeFuelPrice((FieldAccessor) failList.getItem(i));
                    }
                } else {
                    TPetrolCommonWorker.generateException(result.getStruct());
                }
            }
        } catch (EPetrolUdrServer e) {
            // A no-connection error is logged without a stack trace; anything else is logged with
            // its cause.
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
