/*
 * Requests dispenser totalizer readings over the client's shared connection and builds a
 * TDispenserTotalizer for each returned record. The resetTotalizer flag chosen at construction
 * goes into the request as resetSaleTotalizer. run leaves the array in dispensersTotalizer, or an
 * EPetrolUdrServer in error when sending, parsing or the server reply fails.
 */
package pl.com.galnolix.petrol.client;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IDispenserTotalizer;
import pl.com.galnolix.petrol.common.TDispenserTotalizer;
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

class DispenserTotalizerLoader implements Runnable {

	private ServerConnection client;
	private Logger2 logger;
	/**
	 * Fixed for the loader's lifetime, since it is private and set only in the constructor.
	 */
	private boolean resetTotalizer = false;
	/**
	 * Filled by run on an OK reply. If a record fails to convert, it keeps the entries built
	 * before the failure while error is also set.
	 */
	IDispenserTotalizer[] dispensersTotalizer = null;
	EPetrolUdrServer error = null;


	public DispenserTotalizerLoader(boolean resetTotalizer, ServerConnection client, Logger2 log) {
		this.client = client;
		this.logger = log;
		this.resetTotalizer = resetTotalizer;
	}

	public void run() {
		try {
			//create command
			FieldStruct root = TPetrolCommonWorker.createUdr(PSCommandType.DispensersTotalizer);
			FieldStruct p = new FieldStruct();
			p.setBoolean("resetSaleTotalizer", this.resetTotalizer);
			root.setStruct("Params", p);
			
			//send command
			UdrDataSource stream = null;
			try {
				// Uses the shared connection; on failure reconnect is requested so the next loader
				// gets a fresh one.
				stream = this.client.getConnection().sendStreamRequest(root);
			} catch(EPetrolUdrServer e){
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
				// Reached after a remote failure too, so the stored error is overwritten by the
				// no-connection exception.
				if(stream == null)
					throw new EPetrolUdrServer(ClientLog.noConnectionMessage);
				else
					throw new EPetrolUdrServer("Wewn\u0119trzny b\u0142\u0105d komunikacji " +
							"\u017c\u0105dano ReceiveDataType.UdrStruct otrzymano ReceiveDataType.UdrIterator");
			}
			// The table is read under the key dipensersTotalizer, spelled as here. An empty table
			// gives a zero-length array rather than null.
			if(TPetrolCommonWorker.isResultOK(stream.getStruct())){
				FieldAccessor a = stream.getStruct().getStruct("Return");
				ValueList3 v3 = a.getTable("dipensersTotalizer");
				this.dispensersTotalizer = new IDispenserTotalizer[v3.size()];
				for(int i=0; i<v3.size(); i++){
					FieldAccessor vi = (FieldAccessor)v3.getItem(i);
					this.dispensersTotalizer[i] = new TDispenserTotalizer(vi);
				}
			}else
				TPetrolCommonWorker.generateException(stream.getStruct());

		} catch (EPetrolUdrServer e) {
			// Only the no-connection message is logged without the exception object; every other
			// server exception is logged with it.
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
			// Data access errors are wrapped, and unlike send failures they do not trigger a
			// reconnect.
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		} catch (InvalidObjectException e) {
			ClientLog.log(this.logger,
					Level.SEVERE,
					"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		}
		
	}

}
