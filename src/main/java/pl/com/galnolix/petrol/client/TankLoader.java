/*
 * Loads the fuel tank list from the server over the client's shared connection and wraps each
 * returned record in a TTank. Send failures ask the client to reconnect. A reply that is missing
 * or not a struct ends in error, and a reply that is not OK goes to generateException. Every
 * caught failure is logged before it is stored.
 */
package pl.com.galnolix.petrol.client;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker.PSCommandType;
import pl.com.galnolix.petrol.common.TTank;

import unnamed.RemoteException;
import unnamed.UdrDataSource;
import unnamed.UdrKind;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.Logger2;

class TankLoader implements Runnable {

	private ServerConnection client;
	private Logger2 logger;
	/**
	 * Set only on an OK reply, with one entry per row of the tanks table, in table order.
	 */
	ITank[] tanks = null;
	EPetrolUdrServer error = null;

	public TankLoader(ServerConnection client, Logger2 log) {
		this.client = client;
		this.logger = log;
	}

	public void run() {
		try {
			//create command
			FieldStruct root = TPetrolCommonWorker.createUdr(PSCommandType.Tanks);
			FieldStruct p = new FieldStruct();
			root.setStruct("Params", p);
			
			//send command
			UdrDataSource stream = null;
			try {
				// Shared connection; a failed send requests reconnect; a remote failure leaves
				// stream null, which becomes the no-connection error below.
				stream = this.client.getConnection().sendStreamRequest(root);
			} catch(EPetrolUdrServer e){
				// The reconnect is requested before rethrowing, so the outer handler still records
				// this exception.
				this.client.reconnect();
				throw e;
			} catch (RemoteException e) {
				ClientLog.log(this.logger,
						Level.SEVERE,
						"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				this.client.reconnect();
			}
			//check result
			if(stream == null || stream.getKind() != UdrKind.UdrStruct){
				if(stream == null)
					throw new EPetrolUdrServer(ClientLog.noConnectionMessage);
				else
					throw new EPetrolUdrServer("Wewn\u0119trzny b\u0142\u0105d komunikacji " +
							"\u017c\u0105dano ReceiveDataType.UdrStruct otrzymano ReceiveDataType.UdrIterator");
			}
			// isResultOK decides between reading the Return struct and handing the whole reply to
			// generateException.
			if(TPetrolCommonWorker.isResultOK(stream.getStruct())){
				FieldAccessor a = stream.getStruct().getStruct("Return");
				ValueList3 v3 = a.getTable("tanks");
				this.tanks = new ITank[v3.size()];
				for(int i=0; i<v3.size(); i++){
					FieldAccessor vi = (FieldAccessor)v3.getItem(i);
					this.tanks[i] = new TTank(vi);
				}
			}else
				TPetrolCommonWorker.generateException(stream.getStruct());

		} catch (EPetrolUdrServer e) {
			// The comparison is by exact message text, so only the shared no-connection message
			// gets the short log entry.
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
			// Data errors are wrapped but do not trigger a reconnect.
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		} catch (InvalidObjectException e) {
			ClientLog.log(this.logger,
					Level.SEVERE,
					"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			// InvalidObjectException is wrapped in the same way as data errors, also without a
			// reconnect.
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		}
		
	}

}
