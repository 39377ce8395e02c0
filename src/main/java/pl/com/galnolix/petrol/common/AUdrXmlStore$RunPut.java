package pl.com.galnolix.petrol.common;

import unnamed.AwaitableProgress;

/**
 * Does the work of AUdrXmlStore.put on a separate thread and hands its outcome back through its
 * fields.
 */
class AUdrXmlStore$RunPut  implements Runnable {
                
				final AUdrXmlStore store;		
				private AwaitableProgress progressListener;
				EUdrXmlStoreException exception;
				TUdrXmlElement value;
				
                AUdrXmlStore$RunPut(AUdrXmlStore store, TUdrXmlElement value, AwaitableProgress progressListener) {
                                this.store = store;
                                this.value = value;
                                this.progressListener = progressListener;
                }
                
                public void run() {
					TUdrXmlElement result = null;
                        try {
							// Id 0 or an unknown id means a new element: it gets a fresh id and
							// the given id is overwritten.
							if(value.getId() == 0 || !store.map.containsKey(value.getId())) {
								// Moves maxId off 0 so id 0 is never handed out; with maxId 0 the
								// first element gets id 1 and maxId becomes 2.
								if (store.maxId == 0) ++store.maxId;
								final int id = store.maxId++;
								value.setId(id);
								result = (TUdrXmlElement)store.map.put(id, value);
							} else
								store.map.put(value.getId(), value);
							if (store.autoCommit) 
								store.exportOp();
							// The caller receives the element that held the new id before, or
							// null; for updates of an existing id it is always null.
							value = result;
                        } catch(EUdrXmlStoreException e) {
                        	exception = e;
                        } finally {
                                // Always signals, so the waiting caller is released even when
                                // exporting fails.
                                progressListener.finish();
                        }
                }
                
}
