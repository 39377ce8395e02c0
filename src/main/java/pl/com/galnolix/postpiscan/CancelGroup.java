package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcAuthenticationData;
import com.wn.retail.iscan.ifccommon_3_0.methods.IIfcCancelGroup;
import com.wn.retail.iscan.ifccommon_3_0.results.IfcCancelReturn;

import java.util.logging.Level;

import unnamed.Logger2;

/**
 * <p>pl.com.galnolix.postpiscan</p>
 * <p>Klasa implenetuje rozkaz zatrzymania transakcji.</p>
 */
public class CancelGroup implements IIfcCancelGroup {
  
  private final Logger2 logger;
  
  /**
   * Obiekt do komunikacji z POS'em.
   */
  private final PosGateway pos;
  
  /**
   * Konstruktor klasy.
   * 
   * @param logger Logger aplikacji.
   * @param pos Obiekt do komunikacji z POS'em.
   */
  public CancelGroup(Logger2 logger,PosGateway pos){
    
    this.logger = logger;
    
    this.pos = pos;
    
  }
  
  /**
   * Metoda obsługujaca rozkaz iSCAN'u
   */
  public IfcCancelReturn cancel(IfcAuthenticationData authenticationData){
    
    IfcCancelReturn ret = null;
    
    //logger
    logger.log(Level.FINE,IfcLogFormatter.prefixInbound("cancel"));
    logger.log(Level.FINE,IfcLogFormatter.formatAuthenticationData(authenticationData));
    
    ret = new IfcCancelReturn();

    // Runs before the result is set; if abortSale throws, no return is built and the exception
    // propagates.
    pos.abortSale();
    
    //set result ok
    ret.setResult("IFC_OK");
    
    //logger
    logger.log(Level.FINE,IfcLogFormatter.prefixOutbound("cancel"));
    logger.log(Level.FINE,IfcLogFormatter.formatCancelReturn(ret));
    
    return ret;
    
  }

}
