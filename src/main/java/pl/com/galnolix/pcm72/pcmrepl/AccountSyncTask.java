/*
 * Keeps the set of replicated accounts in line with the administration database, on a background
 * thread. Each pass runs at most once per poll interval and loads the cluster's account databases.
 * For each account it checks the subscription options and asks the owner's registry to register a
 * replicator when option 70 is active, or to unregister one when it is not. The loop wakes every 5
 * seconds until requestStop or an interrupt. It then stops every registered replicator and waits a
 * bounded time for them.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.CloudDatabase;
import unnamed.RemoteRecord;
import unnamed.Subscription;
import unnamed.SubscriptionOption;

class AccountSyncTask implements Runnable
{
  /**
   * Written by another thread through requestStop and read through isStopRequested, both under the
   * object's lock.
   */
  private boolean stopRequested;
  final PcmReplAppCloudClient owner;

  AccountSyncTask(PcmReplAppCloudClient owner)
  {
	  this.owner = owner;
	  stopRequested = false;
  }

  public synchronized void requestStop()
  {
      stopRequested = true;
  }
  
  synchronized boolean isStopRequested()
  {
      return stopRequested;
  }
  
  public void run()
  {
    boolean needReconnect = false;
    // Zero makes the first pass run at once; after that a pass runs when more than
    // pollIntervalSeconds (300 s by default) have passed.
    long lastLoad = 0;
    ArrayList<CloudDatabase> accounts;
    Subscription secondary;
    SubscriptionOption subOpt;
    boolean replicationActive;
    ArrayList<SubscriptionOption> subOpts;
    int idx;
    int i;
    CloudDatabase account;
    RemoteRecord dbType;
    AccountReplicator replicator;
    
    while(true) {
        try
        {
            if((System.currentTimeMillis()-lastLoad)>(owner.pollIntervalSeconds*1000)) {
                // Set after a lost connection; the reconnect happens only at the start of the next
                // due pass.
                if(needReconnect) {
                    owner.database.connect();
                    needReconnect = false;
                }
                accounts = owner.database.loadDatabases(owner.clusterNumber); 
                for(i=0;i<accounts.size();i++)
                {
                	replicationActive = false;
                	account = accounts.get(i);
                	secondary = owner.database.loadSecondaryRecord(account.getId().intValue());
                	if(secondary!=null)
                	{
                		subOpts = owner.database.loadRecordList(secondary.getSubsId());
                		for(idx=0;idx<subOpts.size();idx++)
                		{
                			subOpt = subOpts.get(idx);
                			// opcja 70 o niezerowej wartosci wlacza replikacje konta
                			if(subOpt.getOptionId().intValue() == 70 && subOpt.getStatus().intValue()!=0)
                			{
                				replicationActive = true;
                				
                				dbType = owner.database.loadRecord(account.getServerId().intValue());
                				if(dbType!=null)
                				{
                                    // A new AccountReplicator is built on every pass, but register
                                    // starts it only when the account id is not yet registered, so
                                    // repeated passes add no duplicates.
                                    replicator = new AccountReplicator(owner, account, dbType);
                                    owner.replicators.register(replicator);
                                }
                			}
                		}
                	}
                	
                    if(!replicationActive)
                    {
                    	owner.replicators.unregister(account.getId());
                    }
                }
                lastLoad = System.currentTimeMillis();
            }
        } 
        catch(Throwable ex)
        {
        	// When the admin connection is found lost, lastLoad is reset so the retry waits a full
        	// poll interval, and the database is closed before the reconnect.
        	owner.logger.log(Level.SEVERE, ex.getMessage(), ex);
            if(!owner.database.checkConnection()) {
                owner.logger.log(Level.INFO, "[AppCloudClient] Utrata polaczenia z baza administracyjna");
                needReconnect = true;
                lastLoad = System.currentTimeMillis();
                try {
                    owner.database.close();
                } catch(Throwable ex2) {
                    ;
                }
            }
         }
    
         try {
             Thread.sleep(5000);
         } catch (InterruptedException e) {
             // An interrupt during the sleep ends polling and goes straight to shutdown.
             break;
         }

        if (isStopRequested())
        {
			break;
		}
    }
  
    // Each replicator stops on its own thread; this loop checks every second and gives up after
    // stopTimeoutSeconds (95 s by default), even if some are still running.
    long startTime = System.currentTimeMillis();
    
    owner.replicators.stopAll();
    
    while(true)
    {
        try
        {
            if(owner.replicators.allStopped())
            {
               break;
            }
            Thread.sleep(1000);
            if((System.currentTimeMillis()-startTime)>(owner.stopTimeoutSeconds*1000))
            {
                break;
            }
        } catch(Throwable ex)
        {
        	owner.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }
  } 

}
