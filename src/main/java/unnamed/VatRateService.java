/*
 * Serves VAT rate records on top of PosDocumentService. A read looks in the rates view first and
 * only on a miss runs VatRateReader on a new thread; saves and deletes always run VatRateWriter or
 * VatRateDeleter on a new thread. The caller blocks on an AwaitableProgress session that the
 * worker ends in its finally block, then rethrows any error the worker recorded. Failures are
 * logged and rethrown as MessageException or ShiftException.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

class VatRateService implements RecordSource2
{
	PosDocumentService rateDatabase = null;
	private ExecutorService executor;
	PriceLineView rates = null;
	
	public VatRateService(PosDocumentService database, ExecutorService executor, PriceLineView rates)
	{
		this.rateDatabase = database;
		this.rates = rates;
		this.executor = executor;
	}
	
	@Override
	public void registerListener(ProgressLogger rc)
	{
		this.rates.canAccept(rc);
	}
	
	/**
	 * The constructor doesn't attach the listener, so register must be called before format
	 * changes reach the rates view.
	 */
	public void register()	
	{
		this.registerObserver();
	}

	
	private void registerObserver()
	{
		rateDatabase.addFormatListener(new VatRateListener(this));
	}
	
	@Override
	public VatRate5 loadRecord(Value2 id) throws MessageException {
		try {
		      VatRate5 result = null;

		      //szukanie stawki w lokalnym cashcache
		      for (int i = 0; i < rates.getColumnCount(); i++)
		      {
		          // A cached row whose id compares equal is returned directly, without starting a
		          // thread.
		          result = rates.getRowData(i);
		          if (result.getId().compareTo(id) == 0)
		          {
		              return result;
		          }
		      }

		      AwaitableProgress session = PcPos7Database.createCache();
		      VatRateReader reader = new VatRateReader(this, id, session);
		      new Thread(reader).start();
		      // await returns once the reader calls end on the session. The reader does that in
		      // finally whether or not the read failed, so result or error is already set.
		      session.await();

		      if (reader.error != null)
		      {
		          // The reader stores its exception instead of throwing it on its own thread. It
		          // is rethrown here on the caller's thread and then wrapped by the catch blocks
		          // below.
		          throw reader.error;
		      }

		      return VatRateFactory.createRate(reader.result);
		  }
		  catch (DataException ex)
		  {
		      PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd podczas odczytu staki vat", ex);
		      throw new MessageException("Błąd odczytu stawki vat", ex);
		  }
		  catch (DetailedException ex)
		  {
		      PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd podczas odczytu staki vat", ex);
		      throw new MessageException("Błąd odczytu stawki vat", ex);
		  }
		  catch (RequestException ex)
		  {
		      PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd podczas odczytu staki vat", ex);
		      throw new MessageException("Błąd odczytu stawki vat", ex);
		  }
		}
	  
	  @Override
	  public FieldAccessor findRecord(String code) throws ShiftException {
		    try {
		      // Unlike the other operations, this lookup runs on the calling thread, and any
		      // Throwable, errors included, becomes a ShiftException.
		      return rateDatabase.vatRateReadByExtId(code);
		    
		    } catch (Throwable ex) {
		      PcPos7Database.getLogger().log(Level.SEVERE, "[readVatRateReadByExtId] " + ex.getMessage(), ex);
		      throw new ShiftException("Błąd przy odczycie stawki vat dla podanego ExternalId", "", ex);
		    }
		  }
	
	
	@Override
	public void saveRecord(VatRate5 coupon) throws ShiftException {
		 try
		  {
		      AwaitableProgress session = PcPos7Database.createCache();
		      VatRateWriter writer = new VatRateWriter(this, coupon.toData(), session);
		      new Thread(writer).start();
		      session.await();

		      if (writer.error != null)
		      {
		          throw writer.error;
		      }

		      // On success, the record returned by createRecord is copied back into the rate
		      // object the caller passed in.
		      coupon.update(writer.result);
		  }
		  catch (DetailedException ex)
		  {
		      PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd podczas zapisu staki vat", ex);
		      throw new ShiftException("Błąd podczas zapisu stawki vat", "", ex);
		  }
		  catch (DataException ex)
		  {
		      PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd podczas zapisu staki vat", ex);
		      throw new ShiftException("Błąd podczas zapisu stawki vat", "", ex);
		  }
		  catch (RequestException ex)
		  {
		      PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd podczas zapisu staki vat", ex);
		      throw new ShiftException("Błąd podczas zapisu stawki vat", "", ex);
		  }
	}
	
	@Override
	public void removeRecord(Value2 id) throws ShiftException
	{
		try
		{
			AwaitableProgress session = PcPos7Database.createCache();
			VatRateDeleter deleter = new VatRateDeleter(this, id, session);
			new Thread(deleter).start();
			session.await();

			if (deleter.error != null)
			{
				// The deleter produces no result, so a missing error is the only sign the delete
				// succeeded.
				throw deleter.error;
			}
		}
		catch (DetailedException ex)
		{
			PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd podczas stawki vat", ex);
			throw new ShiftException("Błąd podczas usuwania stawki vat", "", ex);
		}
		catch (RequestException ex)
		{
			PcPos7Database.getLogger().log(Level.SEVERE, "Wystąpił błąd podczas stawki vat", ex);
			throw new ShiftException("Błąd podczas usuwania stawki vat", "", ex);
		}

	}
	
	@Override
	public boolean isEnabled() {
		// Enabled depends on whether the database handles VAT rates at all, while isAvailable
		// reports whether it is currently active.
		return rateDatabase.supportsObjectType(DbObjectType2.VAT_RATE);
	}
	
	 @Override
	 public boolean isAvailable()
	  {
	      return rateDatabase.isActive();
	  }
	
	
	@Override
	public ValueHolder2 getOwner() {
		return new VatRateValueIterator(this);
	}
}
