/*
 * Fetches the per-dispenser sales queues together with the server's current work mode in one
 * SalesQueueAndStatus request over the shared connection. An OK reply fills salesQueues from the
 * SalesQueue table and sets serverMode from the ServerWorkMode string. Failures are logged and
 * stored in error, and send failures also ask the client to reconnect.
 */
package pl.com.galnolix.petrol.client;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import pl.com.galnolix.petrol.client.IPetrolClientService.PetrolServerMode;
import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.TDispenserSalesQueue;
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

class SalesQueueLoader implements Runnable {

	private ServerConnection client;
	private Logger2 logger;
	TDispenserSalesQueue[] salesQueues = null;
	/**
	 * Null until an OK reply arrives; after that it holds one of the parsed modes, NOT_INITIALIZED
	 * included.
	 */
	IPetrolClientService.PetrolServerMode serverMode = null;
	EPetrolUdrServer error = null;

	public SalesQueueLoader(ServerConnection client, Logger2 log) {
		this.client = client;
		this.logger = log;
	}

	/**
	 * Matches the text case-insensitively against the DAY, DAY_SALE_QUEUE and NIGHT constant names
	 * and falls back to NOT_INITIALIZED. For example, "night" gives NIGHT, "Day" gives DAY and
	 * "EVENING" gives NOT_INITIALIZED.
	 */
	private PetrolServerMode parseServerMode(String serverWorkMode) {
		PetrolServerMode retVal = PetrolServerMode.NOT_INITIALIZED;
		if(serverWorkMode.equalsIgnoreCase(PetrolServerMode.DAY.name()))
			retVal = PetrolServerMode.DAY;

		// This check is separate from the DAY one, but the names differ, so at most one branch
		// matches and a DAY result is kept.
		if(serverWorkMode.equalsIgnoreCase(PetrolServerMode.DAY_SALE_QUEUE.name()))
			retVal = PetrolServerMode.DAY_SALE_QUEUE;
		else if(serverWorkMode.equalsIgnoreCase(PetrolServerMode.NIGHT.name()))
			retVal = PetrolServerMode.NIGHT;

		return retVal;
	}

	public void run() {
		try {
			//create command
			FieldStruct root = TPetrolCommonWorker.createUdr(PSCommandType.SalesQueueAndStatus);
			FieldStruct p = new FieldStruct();
			root.setStruct("Params", p);

			//send command
			UdrDataSource stream = null;
			try {
				stream = this.client.getConnection().sendStreamRequest(root);
			} catch(EPetrolUdrServer e) {
				this.client.reconnect();
				throw e;
			} catch (RemoteException e) {
				// The stack trace is printed to standard error as well as being logged.
				e.printStackTrace();
				ClientLog.log(this.logger,
						Level.SEVERE,
						"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				this.client.reconnect();
			}
			//check result
			if(stream == null || stream.getKind() != UdrKind.UdrStruct) {
				if(stream == null)
					throw new EPetrolUdrServer(ClientLog.noConnectionMessage);
				else
					throw new EPetrolUdrServer("Wewn\u0119trzny b\u0142\u0105d komunikacji "
							+ "\u017c\u0105dano ReceiveDataType.UdrStruct otrzymano ReceiveDataType.UdrIterator");
			}
			if(TPetrolCommonWorker.isResultOK(stream.getStruct())) {
				FieldAccessor a = stream.getStruct().getStruct("Return");
				ValueList3 v3 = a.getTable("SalesQueue");
				// The mode is parsed before the queue array is built, so it is already set even if
				// a queue record fails to convert.
				this.serverMode = parseServerMode(a.getString("ServerWorkMode"));
				this.salesQueues = new TDispenserSalesQueue[v3.size()];
				for(int i = 0; i < v3.size(); i++) {
					FieldAccessor vi = (FieldAccessor)v3.getItem(i);
					this.salesQueues[i] = new TDispenserSalesQueue(vi);
				}
			} else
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
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		} catch (InvalidObjectException e) {
			ClientLog.log(this.logger,
					Level.SEVERE,
					"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		}

	}

}
