package pl.com.galnolix.petrol.common;

import unnamed.AwaitableProgress;

/**
 * Does the work of AUdrXmlStore.remove on a separate thread; value holds the removed element or
 * null.
 */
class AUdrXmlStore$RunRemove  implements Runnable {
                
				final AUdrXmlStore store;		
				private AwaitableProgress progressListener;
				EUdrXmlStoreException exception;
				private int key;
				TUdrXmlElement value;
				
                AUdrXmlStore$RunRemove(AUdrXmlStore store, int key, AwaitableProgress progressListener) {
                                this.store = store;
                                this.key = key;
                                this.progressListener = progressListener;
                }
                
                public void run() {
                        try {
  			value = (TUdrXmlElement)store.map.remove(Integer.valueOf(key));
  			// The file is rewritten only when something was actually removed and autoCommit is on.
  			if (store.autoCommit && value != null) 
  				store.exportOp();                        	
                        } catch(EUdrXmlStoreException e) {
                        	exception = e;
                        } finally {
                                // Releases the waiting caller in every case, including an export
                                // failure.
                                progressListener.finish();
                        }
                }
                
}
