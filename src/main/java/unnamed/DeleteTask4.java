/*
 * Runnable that calls the owner's productDb.getRecordMain for one key and discards the return
 * value. Any failure is kept in error instead of being thrown, so the thread that started the task
 * reads error once the callback signals completion.
 */
package unnamed;

class DeleteTask4 implements Runnable{

     /**
      * Read by the waiting caller after the callback ends; null means the call succeeded.
      */
     DetailedException error;
	 private Value2 key;
	 private ProgressLogger callback;
	 final ProductManager owner;
	 
   DeleteTask4(ProductManager productmanager,Value2 key1,ProgressLogger callback1){
       owner=productmanager;
	   error=null;
	   callback=null;
	   key=key1;
	   callback=callback1;
   }

   @Override
   public void run(){
      try
	  {
	     owner.productDb.getRecordMain(key);
	  }catch(DetailedException detailedexception)
	  {
	     error=detailedexception;
	  }catch(RuntimeException runtimeexception)
	  {
		 error=new DetailedException(runtimeexception.getMessage(),runtimeexception);
	  }catch(CauseWrappedException causewrappedexception)
	  {
		 error=new DetailedException(causewrappedexception.getMessage(),causewrappedexception);
	  }finally
	  {
		// end() runs on success and on failure alike, so a caller waiting on the callback is
		// released even when error is set.
		callback.end();
	  }
	}
}
