/*
 * When the resource server closes, this runs the client's stop on a separate thread. It waits for
 * that thread, checking every 200 ms, for at most 60 seconds by the DateFactory clock, then exits
 * with status 0.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.DateFactory;
import unnamed.ServerCloseListener2;

class ShutdownListener implements ServerCloseListener2
{
	final PcmReplAppCloudClient owner;
	
	ShutdownListener(PcmReplAppCloudClient owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClose()
	{
	    ShutdownTask runner;
	    Thread dataExchange;
	    long n;
	    
	    runner = new ShutdownTask(owner);
	    
	    dataExchange = new Thread(runner, "TRunCloseDataExchange");
	    dataExchange.start();
	    
	    n = DateFactory.now().toJavaDate().getTime();
	    while(dataExchange.isAlive()) {
	        try {
	            try {
	                Thread.sleep(200);
	            } finally {
	                // The deadline check sits in finally, so it still runs when sleep is
	                // interrupted.
	                if((DateFactory.now().toJavaDate().getTime() - n)>60000) {
	                    break;
	                }
	            }
	        } catch(Throwable e2) {
	            break;
	        }
	    }
	    
	    System.exit(0);
	}
}
