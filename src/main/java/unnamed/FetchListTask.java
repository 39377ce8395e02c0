/*
 * Runnable that reads the set of group print-label products into result and ends the callback when
 * done.
 */
package unnamed;

import java.util.HashSet;

class FetchListTask implements Runnable {
	
    HashSet result;
    DetailedException error;
    private ProgressLogger callback;
	final AssortmentService service;

    FetchListTask(AssortmentService assortmentservice,ProgressLogger progresslogger){
	    service=assortmentservice;
		result=null;
		error=null;
		callback=null;
		callback=progresslogger;
     }

     @Override
     public void run(){
		 try
		    {
		      result=service.context.readGroupPrintLabelProducts();
		    }
		    catch(DetailedException detailedexception)
		    {
		      // Only DetailedException is caught here; a runtime exception leaves run() after the
		      // finally block has still ended the callback.
		      error=detailedexception;
		    }finally
			{
			  callback.end();
			}
	}	
}
