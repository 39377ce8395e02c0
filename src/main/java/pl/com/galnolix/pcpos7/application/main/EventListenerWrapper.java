/*
 * Wraps a FiscalPrinter2 so that text printing is coordinated with the application's card printer
 * and an optional DocumentPrinter listener; every other FiscalPrinter2 call goes straight to the
 * wrapped printer. printText acts only when the wrapped printer is the card printer's current
 * operator: it notifies the listener, then forwards the text. The listener is set through
 * setListener, cleared through clearListener and may be null, so each use is guarded.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Barcode;
import unnamed.DocumentPrinter;
import unnamed.FiscalException3;
import unnamed.FiscalPrinter2;
import unnamed.CardPaymentReport;
import unnamed.ReceiptHandledException;
import unnamed.ReceiptType2;
import unnamed.ServiceException7;
import unnamed.TransactionRecord3;
import unnamed.CardPrintException;

class EventListenerWrapper
	implements FiscalPrinter2
{
	private final MainApplication owner;
	private final FiscalPrinter2 delegate;
	private DocumentPrinter listener;
	
	EventListenerWrapper( MainApplication owner, FiscalPrinter2 delegate ) throws CardPrintException
	{
		this.owner = owner;
		this.listener = null;
		this.delegate = delegate;
	}
	
	void setListener( DocumentPrinter listener )
	{
		this.listener = listener;
	}

	void clearListener()
	{
		listener = null;
	}

	public void printText( boolean isFiscalProductPrinting,
			boolean isFiscalNonProductPrinting,
			String text )
		throws unnamed.FiscalException3
	{
		try
		{
			// Only the currently active fiscal printer is handled
			if ( delegate != MainApplication.getCardPrinter().getOperator() )
			{
				return;
			}

			// Non-product text is echoed to the listener line by line, flagged true while the card
			// printer has not yet started.
			if ( isFiscalNonProductPrinting )
			{
				if( listener != null )
					listener.printLine( text, !MainApplication.getCardPrinter().isStarted() );
			}
			else {
				// Product text first makes sure the card printer is started, then has the listener
				// finish, before the text reaches the printer.
				if( ! MainApplication.getCardPrinter().isStarted() )
					MainApplication.getCardPrinter().start();
				
				if( listener != null )
					listener.finish();
			}
			
			delegate.printText( isFiscalProductPrinting,
					isFiscalNonProductPrinting, text );
		}
		catch ( ServiceException7 ex )
		{
			// Card printer errors are rethrown as the fiscal interface's exception.
			throw new FiscalException3( ex.getMessage(), ex );
		}
	}

	public void addTransaction( TransactionRecord3 transRec,
								 boolean reenterMode )
		throws unnamed.FiscalException3
	{
		delegate.addTransaction( transRec, reenterMode );
	}

	public void updateTransaction( TransactionRecord3 transRec,
								 boolean reenterMode )
		throws unnamed.FiscalException3
	{
		delegate.updateTransaction( transRec, reenterMode );
	}

	public void printTransaction( TransactionRecord3 transRec,
								 boolean reenterMode )
		throws unnamed.FiscalException3
	{
		delegate.printTransaction( transRec, reenterMode );
	}

	public void reprintTransaction( TransactionRecord3 transRec,
								 boolean reenterMode )
		throws unnamed.FiscalException3
	{
		delegate.reprintTransaction( transRec, reenterMode );
	}

	public void cancelTransaction( TransactionRecord3 transRec,
								 boolean reenterMode )
		throws unnamed.FiscalException3
	{
		delegate.cancelTransaction( transRec, reenterMode );
	}

	public void closeTransaction( TransactionRecord3 transRec,
	                 boolean reenterMode )
	 throws unnamed.FiscalException3
	{
		delegate.closeTransaction( transRec, reenterMode );
	}

	public void printOrder( CardPaymentReport order,
								 ReceiptType2 orderType )
		throws unnamed.FiscalException3
	{
		delegate.printOrder( order, orderType );
	}

	public void printLines( String[] text, String printer )
		throws unnamed.FiscalException3
	{
		delegate.printLines( text, printer );
	}

	public void printBarcodes( Barcode[] items )
		throws unnamed.FiscalException3
	{
		delegate.printBarcodes( items );
	}

	public int getLineWidth()
	{
		return delegate.getLineWidth();
	}

	public int getLineCount()
	{
		return delegate.getLineCount();
	}

	public boolean isReady()
		throws unnamed.ReceiptHandledException
	{
		return delegate.isReady();
	}
}
