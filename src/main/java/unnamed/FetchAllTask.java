/*
 * Runnable that loads the active product groups through the service context into result, and turns
 * runtime failures into a DetailedException in error. callback.end() in the finally block signals
 * completion either way, so readers should check error before result.
 */
package unnamed;

class FetchAllTask implements Runnable {

  RefreshableView result;
  DetailedException error;
  private ProgressLogger callback;
  final AssortmentService service;
		
   FetchAllTask(AssortmentService assortmentservice,ProgressLogger progresslogger){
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
		result=service.context.openActiveProductGroups();  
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
