/*
 * Runs one server command of the given PSCommandType on the client's shared connection and leaves
 * its outcome in fields. run builds the request with TPetrolCommonWorker.createUdr, attaches
 * params under "Params" and sends it with sendRequest. It then stores either the "Return" struct
 * in returnValue or an EPetrolUdrServer in error. params must be set before run is called, because
 * run reads it only once, when it builds the request.
 */
package pl.com.galnolix.petrol.client;

import java.util.logging.Level;

import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker.PSCommandType;

import unnamed.RemoteException;
import unnamed.StoreChainServerCommands;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.Logger2;

class CommandRequestTask implements Runnable {

	private ServerConnection client;
	private Logger2 logger;
	private PSCommandType commandType = null;
	FieldAccessor returnValue = null;
	FieldAccessor params = null;
	EPetrolUdrServer error = null;

	public CommandRequestTask(PSCommandType commandType, ServerConnection client, Logger2 log) {
		this.commandType = commandType;;
		this.client = client;
		this.logger = log;
	}

	public void run() {
		try {
			//create command
			FieldStruct root = TPetrolCommonWorker.createUdr(this.commandType);
			// A null params is sent as an empty struct, so the request always carries a Params
			// entry.
			root.setStruct("Params", params==null?new FieldStruct():params);
			
			//send command
			FieldAccessor result = null;
				result = this.client.getConnection().sendRequest(root);
			//check result
			if(StoreChainServerCommands.isResultOk(result)){
				this.returnValue = result.getStruct("Return");
			}else{
				EPetrolUdrServer e = null;
				FieldAccessor ret = null;
				e = TPetrolCommonWorker.getException(result); //parsuje ca\u0142y exception
				// When the failed reply yields no exception, the no-connection message is used, so
				// error is never left null on this branch.
				e = e == null?new EPetrolUdrServer(ClientLog.noConnectionMessage):e; //serwer pad\u0142 zwracam Exeption utracono po\u0142\u0105czenie
				ClientLog.log(this.logger,
						Level.SEVERE,
						"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
				this.error = e;
			}

		}catch (EPetrolUdrServer e) {
			this.error = e;
			ClientLog.log(this.logger, Level.SEVERE, "B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			// Server and remote failures ask the client to reconnect; the DataException handler
			// below does not.
			this.client.reconnect();
		} catch (RemoteException e) {
			ClientLog.log(this.logger,
				Level.SEVERE,
			"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			this.client.reconnect();
		} catch (DataException e) {
			ClientLog.log(this.logger,
					Level.SEVERE,
					"B\u0142\u0105d przy pobieraniu informacji z serwera", e);
			this.error = new EPetrolUdrServer("B\u0142\u0105d przy pobieraniu informacji z serwera", e);
		}
	}

}
