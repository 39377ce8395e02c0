/*
 * Runnable that sends the key set to the service context's printProductGroupLabels and ends the
 * callback afterwards. Any failure is kept in error, with runtime exceptions wrapped, for the
 * waiting caller to inspect.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

class StoreSetTask implements Runnable {
	
    DetailedException error;
	private HashSet keys;
    private ProgressLogger callback;
	final AssortmentService service;
	
    StoreSetTask(AssortmentService assortmentservice,HashSet hashset,ProgressLogger progresslogger){
        service=assortmentservice;
		error=null;
		callback=null;
		keys=hashset;
		callback=progresslogger;
    } 
	
    @Override
    public void run(){
       try
	  {
	    service.context.printProductGroupLabels((Set) keys);
	  }
	  catch(DetailedException detailedexception)
	  {
	    error=detailedexception;
	  }catch(RuntimeException runtimeexception)
	  {
	    error=new DetailedException(runtimeexception.getMessage(),runtimeexception);
	  }finally
	  {
	    callback.end();
	  }
	} 
}
