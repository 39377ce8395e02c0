/*
 * Loops on its own thread while running is true, calling isRunning on the shared PosEventAdapter
 * and then sleeping 5000 ms; any Throwable is swallowed and the loop goes on. stop() stops the
 * adapter first, then clears the flag, so the loop ends after its current pass.
 */
package pl.com.galnolix.postpiscan;

import unnamed.StringUtils;

/**
 * <p>TPosTPiSCANEngine</p>
 * <p>Cyklicznie sprawdza stan komunikacji z SCO.</p>
 */
class ConnectionCheckRunnable implements Runnable {
  
  private volatile boolean running;
  private PosEventAdapter adapter;
  
  final PosEngine engine;
  
  public ConnectionCheckRunnable(PosEngine engine, PosEventAdapter adapter){
    
    this.engine = engine;
    
    this.running = true;
    this.adapter = null;    
    
    this.adapter = adapter;
    
  }

  public void stop() {
    
    this.adapter.stop();
    
    this.running = false;
    
  }
  
  public void run() {
    
    while(this.running){
      
      try {
        
        //sprawdzenie czy komunikacja działa
        if(this.adapter == null) continue;
        this.adapter.isRunning();
        
        StringUtils.sleep(5000);
        
      }catch(Throwable e){}
      
    }

  }

}
