package pl.com.galnolix.postpiscan;

import unnamed.CancelChecker;
import unnamed.Logger2;
import unnamed.StringUtils;

public class PosEngine {

  /**
   * Maksymalny czas oczekiwania na wykonanie rozkazu w milisekundach.
   */
  final int timeoutMillis = 90000;

  /**
   * Obiekt do komunikacji z iSCAN'em.
   */
  final PosEventAdapter adapter;
  
  /**
   * Runnable - połączenie z SCO.
   */
  private ConnectionRunnable connectionRunnable = null;

  /**
   * Runnable - sprawdzanie połączenia z SCO.
   */
  private ConnectionCheckRunnable connectionCheckRunnable = null;
  
  /**
   * Logger aplikacji.
   */
  private final Logger2 logger;

  /**
   * Konstruktor klasy.
   * 
   * @param logger Logger aplikacji.
   * @param pos Obiekt do komunikacji z POS'em.
   * @param host Adres hosta iSCAN Engine (używany dla wszystkich połączeń)
   * @param mainPort Numer portu do komunikacji z iSCAN Engine
   * @param mainEventListenerPort Numer portu nasłuchu zdarzeń
   * @param cancelListenerPort Numer portu nasłuchu rozkazu anulowania
   * @param shutdownListenerPort Numer portu nasłuchu zamknięcia
   */
  PosEngine(Logger2 logger,PosGateway pos,String host,int mainPort,
      int mainEventListenerPort,int cancelListenerPort,int shutdownListenerPort) {
    
    this.logger = logger;

    //4 addresy do rozsylania
    this.adapter = new PosEventAdapter(logger,pos,host, mainPort, host, mainEventListenerPort,
      host,cancelListenerPort,host,shutdownListenerPort
    );

    //Utworzenie i uruchomienie wątków aplikacji
    this.startThreads();

  }

  /**
   * Each call creates new threads and replaces the stored runnables; the old ones are not stopped
   * first.
   */
  public void startThreads() {

    this.connectionRunnable = new ConnectionRunnable(this,this.logger,this.adapter);
    (new Thread(this.connectionRunnable,"TPosTPiSCANEngine - ConnectionRunnable")).start();

    this.connectionCheckRunnable = new ConnectionCheckRunnable(this,this.adapter);
    (new Thread(this.connectionCheckRunnable,"TPosTPiSCANEngine - ConnectionCheckRunnable")).start();

  }

  /**
   * Both runnables call adapter.stop() on the same shared adapter, so it is stopped twice.
   */
  public void stopThreads() {

    if (this.connectionRunnable != null) {
      this.connectionRunnable.stop();
      this.connectionRunnable = null;
    }

    if (this.connectionCheckRunnable != null) {
      this.connectionCheckRunnable.stop();
      this.connectionCheckRunnable = null;
    }

  }

  public void sendMessage(Audience audience, String message) {
    
    this.adapter.handleEvent(audience, message);
    
  }

  /**
   * Polls every 500 ms for up to 90 s. It returns false on timeout, on cancel, or for any answer
   * other than YES. The request thread is not stopped and may still finish later.
   */
  public boolean askConfirmation(Audience audience,String message, CancelChecker checker) {
    
    long timeout = System.currentTimeMillis();
    
    RequestRunnable request = new RequestRunnable(this, audience,null, message);
    (new Thread(request,"TPosTPiSCANEngine - RequestRunnable | Question")).start();
    
    // A null checker means only the timeout can end the wait.
    while ( checker == null || !checker.isCancelled() ) {
      
      if ( request.getResult() != null ) {
        
        return request.getResult().equals("YES");
        
      } else {
        
        StringUtils.sleep(500);
        
        if ( System.currentTimeMillis() - timeout >= timeoutMillis ) {
          break;
        }
        
      }
      
    }
    
    return false;
    
  }

  
  /**
   * Same polling as askConfirmation, but returns the raw response. It returns null only on timeout
   * or cancel; a failed request yields an empty string.
   */
  public String askInput(Audience audience, InputMode mode, String message, CancelChecker checker) {
    
    long timeout = System.currentTimeMillis();
    
    RequestRunnable request = new RequestRunnable(this, audience, mode, message);
    (new Thread(request,"TPosTPiSCANEngine - RequestRunnable | Input")).start();
    
    while ( checker == null || !checker.isCancelled() ) {
      
      if ( request.getResult() != null ) {
        
        return request.getResult();
        
      } else {
        
        StringUtils.sleep(500);
        
        if ( System.currentTimeMillis() - timeout >= timeoutMillis ) {
          break;
        }
        
      }
      
    }
    
    return null;
    
  }

}
