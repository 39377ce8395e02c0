/*
 * Runnable that writes one record through the service context and keeps the returned record in
 * result. Failures of three kinds are stored in error instead of propagating, and callback.end()
 * runs in the finally block so a caller waiting on it always resumes.
 */
package unnamed;

class WriteRecordTask implements Runnable {
	
  	FieldAccessor result;
    DetailedException error;
	private FieldAccessor record;
    private ProgressLogger callback;
	final AssortmentService service;
	
   WriteRecordTask(AssortmentService assortmentservice,FieldAccessor fieldaccessor,ProgressLogger progresslogger) throws DataException{
	service=assortmentservice;
    result=null;
    error=null;
    callback=null;
    record=fieldaccessor;
    callback=progresslogger;
  }

  @Override
  public void run(){
     try
     {
	   // result stays null when writeRecord throws, so the caller must check error first.
	   result=service.context.writeRecord(record);  
	 }
	 catch(DetailedException detailedexception)
	 {
	    error=detailedexception;
	 }catch(RuntimeException runtimeexception)
	 {
	   error=new DetailedException(runtimeexception.getMessage(),runtimeexception);
	 }catch(CauseWrappedException causewrappedexception)
	 {
	   // CauseWrappedException is wrapped the same way as a runtime exception, with the original
	   // kept as the cause.
	   error=new DetailedException(causewrappedexception.getMessage(),causewrappedexception);
	 }finally
	 {
	   callback.end();
	 }
  }	
}
