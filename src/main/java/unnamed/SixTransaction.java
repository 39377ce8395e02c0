/*
 * Runs one card-terminal operation for a payment dialog: a sale, refund, day report or
 * last-transaction reprint. runTransaction logs the start, calls runCommunication, then writes the
 * outcome into the TransactionData and shows it on the dialog; every failure arrives as a
 * TerminalException and is reported the same way. runCommunication sends the request through the
 * driver's shared client, prints receipts, checks the result and settles the cashback figure.
 * runTransaction then copies that figure to the request.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class SixTransaction implements TransactionHandler2
{
	private final PaymentUi context;
	private final SixPaymentMethod payment;
	/**
	 * Set only for sales, by the cashback prompt. handleCashback may then replace it with the
	 * amount the terminal actually granted.
	 */
	private INumber cashbackAmount = null;

	SixTransaction( PaymentUi context, SixPaymentMethod payment )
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
			if( request.getOperation() == CpdOperation.CPD_DayReport )
				payment.logger.log( Level.FINE, "-> Rozpoczęcie operacji pobrania raportu zamknięcia dnia" );
			else if( request.getOperation() == CpdOperation.CPD_LastTransaction )
				payment.logger.log( Level.FINE, "-> Rozpoczęcie operacji pobrania ostatniej transakcji" );
			else if( request.getOperation() == CpdOperation.CPD_Refund )
				payment.logger.log( Level.FINE, String.format( "-> Rozpoczęcie transakcji zwrotu na kwotę %sz\u0142", request.getAmount().toStringFormatted( "0.00" ) ) );
			else
				payment.logger.log( Level.FINE, String.format( "-> Rozpoczęcie transakcji na kwotę %sz\u0142", request.getAmount().toStringFormatted( "0.00" ) ) );

			runCommunication( request );

			if( request.getOperation() == CpdOperation.CPD_DayReport || request.getOperation() == CpdOperation.CPD_LastTransaction )
				payment.logger.log( Level.FINE, String.format( "<- Zakończono operację" ) );
			else
				payment.logger.log( Level.FINE, String.format( "<- Zakończono transakcję" ) );

			request.setSuccess( true );
			request.setFinished( true );
			request.setErrorMessage( "" );
			request.setReceiptText( "" );

			// Reads cashbackAmount after handleCashback has adjusted it, so a refused cashback
			// (null or zero) is never reported to the request.
			if( cashbackAmount != null && !cashbackAmount.isZero() )
				request.setCashBackAmount( cashbackAmount );
			if( request.getOperation() == CpdOperation.CPD_DayReport || request.getOperation() == CpdOperation.CPD_LastTransaction )
			{
				context.showMessage( SixPaymentMessages.getInstance().getString( "TSIXPaymentTransaction.Zakonczono" ) );
				context.showFailure();
			}
			else
			{
				context.showMessage( SixPaymentMessages.getInstance().getString( "TSIXPaymentTransaction.Transakcja_zaakceptowana" ) );
				TextUtils2.sleep( 1500 );
				context.showSuccess();
			}
		}
		catch( TerminalException ex )
		{
			payment.logger.log( Level.WARNING, "<- " + ex.getLocalizedMessage() );
			request.setSuccess( false );
			request.setFinished( true );
			request.setErrorMessage( ex.getLocalizedMessage() );
			request.setReceiptText( "" );
			context.showMessage( ex.getLocalizedMessage() );
			context.showFailure();
		}
	}

	private void runCommunication( final TransactionData request ) throws TerminalException
	{
		try
		{
			context.showMessage( SixPaymentMessages.getInstance().getString( "TSIXPaymentTransaction.Komunikacja_z_terminalem" ) );
			PaymentResult result = null;
			if( request.getOperation() == CpdOperation.CPD_Sale )
			{
				cashbackAmount = CardPaymentTools.askCashBackAmount( context, request, payment.debugMode );
				// The communication message is shown again after the cashback prompt, which is
				// given the same dialog.
				context.showMessage( SixPaymentMessages.getInstance().getString( "TSIXPaymentTransaction.Komunikacja_z_terminalem" ) );
				result = payment.client.purchase( request.getAmount(), cashbackAmount, payment.currency );
			}
			else if( request.getOperation() == CpdOperation.CPD_Refund )
			{
				result = payment.client.refund( request.getAmount(), payment.currency );
			}
			else if( request.getOperation() == CpdOperation.CPD_DayReport )
			{
				result = payment.client.getBalance();
			}
			else if( request.getOperation() == CpdOperation.CPD_LastTransaction )
			{
				result = payment.client.reprint();
			}
			context.showMessage( SixPaymentMessages.getInstance().getString( "TSIXPaymentTransaction.Wydruk" ) );
			// Receipts print before throwIfFailed runs, so a declined operation still prints
			// whatever receipts the terminal returned.
			printReceipt( result.isSuccess(), result.getMerchantReceiptLines(), result.getCardholderReceiptLines() );
			result.throwIfFailed();
			handleCashback( result.getAmount() );
		}
		catch( Exception e )
		{
			// Any Exception is rewrapped with the generic failure text followed by its own
			// message. This includes the TerminalException thrown by throwIfFailed.
			throw new TerminalException( SixPaymentMessages.getInstance().getString( "TSIXPaymentTransaction.Operacja_zakonczona_niepowodzeniem" ) + e.getMessage() );
		}
		catch( Throwable e )
		{
			// Reached only by Errors and other non-Exception throwables, which are logged with
			// their stack trace.
			payment.logger.log( Level.SEVERE, "Błąd podczas komunikacji z terminalem.", e );
			throw new TerminalException( SixPaymentMessages.getInstance().getString( "TSIXPaymentTransaction.Blad_podczas_komunikacji_z_terminalem" ), e );
		}
	}
	
	/**
	 * A CardPrintException is logged and swallowed, so a printing problem does not change the
	 * transaction outcome. FiscalException3 goes to the caller.
	 */
	private void printReceipt( boolean success, String[] merchantLines, String[] cardholderLines ) throws FiscalException3
	{
		try
		{
			if( payment.printMode != ReceiptCopyMode.NONE )
			{
				if( success )
					payment.printer.printText( false, true, "" );
				else
					payment.printer.printText( false, false, "" );
			}

			CardPaymentTools.printReceipts( payment.printMode, payment.printer, merchantLines, cardholderLines, context );

		}
		catch( CardPrintException e )
		{
			payment.logger.log( Level.WARNING, "Błąd wydruku dokumentu", e );
		}
	}
	
	/**
	 * With 50.00 requested and 20.00 granted, the status shows the accepted 20.00 and
	 * cashbackAmount becomes 20.00. A null or zero grant shows the not-performed status and leaves
	 * nothing to report. When no cashback was requested, nothing changes.
	 */
	private void handleCashback( INumber amount )
	{
		if( this.cashbackAmount != null && !this.cashbackAmount.isZero() )
		{
			if( amount == null || amount.isZero() )
			{
				context.showStatus( SixPaymentMessages.getInstance().getString( "TSIXPaymentTransaction.Platnosc_wykonana_poprawnie_jednak_CashBack_nie_zostal_wykonany" ) );
			}
			else if( !this.cashbackAmount.equals( amount ) )
			{
				context.showStatus( SixPaymentMessages.getInstance().getString( "TSIXPaymentTransaction.Zaakceptowana_kwota_cashback" ) + amount.toStringFormatted( "0.00" ) );
			}
			cashbackAmount = amount;
		}
	}

	@Override
	public boolean isAsynchronous()
	{
		// Follows the driver's cancel support, which this driver reports as true.
		return payment.supportsCancel();
	}

}
