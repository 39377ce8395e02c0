/*
 * Turns a cursor into a record for a DocumentListBase on a separate thread. When it finishes, it
 * releases the thread waiting on the progress callback.
 */
package unnamed;

public class DocumentListRunner implements Runnable
{
     /**
      * Written by the worker thread and read by the loader only after await returns, so a failed
      * conversion can be rethrown on the loading thread.
      */
     public DataException error;
     EventQueueCallback callback;
     RefreshableView result;
     final DocumentListBase owner;
	
     DocumentListRunner( DocumentListBase outer, EventQueueCallback callback, RefreshableView result )
     {
          this.owner = outer;
          this.error = null;
          this.callback = null;
          this.result = null;
          this.callback = callback;
          this.result = result;
     }
	
     @Override
     public void run()
     {
          try
          {
               // On success, the conversion replaces the owner's record directly.
               owner.documentSource = DataUtils.asRecord( result ) ;
          }
          catch ( DataException ex )
          {
               this.error = ex;
          }
          finally
          {
               // end is called on success and on failure alike, so the loader's await always
               // returns.
               callback.end();
          }
	}
}
