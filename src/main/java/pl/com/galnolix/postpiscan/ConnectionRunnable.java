/*
 * Keeps the link to the SCO going on its own thread: while running is true it calls runWithWait on
 * the shared PosEventAdapter, and each time that call returns it calls it again. A
 * CommunicationException waits 5000 ms and is then reported to standard output and the logger
 * before the retry, while any other Throwable is swallowed and retried at once. stop() stops the
 * adapter and then clears the flag, and the loop only checks the flag between calls.
 */
package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.internal2.CommunicationException;

import java.util.logging.Level;

import unnamed.Logger2;
import unnamed.StringUtils;

/**
 * <p>TPosTPiSCANEngine</p>
 * <p>Utrzymuje komunikację z SCO, ponawiając połączenie.</p>
 */
class ConnectionRunnable implements Runnable {
  
  /**
   * Declared volatile so that stop() called from another thread is seen by the loop.
   */
  private volatile boolean running;
  private PosEventAdapter adapter;
  private Logger2 logger;
  
  final PosEngine engine;
  
  public ConnectionRunnable(PosEngine engine, Logger2 logger, PosEventAdapter adapter){
    
    this.engine = engine;    
    
    this.running = true;
    this.adapter = null;
    this.logger = null;
    
    this.logger = logger;
    this.adapter = adapter;
    
  }

  public void stop() {
    
    this.adapter.stop();
    
    this.running = false;
    
  }
  
  public void run() {
    
    logger.log(Level.FINE,"Start wątku komunikacji z SCO");

    while(this.running){
      
      try {
        
        try{
          
          logger.log(Level.FINE,"Próba nawiązania połączenia z SCO");  

          System.out.println("Próba nawiązania połączenia z SCO");  
          this.adapter.runWithWait();
          logger.log(Level.FINE,"Połączenia z SCO zakończone");  
          System.out.println("Połączenia z SCO zakończone");  
          
        }catch(CommunicationException e){
          
          StringUtils.sleep(5000);  
          
          System.out.println("Błąd podczas uruchamiania komunikacji z SCO: " + e.getLocalizedMessage());  
          logger.log(Level.SEVERE,"Błąd podczas uruchamiania komunikacji z SCO: " + e.getLocalizedMessage());
          
        }
        
      }catch(Throwable e){}
      
    }
    
  }
  
}
