/*
 * Sends one replication command over a remote channel; it is run as a Runnable, and the caller
 * reads the outcome afterwards. run builds the request with the command's parameters, sends it,
 * and stores either the returned row iterator in result or a wrapped failure in error. If the
 * caller set progress beforehand, it moves to 50 before sending and to 100 on data, and is always
 * ended.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import unnamed.AwaitableProgress;
import unnamed.DataExchangeException2;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.ProgressUnit;
import unnamed.RefreshableView;
import unnamed.RemoteChannel;
import unnamed.RemoteException;
import unnamed.ServerException3;
import unnamed.StoreChainServerCommands;
import unnamed.UdrDataSource;
import unnamed.UdrKind;

class RequestTask implements Runnable
{

    private RemoteChannel connection;
	private Logger2 logger;
    private ReplCommand request;
    private FieldAccessor params = null;
    
    RefreshableView result = null;
    DataExchangeException2 error = null;
    AwaitableProgress progress = null;

    public RequestTask(RemoteChannel connection, Logger2 logger, ReplCommand request, FieldAccessor params)
    {
        this.connection = connection;
        this.logger = logger;
    	this.request = request;
    	this.params = params;
    }

    public void run()
    {
		try {
			FieldStruct rq = PcmReplUtils.buildRequest(request);
		
			if(params == null)
			{
				// Null parameters become an empty struct, so the Params key is always present.
				params = new FieldStruct();
			}
			rq.setStruct("Params", params);
			
			if(progress != null)
			{
				progress.setProgress(ProgressUnit.PERCENT, 50);
			}
			UdrDataSource data = connection.sendStreamRequest(rq);
			// A struct reply carries status: an unsuccessful one is turned into an exception, and
			// a successful one leaves result null.
			if(data.getKind() == UdrKind.UdrStruct)
			{
				if(!PcmReplUtils.isSuccessful(data.getStruct()))
				{
					StoreChainServerCommands.throwIfException(data.getStruct());
				}
			}
			else
			{
				result = data.getIterator();
				if(progress != null)
				{
					progress.setProgress(ProgressUnit.PERCENT, 100);
				}
			}
		}
		catch (ServerException3 se)
		{
            LogHelper.log(logger, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", se);
			error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", se);
		}
		catch (RemoteException ex)
		{
            LogHelper.log(logger, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex);
			error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
	    }
		catch (InvalidObjectException ex)
		{
            LogHelper.log(logger, Level.SEVERE, "Błąd przy pobieraniu informacji z serwera", ex);
			error = new DataExchangeException2("Błąd przy pobieraniu informacji z serwera", ex);
		}
		catch (DataExchangeException2 ex)
		{
				error = ex;
		}
		finally
		{
			if(progress != null)
			{
				progress.end();
			}
		}
    }
}
