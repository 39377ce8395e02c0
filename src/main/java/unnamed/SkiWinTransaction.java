/*
 * Handles one transaction by reading a card code from the dialog, checking that it parses as an
 * integer, and writing the outcome into the TransactionData. A parse failure is logged, shown and
 * recorded as failed before an early return. Whatever path is taken, the finally block calls
 * showSuccess on the dialog, including after that early return.
 */
package unnamed;

import java.util.logging.Level;

class SkiWinTransaction implements TransactionHandler2
{

	private final PaymentUi context;
	private final SkiWinPaymentMethod payment;

	SkiWinTransaction( PaymentUi context, SkiWinPaymentMethod payment )
	{
		this.context = context;
		this.payment = payment;
	}

	@Override
	public void runTransaction( final TransactionData request )
	{

		context.beginOperation();
		try
		{
			String cardCode = "";
			try
			{
				// If reading input throws ServiceException7, the code stays "" and the parse below
				// fails.
				cardCode = context.readInput( "" );
			}
			catch( ServiceException7 ex )
			{
			}

			payment.logger.log( Level.FINE, "Rozpoczęcie transakcji CS-Ticket, kod karty: " + cardCode );

			boolean accepted = false;
			int count = 0;
			StringBuilder builder = new StringBuilder();

			try
			{
				// For example, "0042" parses to 42, while "", "12a" or a value beyond int range
				// throws and takes the failure branch.
				count = Integer.parseInt( cardCode );
			}
			catch( Exception e )
			{
				String message = "Problem techniczny z autoryzacją transakcji dla karty " + cardCode;
				context.showStatus( message + "\n" + e.getMessage() );
				payment.logger.log( Level.SEVERE, message, e );
				request.setSuccess( false );
				request.setFinished( true );
				request.setErrorMessage( message );
				return;
			}

			if( accepted )
			{
				payment.logger.log( Level.FINE, "Transakcja zaakceptowana" );
				context.showMessage( "Transakcja została zaakceptowana" );
				try
				{
					Thread.sleep( 1500 );
				}
				catch( InterruptedException e )
				{
				}
			}
			else
			{
				payment.logger.log( Level.FINE, builder.toString() );
				context.showStatus( builder.toString() );
			}
			request.setSuccess( accepted );
			request.setFinished( true );
			request.setErrorMessage( "" );
			// The card code that was read is passed on as the receipt text.
			request.setReceiptText( cardCode );
		}
		finally
		{
			context.showSuccess();
		}
	}

	@Override
	public boolean isAsynchronous()
	{
		return payment.supportsCancel();
	}

}
