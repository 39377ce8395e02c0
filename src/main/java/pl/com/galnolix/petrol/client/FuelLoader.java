/*
 * Loads the fuel list from the server over the client's shared connection and converts each
 * returned record with TFuel.createFromUdr. A send failure asks the client to reconnect and then
 * ends in error, while an OK reply fills fuels. Any caught failure is logged and kept in error.
 */
package pl.com.galnolix.petrol.client;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.petrol.common.TFuel;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker.PSCommandType;

import unnamed.RemoteException;
import unnamed.UdrDataSource;
import unnamed.UdrKind;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.Logger2;

class FuelLoader implements Runnable {

	private ServerConnection client;
	private Logger2 logger;
	/**
	 * Null until an OK reply is processed; an empty fuels table yields a zero-length array.
	 */
	IFuel[] fuels = null;
	EPetrolUdrServer error = null;

	public FuelLoader(ServerConnection client, Logger2 log) {
		this.client = client;
		this.logger = log;
	}

	public void run() {
		try {
			//create command
			FieldStruct root = TPetrolCommonWorker.createUdr(PSCommandType.Fuels);
			FieldStruct p = new FieldStruct();
			root.setStruct("Params", p);
			
			//send command
			UdrDataSource stream = null;
			try {
				// Shared connection; any send failure triggers reconnect.
				stream = this.client.getConnection().sendStreamRequest(root);
			} catch(EPetrolUdrServer e){
				this.client.reconnect();
				throw e;
			} catch (RemoteException e) {
				ClientLog.log(this.logger,
						Level.SEVERE,
						"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				// The error set here is overwritten once the null stream is detected below.
				this.client.reconnect();
			}
			//check result
			if(stream == null || stream.getKind() != UdrKind.UdrStruct){
				// This branch throws a literal message rather than ClientLog.noConnectionMessage.
				// The handler below shortens the log entry only when the two texts compare equal.
				if(stream == null)
					throw new EPetrolUdrServer("Brak \u0142\u0105czno\u015bci z Petrol Server'em");
				else
					throw new EPetrolUdrServer("Wewn\u0119trzny b\u0142\u0105d komunikacji " +
								"\u017c\u0105dano ReceiveDataType.UdrStruct otrzymano ReceiveDataType.UdrIterator");
			}
			if(TPetrolCommonWorker.isResultOK(stream.getStruct())){
				FieldAccessor a = stream.getStruct().getStruct("Return");
				ValueList3 v3 = a.getTable("fuels");
				this.fuels = new IFuel[v3.size()];
				for(int i=0; i<v3.size(); i++){
					FieldAccessor vi = (FieldAccessor)v3.getItem(i);
					// Records are converted through the factory method rather than a constructor,
					// and the array keeps the table's order.
					this.fuels[i] = TFuel.createFromUdr(vi);
				}
			}else
				TPetrolCommonWorker.generateException(stream.getStruct());

		} catch (EPetrolUdrServer e) {
			if(e.getMessage().compareTo(ClientLog.noConnectionMessage) == 0)
				ClientLog.log(this.logger, Level.SEVERE, ClientLog.noConnectionMessage);
			else
				ClientLog.log(this.logger,
						Level.SEVERE,
						"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			this.error = e;
		} catch (DataException e) {
			ClientLog.log(this.logger,
					Level.SEVERE,
					"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			// Data errors are wrapped without a reconnect, so the connection is left as it is for
			// the next request.
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		} catch (InvalidObjectException e) {
			ClientLog.log(this.logger,
					Level.SEVERE,
					"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		}
		
	}

}
