/*
 * Holds the running AccountReplicator objects, keyed by account id, for the sync task. register
 * starts a replicator and keeps it only if start succeeds, and unregister stops one and removes
 * it. stopAll and allStopped drive shutdown: each replicator is stopped on its own thread while
 * the caller polls until all report stopped.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

class ReplicatorRegistry
{
    /**
     * Raw map from account id (Integer) to AccountReplicator.
     */
    private HashMap replicators = null;
    final PcmReplAppCloudClient owner;
    
    ReplicatorRegistry(PcmReplAppCloudClient owner)
    {
        this.owner = owner;
        replicators = null;
        replicators = new HashMap();
    }
    
    synchronized void register(AccountReplicator replicator)
    {
        if(replicator.account!=null)
        {
            // An id already present is ignored and the replicator passed in is never started; an
            // exception from start propagates with no entry added.
            if(!replicators.containsKey(replicator.account.getId()))
            {
                owner.logger.log(Level.INFO, "Proba uruchomienia replikacji dla konta o DbId = " + replicator.account.getId());

                if(replicator.start())
                {
                    replicators.put(replicator.account.getId(), replicator);
                    owner.logger.log(Level.INFO, "Replikacja uruchomiona dla konta o DbId = " + replicator.account.getId() + "  Ilosc kont replikowanych = " + replicators.size());
                }
                else
                {
                    owner.logger.log(Level.INFO, "Konto o DbId = " + replicator.account.getId() + " zostalo pominiete");
                }
            
            } 
        }                   
    }

    synchronized void unregister(Integer id)
    {
        AccountReplicator replicator;
        replicator = (AccountReplicator) replicators.get(id);
        if(replicator!=null)
        {
            // Stops synchronously on the caller's thread while holding the registry lock, which
            // can block up to the owner's per-thread timeout.
            replicator.stop();
            replicators.remove(id);
            owner.logger.log(Level.INFO, "Wylaczenie konta o DbId = " + replicator.account.getId() + "  Ilosc kont replikowanych = " + replicators.size());
        }
    }
    
    private void stopAsync(AccountReplicator r)
    {
        Thread th;
        ReplicatorStopTask rs;
        
        rs = new ReplicatorStopTask(this, r);                    
        th = new Thread(rs);
        th.setDaemon(true);
        th.start();
    }
    
    /**
     * Zatrzymuje replikacje wszystkich kont, kazda w osobnym watku.
     */
    public void stopAll()
    {
        AccountReplicator r;
        
        // Entries stay in the map after stopAll, and allStopped relies on that to poll them.
        for(Iterator i = replicators.keySet().iterator(); i.hasNext(); ) {
            r = (AccountReplicator)replicators.get(i.next());
            stopAsync(r);
        }
    }
    
    public boolean allStopped()
    {
        AccountReplicator r;
    
        for(Iterator i = replicators.keySet().iterator(); i.hasNext(); ) {
            r = (AccountReplicator)replicators.get(i.next());
            if(!r.isStopped()) {
                return false;
            }
        }
        // An empty registry counts as all stopped.
        return true;
    }
}
