/*
 * Turns a finished phone-payment request into a TransactionData2 record. Most card fields are left
 * blank. The amount and the reference, batch and trace numbers come from the request, and the
 * status text is stored as a retry count when it is numeric.
 */
package unnamed;

import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SmoopayRecordBuilder
{

	static TransactionRecord3 buildRecord( final TransactionData request, String status ) throws FiscalException3
	{
		TransactionData2 record = new TransactionData2();

		// Quantity holds the amount in minor units, so 12.34 gives 1234. Integer.parseInt throws
		// for amounts beyond int range.
		record.setQuantity( Integer.parseInt( request.getAmount().multiply( TNumbersFactory.HUNDRED ).toStringFormattedNoTrailingZeros( 0 ) ) );
		record.setPan( "" );
		record.setExpiryDate( "" );
		record.setOperationType( 0 );
		record.setCardHolder( "" );
		record.setTerminalId( "" );
		record.setMerchantId( "" );
		record.setReceiptText( "Smoopay" );
		record.setBankName( "Smoopay" );
		// Replaced further down by the request amount.
		record.setAmount( TNumbersFactory.ZERO );
		record.setIssuerName( "" );
		
		record.setTransactionTime( new Date() );
		record.setSettlementTime( new Date() );
		record.setPrintLine4( "" );
		record.setPrintLine1( "" );
		record.setPrintLine5( "" );
		record.setPrintLine2( "" );
		record.setErrorMessage( "" );
		record.setReferenceNumber( Integer.toString( request.getReferenceNumber() ) );
		record.setBatchNumber( request.getBatchNumber() );
		record.setAmount( request.getAmount() );
		record.setTraceNumber( request.getTransactionNumber() );	
		record.setSchemeName( "" );
		
		record.setDisplayText( "" );
		record.setSequenceNumber( 0 );
		int retryCount = 0;
		try
		{
			// For example, "3" gives 3, while any non-numeric status leaves 0.
			retryCount = Integer.parseInt( status );
		}
		catch ( NumberFormatException e )
		{
			// status is not numeric (e.g. payment URL with payment id)
		}
		record.setRetryCount( retryCount );
		
		// "S" marks sales, and every other operation is marked "R".
		record.setCardToken( request.getOperation() == CpdOperation.CPD_Sale ? "S" : "R" );
		
		return record;
	}

}
