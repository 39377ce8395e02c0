/*
 * Fetches the dispenser list from the server and turns each returned record into a
 * ClientDispenser. Unlike the other loaders it opens its own RemoteChannel for the request and
 * closes it straight after sending, then reads the stream's struct. Results land in dispensers or,
 * on failure, in error. The AwaitableProgress callback is ended on every path.
 */
package pl.com.galnolix.petrol.client;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker.PSCommandType;

import unnamed.AwaitableProgress;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.Logger2;
import unnamed.RemoteChannel;
import unnamed.RemoteException;
import unnamed.UdrDataSource;
import unnamed.UdrKind;
import unnamed.ValueList3;

class DispenserLoader implements Runnable {

	private ServerConnection client;
	private Logger2 logger;
	IDispenser[] dispensers = null;
	EPetrolUdrServer error = null;
	/**
	 * Ended in run's finally block, after success or any failure, including exceptions that no
	 * handler here catches.
	 */
	private AwaitableProgress callback = null;

	public DispenserLoader(ServerConnection client, Logger2 log, AwaitableProgress callback) {
		this.callback = callback;
		this.client = client;
		this.logger = log;
	}

	public void run() {
		try {
			//create command
			FieldStruct root = TPetrolCommonWorker.createUdr(PSCommandType.Dispensers);
			FieldStruct p = new FieldStruct();
			root.setStruct("Params", p);
			
			//send command
			UdrDataSource stream = null;
			RemoteChannel conn = null;
			try {
				conn = this.client.openConnection();
				// A RemoteException here leaves stream null, so the check below throws the
				// no-connection exception and that replaces this error.
				stream = conn.sendStreamRequest(root);
			} catch (RemoteException e) {
				ClientLog.log(this.logger,
						Level.SEVERE,
						"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			}finally{
				try{
					if(conn != null){
						// disconnect is tried first, and release runs even if disconnect throws. A
						// RemoteException from either is only logged as a warning, so it does not
						// replace the request's own outcome.
						try{
							conn.disconnect();
						}finally{
							conn.release();
						}
					}
				}catch (RemoteException e) {
					ClientLog.log(this.logger,
							Level.WARNING,
							"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				}
			}
			//check result
			if(stream == null || stream.getKind() != UdrKind.UdrStruct){
				if(stream == null)
					throw new EPetrolUdrServer(ClientLog.noConnectionMessage);
				else
					throw new EPetrolUdrServer("Wewn\u0119trzny b\u0142\u0105d komunikacji " +
							"\u017c\u0105dano ReceiveDataType.UdrStruct otrzymano ReceiveDataType.UdrIterator");
			}
			// On an OK reply the dispensers table is copied item by item, in table order;
			// otherwise the struct goes to generateException and dispensers is not assigned.
			if(TPetrolCommonWorker.isResultOK(stream.getStruct())){
				FieldAccessor a = stream.getStruct().getStruct("Return");
				ValueList3 v3 = a.getTable("dispensers");
				this.dispensers = new IDispenser[v3.size()];
				for(int i=0; i<v3.size(); i++){
					FieldAccessor vi = (FieldAccessor)v3.getItem(i);
					this.dispensers[i] = new ClientDispenser(vi);
				}
			}else
				TPetrolCommonWorker.generateException(stream.getStruct());

		} catch (EPetrolUdrServer e) {
			// The no-connection case is logged by its message alone, without the exception object;
			// any other message is logged with the exception attached.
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
		finally{
			this.callback.end();
		}
		
	}

}
