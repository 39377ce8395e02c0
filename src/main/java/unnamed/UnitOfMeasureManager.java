/*
 * Unit-of-measure store backed by an in-memory PriceListView and a notifier service. loadEntry
 * first scans the rows in memory and starts a FetchRecordTask3 thread only on a miss, while
 * saveEntry and removeEntry always run their task on a new thread. Each of these blocks on an
 * AwaitableProgress until the task ends, then rethrows the task's recorded error. Failures are
 * logged at SEVERE and rewrapped: as MessageException for reads and as ShiftException for writes
 * and removals. getOwner hands out a fresh UnitOfMeasureIterator over the same rows.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

class UnitOfMeasureManager implements EntryStore{
	
    PosDocumentService notifier=null;
    private ExecutorService executor=null;
    PriceListView units=null;
	int version=0;

	public UnitOfMeasureManager(PosDocumentService service, ExecutorService executor1, PriceListView priceListView){
	     notifier=service;
	     units=priceListView;
	     executor=executor1;
	} 
	
	/**
	 * Each call registers another UnitNameChangeListener with the notifier.
	 */
	public void reload(){
		registerListener();
	}
	
	private void registerListener(){
		notifier.addFormatListener(new UnitNameChangeListener(this));
	}

    @Override	
	public UnitName loadEntry(Value2 key)throws MessageException{
	   FetchRecordTask3 fetchrecordtask3;
	    try
		{
		// The first row whose unit id compares equal to key is returned as getRow gives it,
		// without starting a thread.
		for(int i=0;i<units.getRowCount();i++)
		{
		UnitName rec=units.getRow(i);			
		if(rec.getUnitId().compareTo(key)==0)
		return rec;
		}
		// not cached: read it on a worker thread and wait for the result
		AwaitableProgress awaitableprogress=PcPos7Database.createCache();
		fetchrecordtask3=new FetchRecordTask3(this, key, awaitableprogress);
		(new Thread(fetchrecordtask3)).start();
		// await() blocks the calling thread until the progress object is ended.
		awaitableprogress.await();
		// A recorded error is rethrown here so the handlers below log it and wrap it.
		if(fetchrecordtask3.error!=null)
		throw fetchrecordtask3.error;
		// The fetched record is turned into a UnitName through UnitNameFactory.
		UnitName unitname=UnitNameFactory.createUnitFrom(fetchrecordtask3.result);
		return unitname;
		    }catch(DataException dataexception)
			{
              PcPos7Database.getLogger().log(Level.SEVERE, "Wyst\u0105pi\u0142 b\u0142\u0105d podczas odczytu jednostki miary",dataexception);
		      throw new MessageException("B\u0142\u0105d odczytu jednostki miary",dataexception);
			}catch(DetailedException detailedexception)
			{
			 PcPos7Database.getLogger().log(Level.SEVERE, "Wyst\u0105pi\u0142 b\u0142\u0105d podczas odczytu jednostki miary",detailedexception);
		     throw new MessageException("B\u0142\u0105d odczytu jednostki miary",detailedexception);	
			} catch(RequestException requestexception){
			  PcPos7Database.getLogger().log(Level.SEVERE, "Wyst\u0105pi\u0142 b\u0142\u0105d podczas odczytu jednostki miary",requestexception);
		      throw new MessageException("B\u0142\u0105d odczytu jednostki miary",requestexception);	
			}
	}
	
	@Override
	public void saveEntry(UnitName unitname)throws ShiftException
	{
	   FetchRecordByRowTask writetask;
	   try
       {
	     AwaitableProgress awaitableprogress=PcPos7Database.createCache();
         writetask=new FetchRecordByRowTask(this,unitname.toRecord(),awaitableprogress);
         (new Thread(writetask)).start();
         // The write runs on a new thread, but the caller waits here, so saveEntry returns only
         // after the task has finished.
         awaitableprogress.await();
         if(writetask.error!=null)
         throw writetask.error;
          // The caller's unit is refreshed in place from the task's result record.
          unitname.fromRecord(writetask.result);
       }catch(DetailedException detailedexception)
       {
        PcPos7Database.getLogger().log(Level.SEVERE, "Wyst\u0105pi\u0142 b\u0142\u0105d podczas zapisu jednostki miary",detailedexception);
		// Write failures become a ShiftException with an empty second argument and the original as
		// the cause.
		throw new ShiftException("B\u0142\u0105d podczas zapisu jednostki miary","",detailedexception);
	   }catch(DataException dataexception)
       {
         PcPos7Database.getLogger().log(Level.SEVERE, "Wyst\u0105pi\u0142 b\u0142\u0105d podczas zapisu jednostki miary",dataexception);
 		 throw new ShiftException("B\u0142\u0105d podczas zapisu jednostki miary","",dataexception);
	   }catch(RequestException requestexception)
       {
         PcPos7Database.getLogger().log(Level.SEVERE, "Wyst\u0105pi\u0142 b\u0142\u0105d podczas zapisu jednostki miary",requestexception);
 		 throw new ShiftException("B\u0142\u0105d podczas zapisu jednostki miary","",requestexception);
	   }
    }
	
	@Override
	public void removeEntry(Value2 value2)throws ShiftException
	{
	   try
       {
	     AwaitableProgress awaitableprogress=PcPos7Database.createCache();
         VoidRecordTask voidrecordtask=new VoidRecordTask(this,value2,awaitableprogress);
         (new Thread(voidrecordtask)).start();
         awaitableprogress.await();
         if(voidrecordtask.error!=null)
         throw voidrecordtask.error;
       }catch(DetailedException detailedexception)
       {
        PcPos7Database.getLogger().log(Level.SEVERE, "Wyst\u0105pi\u0142 b\u0142\u0105d podczas usuwania jednostki miary",detailedexception);
		// Unlike saveEntry, the removal message appends the cause's own message text.
		throw new ShiftException((new StringBuilder()).append("B\u0142\u0105d podczas usuwania jednostki miary.").append(detailedexception.getMessage()).toString(),detailedexception);
	   }catch(RequestException requestexception)
       {
        PcPos7Database.getLogger().log(Level.SEVERE, "Wyst\u0105pi\u0142 b\u0142\u0105d podczas usuwania jednostki miary",requestexception);
        throw new ShiftException((new StringBuilder()).append("B\u0142\u0105d podczas usuwania jednostki miary.").append(requestexception.getMessage()).toString(),requestexception);
	   }
	}

	@Override
	public boolean isEnabled(){
		// Enabled only when the notifier supports the UNIT_NAME object type.
		return this.notifier.supportsObjectType(DbObjectType2.UNIT_NAME);
	}

	@Override
	public ValueHolder2 getOwner(){
		// Each call returns a new iterator that starts at row 0.
		return new UnitOfMeasureIterator(this);
    }

    @Override	
	public boolean isAvailable(){
		// Availability follows the notifier's isActive.
		return notifier.isActive();
	}
}
