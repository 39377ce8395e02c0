/*
 * Requests the tank totalizer readings through a FuelTanksTotalizer command on the client's shared
 * connection and builds a TTankTotalizer for each record of the tanksTotalizer table. Unlike the
 * dispenser variant it sends no parameters, only an empty Params struct. On failure nothing is
 * returned: the cause is logged and left in error, and send failures also ask the client to
 * reconnect.
 */
package pl.com.galnolix.petrol.client;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.ITankTotalizer;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker.PSCommandType;
import pl.com.galnolix.petrol.common.TTankTotalizer;

import unnamed.RemoteException;
import unnamed.UdrDataSource;
import unnamed.UdrKind;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.Logger2;

class TankTotalizerLoader implements Runnable {

	private ServerConnection client;
	private Logger2 logger;
	/**
	 * Remains null on every failure that happens before the reply is read; on an OK reply its
	 * length equals the table's size.
	 */
	ITankTotalizer[] tanksTotalizer = null;
	EPetrolUdrServer error = null;


	public TankTotalizerLoader(ServerConnection client, Logger2 log) {
		this.client = client;
		this.logger = log;
	}

	public void run() {
		try {
			//create command
			FieldStruct root = TPetrolCommonWorker.createUdr(PSCommandType.FuelTanksTotalizer);
			FieldStruct p = new FieldStruct();
			// Params is attached even though it is empty, giving the same request shape the other
			// loaders send.
			root.setStruct("Params", p);
			
			//send command
			UdrDataSource stream = null;
			try {
				// A failed send requests reconnect on the shared client.
				stream = client.getConnection().sendStreamRequest(root);
			} catch(EPetrolUdrServer e){
				// The reconnect comes before the rethrow, so the shared client is reset even
				// though this exception leaves the block.
				client.reconnect();
				throw e;
			} catch (RemoteException e) {
				ClientLog.log(this.logger,
						Level.SEVERE,
						"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				client.reconnect();
			}
			//check result
			if(stream == null || stream.getKind() != UdrKind.UdrStruct){
				// An earlier remote error is replaced here by the no-connection exception.
				if(stream == null)
					throw new EPetrolUdrServer(ClientLog.noConnectionMessage);
				else
					throw new EPetrolUdrServer("Wewn\u0119trzny b\u0142\u0105d komunikacji " +
							"\u017c\u0105dano ReceiveDataType.UdrStruct otrzymano ReceiveDataType.UdrIterator");
			}
			// A reply that is not OK is passed to generateException, and tanksTotalizer is not
			// assigned on that path.
			if(TPetrolCommonWorker.isResultOK(stream.getStruct())){
				FieldAccessor a = stream.getStruct().getStruct("Return");
				ValueList3 v3 = a.getTable("tanksTotalizer");
				this.tanksTotalizer = new ITankTotalizer[v3.size()];
				for(int i=0; i<v3.size(); i++){
					FieldAccessor vi = (FieldAccessor)v3.getItem(i);
					this.tanksTotalizer[i] = new TTankTotalizer(vi);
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
			// Stored as it is, so a caller sees the server's own exception rather than a wrapper.
			this.error = e;
		} catch (DataException e) {
			ClientLog.log(this.logger,
					Level.SEVERE,
					"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			// Data errors are wrapped without asking for a reconnect.
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		} catch (InvalidObjectException e) {
			ClientLog.log(this.logger,
					Level.SEVERE,
					"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		}
		
	}

}
