/*
 * Runs one confirmation or input request on its own thread so PosEngine can poll getResult every
 * 500 ms and give up on timeout or cancel.
 */
package pl.com.galnolix.postpiscan;

/**
 * <p>Wykonuje rozkaz w osobnym wątku.</p>
 */
class RequestRunnable implements Runnable {
  
  private volatile String result;
  
  private Audience event;
  
  private InputMode mode;
  
  private String text;
  
  final PosEngine engine;

  RequestRunnable(PosEngine engine, Audience event, InputMode mode, String text) {
        
    this.engine = engine;
    
    this.result = null;
    this.mode = null;
      
    this.event = event;
    this.mode = mode;
    this.text = text;
    
  }
  
  public void run() {    

    // A non-null mode selects an input request; a null mode, as askConfirmation passes, selects a
    // yes/no question.
    if ( this.mode != null ) {
      this.result = this.engine.adapter.askInput(this.event, this.mode, this.text);
    } else {
      this.result = this.engine.adapter.askConfirmation(this.event, this.text);
    }
    
  }

  public String getResult() {
    return this.result;
  }

}
