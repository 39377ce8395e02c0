/*
 * Stops one replicator on a separate thread so that stopAll can stop accounts in parallel, then
 * logs which account was stopped.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

class ReplicatorStopTask implements Runnable
{
    final AccountReplicator replicator;
    final ReplicatorRegistry registry;

    ReplicatorStopTask(ReplicatorRegistry registry, AccountReplicator replicator)
    {
        this.registry = registry;
        this.replicator = replicator;
    }

    public void run()
    {
        replicator.stop();
        registry.owner.logger.log(Level.INFO, "Zatrzymanie replikacji dla konta o DbId = " + replicator.account.getId());
    }
}
