/*
 * Runnable that calls the owner's stop, which ends the JVM.
 */
package pl.com.galnolix.pcm72.pcmrepl;

class ShutdownTask implements Runnable
{
    final PcmReplAppCloudClient owner;
    
    ShutdownTask(PcmReplAppCloudClient owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.stop();
    }
}
