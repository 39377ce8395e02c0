/*
 * Runnable that looks up one record by key through the service context and stores it in result.
 * Failures land in error rather than propagating, and the callback is ended whether or not the
 * lookup succeeded.
 */
package unnamed;

class FetchByKeyTask implements Runnable {

  FieldAccessor result;
  DetailedException error;
  private Value2 key;
  private ProgressLogger callback;
  final AssortmentService service;
	
    FetchByKeyTask(AssortmentService assortmentservice,Value2 value2,ProgressLogger progresslogger){
	     service=assortmentservice;
	     result=null;
         error=null;
	     callback=null;
	     key=value2;
	     callback=progresslogger;
     } 

   @Override
   public void run(){
      try
	  {
	    // result stays null if findById throws, so callers must check error first.
	    result=service.context.findById(key);
	  }
	  catch(DetailedException detailedexception)
	  {
	    error=detailedexception;
	  }catch(RuntimeException runtimeexception){
	    error=new DetailedException(runtimeexception.getMessage(),runtimeexception);
	 }finally{
	   callback.end();
	 }
    } 
}
