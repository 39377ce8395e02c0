/*
 * Builds a PosEngine from the logger, the POS gateway, one host used for all four channels and the
 * four ports; the PosEngine constructor starts its connection threads at once.
 */
package pl.com.galnolix.postpiscan;

import unnamed.Logger2;

/**
 * <p>pl.com.galnolix.postpiscan</p>
 * <p>Fabryka klas silnika iSCAN.</p>
 */
public class EngineFactory{
   
   public static PosEngine create(Logger2 logger,PosGateway pos,String address,
         int mainPort,int mainEventListenerPort,int cancelListenerPort,int shutdownListenerPort){
      
      return new PosEngine(logger, pos, address, mainPort, mainEventListenerPort, cancelListenerPort, shutdownListenerPort);
      
   }
   

}
