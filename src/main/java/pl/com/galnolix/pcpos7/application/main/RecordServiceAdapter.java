/*
 * Connects a data exchange process to MainApplication.database: incoming item lines are saved, and
 * stored dates and the database name are read or written on request. Each method catches any
 * Throwable, errors included, and rethrows it as DataExchangeException with the original message
 * and cause.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.CalendarDate;
import unnamed.DataExchangeException;
import unnamed.DataRecord2;
import unnamed.ExchangeCallback;

class RecordServiceAdapter
	implements ExchangeCallback
{
	@Override
	public void onLines( DataRecord2[] lines )
		throws DataExchangeException
	{
		try
		{
			MainApplication.database.saveItems( lines );
			// Serial defaults are reinitialized only after the items are saved, so a failed save
			// skips this step.
			MainApplication.instance.initSerialDefault();
		}
		catch ( Throwable throwable )
		{
			throw new DataExchangeException( throwable.getMessage(), throwable );
		}
	}

	@Override
	public void onDocument( CalendarDate lastUpdate )
		throws DataExchangeException
	{
		try
		{
			// onDocument and getDocument write and read the same value, through setMoney and
			// getMoney.
			MainApplication.database.setMoney( lastUpdate );
		}
		catch ( Throwable throwable )
		{
			throw new DataExchangeException( throwable.getMessage(), throwable );
		}
	}

	@Override
	public CalendarDate getDocument()
		throws DataExchangeException
	{
		try
		{
			return MainApplication.database.getMoney();
		}
		catch ( Throwable throwable )
		{
			throw new DataExchangeException( throwable.getMessage(), throwable );
		}
	}

	@Override
	public CalendarDate getDocumentCopy()
		throws DataExchangeException
	{
		try
		{
			return MainApplication.database.getPaymentDocument().getUpgradeDate();
		}
		catch ( Throwable throwable )
		{
			throw new DataExchangeException( throwable.getMessage(), throwable );
		}
	}

	@Override
	public String getName()
		throws DataExchangeException
	{
		try
		{
			return MainApplication.database.getDatabaseName();
		}
		catch ( Throwable throwable )
		{
			throw new DataExchangeException( throwable.getMessage(), throwable );
		}
	}
}
