/*
 * Runnable that calls the owner's productDb.updateLocalReceipt with the key and flag. Any
 * DetailedException, or a runtime exception wrapped as one, is stored in error, and the callback
 * is ended in every case so a waiting caller resumes and can check error.
 */
package unnamed;

class UpdateTask3 implements Runnable{

	private Value2 key;
	private boolean flag;
	private ProgressLogger callback;
	DetailedException error;
	final ProductManager owner;

   public UpdateTask3(ProductManager productmanager,Value2 value2,boolean flag1,ProgressLogger progresslogger){
        owner=productmanager;
	    key=null;
 	    flag=false;
     	callback=null;
     	error=null;
	    key=value2;
	    flag=flag1;
		callback=progresslogger;
   }

   @Override
   public void run(){
      try
	  {
	     owner.productDb.updateLocalReceipt(key,flag);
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
