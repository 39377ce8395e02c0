/*
 * Runs replication for one cloud account. start opens a database connection for the account, reads
 * a connection payload from it, and builds a replication client from that payload or from the
 * owner's certificate settings. It then launches a ReplicationTask on its own worker thread. stop
 * asks the task to end, waits a bounded time for the worker, and then closes the client and the
 * connection. The stopped flag stays true until start succeeds and is set again by stop; start,
 * stop and isStopped share the object's lock.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;

import lombok.SneakyThrows;
import unnamed.CloudDatabase;
import unnamed.RemoteRecord;
import unnamed.EncodedPayload;
import unnamed.RemoteConnectionFactory;
import unnamed.ServerEndpoint;

class AccountReplicator
{
    CloudDatabase account;
    RemoteRecord dbType;
    /**
     * Opened by configureConnection and handed to the exchange task; disconnected by start right
     * after the payload is read, and again by stop.
     */
    ProductReplicator connection;
    PcmReplClient replicator;
    /**
     * Created only by startExchange, so it stays null when start ends early.
     */
    ReplicationTask exchange;
    Thread worker;
    /**
     * Starts true and is cleared only after start has launched the worker thread.
     */
    boolean stopped;
    final PcmReplAppCloudClient owner;
	  
    AccountReplicator(PcmReplAppCloudClient owner, CloudDatabase account, RemoteRecord dbType)
    {
        this.owner = owner;
        this.account = account;
        this.dbType = dbType;
        this.connection = null;
        this.replicator = null;
        this.exchange = null;
        this.worker = null;
        this.stopped = true;
    }
    
    public synchronized boolean isStopped()
    {
        return stopped;
    }
                  
    @SneakyThrows
    public synchronized boolean start()
    {
        // Any failure closes whatever was already opened and rethrows the cause wrapped in a
        // checked Exception, which escapes undeclared through @SneakyThrows.
        try
        {
        	configureConnection();
        	        
        	boolean created = createReplicator();
        	
        	// zamkniecie polaczenia tylko po to by nikt go nie wykorzystywal
        	connection.disconnect();
        
        	// No payload in the account database means there is nothing to replicate with; the
        	// account stays stopped and the registry skips it.
        	if (!created)
        	{
        		stopped = true;
        		return false;
        	}
        	
        	startExchange(ReplayMode.Brak, false);
        	
        	stopped = false;
        	return true;
        } 
        catch(Throwable ex)
        {
            if(replicator != null)
            {
            	replicator.close();
            }
            if(connection != null)
            {
            	connection.disconnect();
            }
            throw new Exception(ex.getMessage(), ex);
        }
    }
  
    public synchronized void stop()
    {
        // Nothing was started, so there is nothing to close, and the stopped flag is left
        // unchanged.
        if(worker == null) {
        	return;
        }
        
        this.exchange.requestStop();
        long startTime;
    
        startTime = System.currentTimeMillis();
        // Polls every 500 ms; with the default 30-second owner timeout the wait ends after about
        // 30000 ms even if the worker is still alive, and the client and connection are closed
        // either way.
        while(worker.isAlive()) {
            try {
                Thread.sleep(500);
            } catch(Throwable ex) {
                ;
            }
            if((System.currentTimeMillis() - startTime) > (owner.threadStopTimeoutSeconds * 1000L)) {
                break;
            }
        }
        
        
        this.replicator.close();
        this.connection.disconnect();

        stopped = true;
    }
    
    // inicjalizacja polaczenia z baza danych
 	private void configureConnection()
    {
        connection = new ProductReplicator(null, owner.logger);
        
		String drv = "";
		String conStr = "";
		
		// The JDBC driver and URL depend on the server record's type: SQL Server goes through jTDS
		// as host/database, and MariaDB adds Unicode and UTF-8 parameters.
		if(dbType.getTypeId().intValue() == RemoteRecord.SQL_SERVER)
		{
			drv = "net.sourceforge.jtds.jdbc.Driver";
			conStr = "jdbc:jtds:sqlserver://" + this.dbType.getHost()
				+ "/" + account.getDatabaseName();
		} 
		else if (dbType.getTypeId().intValue() == RemoteRecord.MARIADB)
		{
			drv = "org.mariadb.jdbc.Driver";
			conStr = "jdbc:mariadb://" + this.dbType.getHost()
				+ "/" + account.getDatabaseName() + "?useUnicode=yes&characterEncoding=UTF-8";

		}
		connection.connect(drv, account.getDatabaseName(), conStr, account.getDatabaseName());		
    }
 
 	private boolean createReplicator()
 	{
        ArrayList<ServerEndpoint> endpointList = new ArrayList<ServerEndpoint>();
        EncodedPayload cert = null;
        
        cert = connection.readPayload();
		if(cert == null)
		{
			return false;
		}

        boolean enforceCert = false;
        boolean ccFlag = true;

        // Only one endpoint is built, from the payload's name and version, so hps always holds
        // exactly one element.
        endpointList.add(RemoteConnectionFactory.createEndpoint(cert.name, cert.version));
        
        final ServerEndpoint[] hps = new ServerEndpoint[endpointList.size()];

        for ( int i = 0; i < endpointList.size(); i++)
        {
          hps[i] = endpointList.get(i);
        }
 		
		// Credentials are chosen in order: first the payload's own body, tag, signature and
		// source, when all four are non-empty. Next come the owner's client certificate and
		// trusted repository with their passwords, when all four are set. Otherwise a client is
		// built with enforceCert false. ccFlag is true in all three cases.
		if(cert.body.length>0 && cert.tag.length() > 0  && cert.signature.length>0 && cert.source.length()>0) {
			replicator = new PcmReplClient(hps, PcmReplAppClient.getVersion(),
		            owner.logger, PcmReplUtils.getResourceName(),
					cert.body, cert.tag, cert.signature, cert.source, cert.flags, ccFlag);
        } else if(owner.clientCertificate.length()>0 && owner.clientCertificatePassword.length()>0 && owner.trustedRepository.length()>0 && owner.trustedRepositoryPassword.length()>0) {
			replicator = new PcmReplClient(hps, PcmReplAppClient.getVersion(),
		            owner.logger, PcmReplUtils.getResourceName(),
					owner.clientCertificate, owner.clientCertificatePassword, owner.trustedRepository, owner.trustedRepositoryPassword,
					cert.flags, ccFlag);
		} else {
			replicator = new PcmReplClient(hps, PcmReplAppClient.getVersion(),
		            owner.logger, PcmReplUtils.getResourceName(),
					cert.flags, enforceCert, ccFlag);
		}
		return true;
 	}
 	
 	private void startExchange(ReplayMode replayMode, boolean awaitUdr)
 	{
 	    exchange = new ReplicationTask(owner.logger,
 				replicator, connection,
 				owner.upgradeDirectory, replayMode, awaitUdr);
 		// Log lines from this exchange carry the account id, for example " [DbId=42] ".
 		exchange.setLogPrefix(" [DbId=" + account.getId() + "] ");
 		exchange.setSendDetails(true);
        String configRule = "";
        String extraRule = "";
        int udrFlag = 0;
        int threadCount = 1;
        boolean retryFlag = false;
        boolean enforceCert = false;
 		// Fixed settings: empty rules, flag 0, one thread, no retry, no certificate enforcement,
 		// and start position 0.
 		exchange.configure(configRule,udrFlag,threadCount,extraRule,
 				enforceCert,retryFlag);
        int maxTrans = 0;
 		exchange.setStartPosition(maxTrans);
        // Both flags come from the DataExchange section and default to false when the key is
        // absent.
        boolean ccValue = owner.config.getBooleanOr("DataExchange", "CCBezPowiazanCentralnych", false);
 		exchange.setSuspended(ccValue);
        boolean eksportJakoCentralaNaModemach = owner.config.getBooleanOr("DataExchange", "EksportJakCentralaNaModemach", false);
 		exchange.setFastMode(eksportJakoCentralaNaModemach);

        // This handle is what stop polls, and a non-null worker is what lets stop do its work.
        worker = new Thread(exchange);
        worker.setName("Wątek wymiany danych");
        worker.start();
 	}
}
