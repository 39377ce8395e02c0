/*
 * Drives a fiscal receipt printer over a serial port by overriding and extending the parent
 * driver's receipt, payment, cash-slip, coupon and totals operations. When either of the two
 * deposit buffers, receiptBuffer or slipBuffer, holds entries, createReport routes to
 * printReceiptBody; otherwise it uses the parent's report. printReceiptBody packs comments, the
 * discount code, per-entry values and payment tokens into delimited strings and sends one
 * transaction command. printTrailerLines then writes the follow-up commands, logging rather than
 * throwing on each write failure. openPort opens the port and re-initializes at most once per ten
 * minutes, and printPayments(Totalizer[], ...) closes with printFooter, which polls a status byte
 * until the printer answers. getTotalizerReport turns the printer status tables into a
 * ReceiptSettings2.
 */
package unnamed;

import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Adds no fields of its own; all state it reads and writes (buffers, totals, flags, the port, the
 * current transaction) comes from the parent class.
 */
class AldelinDelio300FiscalPrinter
extends FiscalPrinterAldelinQuarto2
implements FiscalPrinter3
{

	AldelinDelio300FiscalPrinter( SectionParams aSectionParams, SectionParams aPrinterParams, Logger2 aLogger,
		ISerialPort aSerialPort )
	{
		super( aSectionParams, aPrinterParams, aLogger, aSerialPort );

	}

	/**
	 * Clears airTicket before either path runs, so a ticket left over from an earlier call is not
	 * printed. Both paths return the same empty result from PrinterFactory3, so callers learn of
	 * failure only through the exception.
	 */
	@Override
	public PrintResult createReport( Receipt15 aReceiptPrinterTransaction, INumber aReceiptTotal,
		Discount3 aGeneralDiscount, Payment4[] aPayments, ReceiptExtra[] aReceiptExtraLines )
	throws ReceiptHandledException
	{
		this.airTicket = null;

		// The parent's report is used only when both buffers are empty. A single entry in either
		// buffer sends the whole receipt through printReceiptBody.
		if ( receiptBuffer.isEmpty() && slipBuffer.isEmpty() )
		{
			super.createReport( aReceiptPrinterTransaction, aReceiptTotal, aGeneralDiscount, aPayments,
				aReceiptExtraLines );
		}
		else
		{
			printReceiptBody( aReceiptPrinterTransaction, aReceiptTotal, aGeneralDiscount, aPayments,
				aReceiptExtraLines );
		}

		return PrinterFactory3.createEmptyResult();
	}

	/**
	 * Builds the full transaction command and then the trailer commands. A cancelled transaction
	 * returns before anything is logged or sent. A null transaction skips only the cancelled
	 * check; the later casts to TransactionRecord4 still need a real transaction.
	 */
	protected void printReceiptBody( Receipt15 aReceiptPrinterTransaction, INumber aReceiptTotal,
		Discount3 aGeneralDiscount, Payment4[] aPayments, ReceiptExtra[] aReceiptExtraLines )
	throws ReceiptHandledException
	{
		// The counters go into the head of the transaction command. operatorTotal carries the
		// change of the first default-currency payment and stays 0 when there is none.
		int iCommentCount = 0, iPaymentCount = 0, iDiscountCode = 0;
		String sCommentList = "", sPaymentIdList = "", sPaymentValueList = "", sPaymentList = "";
		INumber operatorTotal = TNumbersFactory.createNumber( 0 );
		String sDocumentCommentList = "", sPriceHandledCommentList = "";
		String sDocumentPaymentList = "", sPriceHandlePaymentList = "";
		String sDocumentValueList = "", sPriceHandledValueList = "";
		// Stays ZERO unless a default-currency payment is found. printTrailerLines receives it as
		// its total and writes the change line only when it is positive.
		INumber paymentTotal = TNumbersFactory.ZERO;

		if ( aReceiptPrinterTransaction != null )
		{
			TransactionRecord4 _transaction = (TransactionRecord4)aReceiptPrinterTransaction;

			if ( _transaction.cancelled )
			{
				// The return leaves currentTransaction and all buffers untouched, because reset()
				// is never reached on this path.
				return;
			}
		}

		// Ownership is checked before any log line or printer output, so a rejected transaction
		// sends nothing.
		this.checkTransactionOwner( aReceiptPrinterTransaction );

		// Logs the total passed in next to the driver's own this.total, so a mismatch between the
		// two can be seen in the log.
		logMessage( "", MessageBundle13.getInstance()
			.getString( "TFiscalPrinterAldelinDelio300SP01.###_TOTAL_przyslany_z_paragonu_" ) + aReceiptTotal,
			0 );
		logMessage( "", MessageBundle13.getInstance().getString( "TFiscalPrinterAldelinDelio300SP01."
			+ "###_TOTAL_obliczony_przez_sterownik_" ) + this.total, 0 );

		if ( !slipBuffer.isEmpty() )
		{
			logMessage( "",
				MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01.###_OPAK_ZWR._obliczone_przez_sterownik_" )
					+ slipBuffer.getTotal(),
				0 );
		}
		if ( !receiptBuffer.isEmpty() )
		{
			logMessage( "",
				MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01."
						+ "###_OPAK_SPRZ._obliczone_przez_sterownik_" )
					+ receiptBuffer.getTotal(),
				0 );
		}

		// Komentarz aby wyszukac to co ma byc umieszczone na początku
		if ( this.additionalLines[ 0 ].length() != 0 )
		{
			// Each of the three additionalLines slots that is non-empty is fitted to width 40,
			// ended with CR (char 13) and counted. For example, slots "A", "" and "C" give a count
			// of 2 and two CR-ended entries.
			iCommentCount++;
			sCommentList += StringUtils.fit( applyVariables( this.additionalLines[ 0 ] ), 40 ) + (char)13;
		}

		if ( this.additionalLines[ 1 ].length() != 0 )
		{
			iCommentCount++;
			sCommentList += StringUtils.fit( applyVariables( this.additionalLines[ 1 ] ), 40 ) + (char)13;
		}

		if ( this.additionalLines[ 2 ].length() != 0 )
		{
			iCommentCount++;
			sCommentList += StringUtils.fit( applyVariables( this.additionalLines[ 2 ] ), 40 ) + (char)13;
		}

		// The sign of the discount is carried only in the code, because the amount is later sent
		// as its absolute value. RATE gives 1 when positive and 2 otherwise; VALUE gives 3 when
		// positive and 4 otherwise. For example, VALUE -5.00 gives code 4 with amount "5.00".
		switch ( aGeneralDiscount.getType() ) {
			case NONE:
				// A NONE discount with a non-zero amount is rejected before any output rather than
				// being sent as code 0.
				if ( !aGeneralDiscount.getAmount()
					.isZero() )
				{
					throw new ReceiptHandledException(
						MessageBundle13.getInstance().getString(
							"TFiscalPrinterAldelinDelio300SP01." + "Niezdefiniowany_rodzaj_rabatu" ),
						createPrinterError( ErrorCode3.OPERATION_NOT_POSSIBLE, 0 ) );
				}
				iDiscountCode = 0;
				break;

			case RATE:
				if ( aGeneralDiscount.getAmount()
					.signum() > 0 )
					iDiscountCode = 1;
				else
					iDiscountCode = 2;
				break;

			case VALUE:
				if ( aGeneralDiscount.getAmount()
					.signum() > 0 )
					iDiscountCode = 3;
				else
					iDiscountCode = 4;
				break;
		}

		// Each receiptBuffer entry adds one empty CR field to the comment and payment lists and
		// one "/"-ended value. The value is price times quantity rounded to 2 places: price 0.50
		// and quantity 3 give "1.50/".
		for ( int _index = 0; _index < receiptBuffer.size(); ++_index )
		{
			sDocumentCommentList += (char)13;
			sDocumentPaymentList += (char)13;
			sDocumentValueList += receiptBuffer.getEntry( _index )
				.getPrice()
				.multiply( this.receiptBuffer.getEntry( _index )
					.getQuantity() )
				.round( 2 )
				.toStringFormatted( "0.00" ) + "/";
		}

		// Same packing for slipBuffer, kept in its own lists so the command carries the two
		// buffers separately.
		for ( int _index = 0; _index < slipBuffer.size(); ++_index )
		{
			sPriceHandledCommentList += (char)13;
			sPriceHandlePaymentList += (char)13;
			sPriceHandledValueList += this.slipBuffer.getEntry( _index )
				.getPrice()
				.multiply( this.slipBuffer.getEntry( _index )
					.getQuantity() )
				.round( 2 )
				.toStringFormatted( "0.00" ) + "/";
		}

		// Wyszukanie pierwszej platnosci glownej i dopisanie jej skladnikow
		for ( Payment4 _payment : aPayments )
		{
			// Only the first default-currency payment is used, because of the break at the end of
			// this loop body. Any later default-currency payments are ignored.
			if ( !_payment.isDefaultCurrency() )
				continue;

			paymentTotal = _payment.getTotal();

			// Kwota reszty
			if ( !_payment.getChange()
				.isZero() )
			{
				// Change is taken from that payment only when non-zero; otherwise operatorTotal
				// keeps its 0.
				operatorTotal = _payment.getChange();
			}

			// Adds one payment with id 1 per card description. The name is lowercased and a
			// leading "karta " is removed before fitting to 16 characters.
			if ( !_payment.getCard()
				.isZero() )
			{
				for ( CardEntry2 _card : _payment.getCardDescriptions() )
				{
					iPaymentCount++;
					sPaymentIdList += "1;";
					String sCardName = _card.getName()
						.toLowerCase();
					if ( sCardName.startsWith( "karta " ) )
						sCardName = sCardName.replaceFirst( "karta ", "" );
					String newString = String.format( "", StringUtils.fit( applyVariables( sCardName ), 16 ) );
					sPaymentValueList += newString;

					sPaymentList += _card.getAmount()
						.toStringFormatted( "0.00" ) + "/";

				}
			}

			// A check adds id 2, with the check number fitted to 16 characters as its description.
			if ( !_payment.getCheck()
				.isZero() )
			{
				iPaymentCount++;
				sPaymentIdList += "2;";
				sPaymentValueList += StringUtils.fit( applyVariables( _payment.getCheckNumber() ), 16 ) + (char)13;
				sPaymentList += _payment.getCheck()
					.toStringFormatted( "0.00" ) + "/";
			}

			// Adds one payment with id 3 per coupon description.
			if ( !_payment.getCoupon()
				.isZero() )
			{
				for ( CardEntry2 _card : _payment.getCouponDescriptions() )
				{
					iPaymentCount++;
					sPaymentIdList += "3;";
					String sCardName = _card.getName()
						.toLowerCase();
					if ( sCardName.startsWith( "" ) )
						sCardName = sCardName.replaceFirst( "", "" );
					String newString = String.format( "", StringUtils.fit( applyVariables( sCardName ), 16 ) );
					sPaymentValueList += newString;

					sPaymentList += _card.getAmount()
						.toStringFormatted( "0.00" ) + "/";

				}
			}

			// Money transfer and residual (below) both use id 4. Transfer takes a localized label
			// as description; residual takes an empty CR field.
			if ( !_payment.getMoneyTransfer()
				.isZero() )
			{
				iPaymentCount++;
				sPaymentIdList += "4;";
				sPaymentValueList += MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01.przelew" ) + (char)13;
				sPaymentList += _payment.getMoneyTransfer()
					.toStringFormatted( "0.00" ) + "/";
			}

			if ( !_payment.getResidual()
				.isZero() )
			{
				iPaymentCount++;
				sPaymentIdList += "4;";
				sPaymentValueList += (char)13;
				sPaymentList += _payment.getResidual()
					.toStringFormatted( "0.00" ) + "/";
			}

			// Credit adds id 5, with the credit card code fitted to 16 characters.
			if ( !_payment.getCredit()
				.isZero() )
			{
				iPaymentCount++;
				sPaymentIdList += "5;";
				sPaymentValueList += StringUtils.fit( applyVariables( _payment.getCreditCardCode() ), 16 ) + (char)13;

				sPaymentList += _payment.getCredit()
					.toStringFormatted( "0.00" ) + "/";
			}

			break;
		}

		// Wyszukanie innych mechanizmów płatności i dopisanie ich do koszyka
		for ( Payment4 _payment : aPayments )
		{
			// Every non-default-currency payment with a non-zero foreign amount adds id 4. Its
			// value is getTotal(), the amount in the default currency, while the currency amount,
			// code and rate feed only the 16-character description.
			if ( _payment.isDefaultCurrency() )
				continue;

			if ( !_payment.getTotalInCurrency()
				.isZero() )
			{
				iPaymentCount++;
				sPaymentIdList += "4;";

				String newString = String.format( "", _payment.getTotalInCurrency()
					.toStringFormatted( "#.##" ), _payment.getCurrencyCode(), _payment.getCurrencyRate()
					.toStringFormatted( "#.####" ) );

				sPaymentValueList += StringUtils.fit( newString, 16 ) + (char)13;

				sPaymentList += _payment.getTotal()
					.toStringFormatted( "0.00" ) + "/";
			}
		}

		// difference = total + receiptBuffer total - slipBuffer total. With total 20.00,
		// receiptBuffer 1.50 and slipBuffer 3.00 it is 18.50. With slipBuffer 25.00 it is -3.50,
		// which sends flag 1 and amount "3.50".
		INumber tmpReceiptTotal = TNumbersFactory.createNumber( total );

		INumber difference = tmpReceiptTotal.add( receiptBuffer.getTotal() )
			.subtract( slipBuffer.getTotal() );

		String address = "";

		// With printBarcodeSystemNo, the address field is "#" followed by the built document
		// number; otherwise it is the raw system number.
		if ( printBarcodeSystemNo )
		{
			String newString = buildDocumentNumber( ( (TransactionRecord4)aReceiptPrinterTransaction ).systemNumber,
				this.operatorCode, (String) null, (String) null );
			address = "#" + newString;
		}
		else
		{
			address = ( (TransactionRecord4)aReceiptPrinterTransaction ).systemNumber;
		}

		String linia2 = "";

		// The second header field holds the NIP line when the flag is set and findNipLine finds
		// one at width 17. Otherwise it holds the cashier name at width 17. printTrailerLines
		// skips the NIP extra line under the same flag, so the NIP is not written twice.
		if ( printNipNumberOnCashierField )
		{
			if ( findNipLine( aReceiptExtraLines, 17, true ) != null )
				linia2 = findNipLine( aReceiptExtraLines, 17, true );
			else
				linia2 = StringUtils.fit( applyVariables( formatCashierName( this.cashier ) ), 17 );
		}
		else
		{
			linia2 = StringUtils.fit( applyVariables( formatCashierName( this.cashier ) ), 17 );
		}

		String sMessage;
		Integer iPrinterStatus = 0, iCodeList = 3;

		// The argument order is fixed: counts and flags, buffer sizes, the payment id list,
		// operator code (8), the second field, address, the CR and "/" lists, and the totals
		// formatted to 2 places. Reordering any of them changes what the printer receives.
		sMessage = String.format( "", iCommentCount, iCodeList, iPrinterStatus, difference.signum() == -1 ? 1
			: 0, iDiscountCode, this.receiptBuffer.size(), this.slipBuffer.size(), 1, iPaymentCount, 0, 1,
			sPaymentIdList, StringUtils.fit( this.operatorCode, 8 ), linia2, address, sCommentList, sPaymentValueList,
			sDocumentCommentList, sDocumentPaymentList, sPriceHandledCommentList, sPriceHandlePaymentList, "",
			tmpReceiptTotal.toStringFormatted( "0.00" ), difference.abs()
				.toStringFormatted( "0.00" ),
			aGeneralDiscount.getAmount()
				.abs()
				.toStringFormatted( "0.00" ),
			operatorTotal.toStringFormatted( "0.00" ), sPaymentList, "0.00",
			sDocumentValueList, sPriceHandledValueList );

		printTransactionLine( sMessage );

		// Receives the same three payment strings, so printPayments can split them by ";", CR and
		// "/" and pair the tokens by index.
		this.printTrailerLines( aReceiptExtraLines, sPaymentIdList, sPaymentValueList, sPaymentList, operatorTotal,
			paymentTotal );

		if ( this.airTicket != null )
			printAirTicket( this.airTicket );

		// reset() runs only after printTrailerLines, which still reads receiptBuffer, slipBuffer
		// and discountTotal.
		reset();

		logMessage( "",
			MessageBundle13.getInstance()
				.getString( "TFiscalPrinterAldelinDelio300SP01." + "###_Zakonczono_poprawnie" ),
			0 );

		// Clearing currentTransaction lets openPort send its idle command on the next open.
		this.currentTransaction = null;
	}

	/**
	 * Writes the change command first, and only when aTotal is non-zero. It then sends one command
	 * per ";" token of aPaymentsId. Index i pairs the i-th id with the i-th "/" amount and the
	 * i-th CR description; for example, ids "2;5;" with amounts "10.00/5.00/" give id 2 with
	 * 10.00, then id 5 with 5.00.
	 */
	@Override
	protected void printPayments( String aPaymentsId, String aPaymentText, String aPaymentArguments, INumber aTotal )
	throws ReceiptHandledException
	{
		StringBuilder cmd = new StringBuilder();

		if ( !aTotal.isZero() )
		{
			// The builder is reused, so it is cleared before each command.
			cmd.setLength( 0 );
			cmd.append( String.format( "", 0, aTotal.toStringFormatted( "0.00" ), "" ) );
			writeLine( wrapWithChecksum( cmd.toString() ) );
		}

		int _elements = StringUtils.countTokens( aPaymentsId, ";" );

		for ( int _index = 0; _index < _elements; ++_index )
		{
			String _tokenID = StringUtils.token( aPaymentsId, _index, ";" );
			String _tokenDescription = StringUtils.token( aPaymentText, _index, (char)13 + "" );
			String _tokenValue = StringUtils.token( aPaymentArguments, _index, "/" );

			cmd.setLength( 0 );
			cmd.append( String.format( "", _tokenID, _tokenValue, _tokenDescription ) );

			writeLine( wrapWithChecksum( cmd.toString() ) );
		}
	}

	/**
	 * Prints a promotion coupon as a text section. The section holds the station line, an optional
	 * note split into 24-character pieces, the amount, the validity dates and then the code. Any
	 * ReceiptHandledException is rethrown as ConfigException3.
	 */
	@Override
	public void process( PromotionEntry aPromotion, String aStationId )
	throws ConfigException3
	{
		final int cTEXT = 0x70;
		// A date that is null prints as "-" instead of being left out, so the date line always has
		// both fields.
		String sValidFrom = "-", sValidTo = "-";

		try
		{
			printHeaderCommand( cTEXT, 0 );
			setTimeout( cTEXT );
			printLineWith( cTEXT, 0x3, MessageBundle13.getInstance()
				.getString( "TFiscalPrinterAldelinDelio300SP01." + "Kasa_" ) + aStationId );

			if ( aPromotion.getNote() != null && aPromotion.getNote()
				.length() > 0 )
			{
				String _note = applyVariables( aPromotion.getNote() );
				printLineWith( cTEXT, 0x3, MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01." + "Opis" ) );
				for ( String str : StringUtils.splitFixed( _note, 24 ) )
					printLineWith( cTEXT, 0x3, str );
			}

			// A percent reward gets " %" after the amount. Any other type gets the reference after
			// a space, or nothing when the reference is null or empty.
			if ( aPromotion.getType() == RewardType.procent )
			{
				printLineWith( cTEXT, 0x5, aPromotion.getAmount()
					.toStringFormatted( "0.00" ) + " %" );
			}
			else
			{
				String _reference = aPromotion.getReference() != null && aPromotion.getReference()
					.length() > 0 ? " " + aPromotion.getReference() : "";
				printLineWith( cTEXT, 0x5, aPromotion.getAmount()
					.toStringFormatted( "0.00" ) + _reference );
			}

			if ( aPromotion.getStartDate() != null )
				sValidFrom = aPromotion.getStartDate()
					.format2( "dd-MM-yyyy" );

			if ( aPromotion.getEndDate() != null )
				sValidTo = aPromotion.getEndDate()
					.format2( "dd-MM-yyyy" );

			printLines( cTEXT, 0x7, new String[] { sValidFrom, sValidTo } );

			setTimeout( cTEXT );
			// The code is sent with its own command number 0xFE, after a fresh setTimeout, before
			// the section is ended.
			printLineWith( 0xFE, 0x0, aPromotion.getCode() );

			endSection( cTEXT );
		}
		catch ( ReceiptHandledException aEx )
		{
			throw new ConfigException3( MessageBundle13.getInstance()
				.getString( "TFiscalPrinterAldelinDelio300SP01." + "Blad_podczas_wydruku_bonu" ),
				aEx,
				false );
		}
	}

	@Override
	public boolean supportsKitchenOrders()
	{
		return true;
	}

	/**
	 * Writes trailer commands in a fixed order: buffer entries, payments, change, extra info
	 * lines, discount and a closing command. Each stage has its own try, so a failed write is
	 * logged and the later stages still run. Here total is the parameter, which shadows the field;
	 * printReceiptBody passes paymentTotal.
	 */
	protected void printTrailerLines( ReceiptExtra[] aExtraText, String aPaymentsId, String aPaymentText,
		String aPaymentArguments, INumber aOperatorCalculations, INumber total )
	{
		try
		{

			// Both buffer loops share one try, so the first failed write skips the remaining entry
			// lines of both buffers.
			for ( int _index = 0; _index < receiptBuffer.size(); ++_index )
			{
				LedgerEntry _document = this.receiptBuffer.getEntry( _index );

				String _message = String.format( "",

					"",

					_document.getQuantity()
						.toStringFormatted( "0.00" ),

					_document.getTotal()
						.toStringFormatted( "0.00" ) );

				writeLine( wrapWithChecksum( _message ) );
			}

			for ( int _index = 0; _index < slipBuffer.size(); ++_index )
			{
				LedgerEntry _document = this.slipBuffer.getEntry( _index );

				String _tmpMessage = String.format( "",

					"",

					_document.getQuantity()
						.toStringFormatted( "0.00" ),

					_document.getTotal()
						.toStringFormatted( "0.00" ) );

				writeLine( wrapWithChecksum( _tmpMessage ) );
			}

		}
		catch ( ReceiptHandledException aEx ) {
			logger.log( Level.WARNING,
				MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01." + "Blad_podczas_drukowania_linii_opakowan" ),
				aEx );
		}

		try
		{
			// When both buffer totals are zero, ZERO is passed, so printPayments skips its leading
			// change command. Otherwise the operator's change is passed.
			INumber _amount = ( receiptBuffer.getTotal()
				.isZero() && slipBuffer.getTotal()
					.isZero() ) ? TNumbersFactory.ZERO : aOperatorCalculations;

			printPayments( aPaymentsId, aPaymentText, aPaymentArguments, _amount );

		}
		catch ( ReceiptHandledException aEx )
		{
			logger.log( Level.WARNING,
				MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01." + "Blad_podczas_drukowania_linii_platnosci" ),
				aEx );
		}

		try
		{
			// The line is written only for a positive amount; zero or negative values send
			// nothing.
			if ( total.isPositive() )
			{
				String _message = "";
				_message = String.format( "", total.toStringFormatted( "0.00" ) );
				writeLine( wrapWithChecksum( _message ) );
			}
		}
		catch ( ReceiptHandledException aEx )
		{
			logger.log( Level.WARNING,
				MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01." + "Blad_podczas_drukowania_reszty" ),
				aEx );
		}

		for ( ReceiptExtra _extraLine : aExtraText )
		{
			// Starts at -1, so a field type that no case assigns is skipped.
			int _lineNumber = -1;
			int _id = 0;
			String _message;

			// NIP and BDO both map to 0x19 and are told apart by _id. NIP is used only when not
			// already printed in the cashier field, and BDO only when printBdo is set.
			switch (_extraLine.getFieldType()) {
				case CUSTOMER_CARD:
					_lineNumber = 0x06;
					break;
				case LS_POINTS:
					_lineNumber = 0x01;
					break;
				case LS_POINTS_TOTAL:
					_lineNumber = 0x02;
					break;
				case NIP_NUMBER:
					if ( !printNipNumberOnCashierField )
						_lineNumber = 0x19;
					break;
				case CAR_LICENSE_PLATE:
					_lineNumber = 0x03;
					break;
				case CAR_DRIVER_NAME:
					_lineNumber = 0x04;
					break;
				case CAR_MILEAGE:
					_lineNumber = 0x0C;
					break;
				case BDO_NUMBER:
					if ( printBdo )
					{
						_id = 1;
						_lineNumber = 0x19;
					}
					break;
			}

			// Each extra line has its own try, so one failed line is logged and the loop goes on
			// to the next.
			try
			{
				if ( _lineNumber >= 0 )
				{
					if ( _lineNumber == 0x19 && _id == 0 )
					{
						// In the first two branches, concatenating with "" turns a null label into
						// the text "null" instead of passing null to StringUtils.fit. The third
						// branch passes the label as it is.
						_message = String.format( "", _lineNumber,
							StringUtils.fit( "" + _extraLine.getLabel(), 0x19 ) );
					}
					else if ( _lineNumber == 0x19 && _id == 1 )
					{
						_message = String.format( "", _lineNumber,
							StringUtils.fit( "" + _extraLine.getLabel()
								.replaceAll( "", "" ), 0x19 ) );
					}
					else
					{
						_message = String.format( "", _lineNumber,
							StringUtils.fit( _extraLine.getLabel(), 0x19 ) );

					}
					writeLine( wrapWithChecksum( _message ) );
				}
			}
			catch ( ReceiptHandledException aEx )
			{
				logger.log( Level.WARNING, MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01." + "Blad_podczas_drukowania_dodatkowej_"
						+ "linii_info_pod_paragonem" ),
					aEx );
			}
		}

		// Writes two lines when discountTotal is non-zero: a localized text fitted to 0x28 (40)
		// characters, then the amount.
		if ( !discountTotal.isZero() )
		{
			try
			{
				String _text = applyVariables(
					MessageBundle13.getInstance()
						.getString( "TFiscalPrinterAldelinDelio300SP01." + "UDZIELONO_RABATU" ) );
				_text = StringUtils.fit( _text, 0x28 );
				String _message = String.format( "", 0x18, _text );
				writeLine( wrapWithChecksum( _message ) );

				_message = String.format( "", 0x11, discountTotal.toStringFormatted( "0.00" ) );
				writeLine( wrapWithChecksum( _message ) );
			}
			catch ( ReceiptHandledException aEx )
			{
				logger.log( Level.WARNING, MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01." + "Blad_podczas_drukowania_dodatkowej_"
						+ "linii_info_pod_paragonem" ),
					aEx );
			}
		}

		// The closing command is always attempted, even after earlier stages have failed.
		String _message = String.format( "" );
		try
		{
			writeLine( wrapWithChecksum( _message ) );
		}
		catch ( ReceiptHandledException aEx )
		{
			logger.log( Level.WARNING, MessageBundle13.getInstance()
				.getString( "TFiscalPrinterAldelinDelio300SP01." + "Blad_podczas_drukowania_dodatkowej_"
					+ "linii_info_pod_paragonem" ),
				aEx );
		}
	}

	@Override
	@SneakyThrows
	protected void openPort()
	{
		if ( this.serialPort.isOpen() )
			return;

		try
		{
			// A name containing ":" is passed to openFromConfig as a full configuration. Any other
			// name is opened at 9600 baud with 8 data bits, 1 stop bit and no parity.
			if ( this.portName.contains( ":" ) )
			{
				this.serialPort.openFromConfig( this.portName );
			}
			else
			{
				this.serialPort.open( this.portName, ISerialPort.ESpeed.BR__9600, ISerialPort.EDataBits.DATABITS_8,
					ISerialPort.EStopBits.STOPBITS_1, ISerialPort.EParity.PARITY_NONE );
			}

			this.serialPort.setRts( true );
			this.serialPort.setDtr( true );

			// 20 * 1000 gives 20000.
			this.serialPort.setTimeout( 20 * 1000 );
		}
		catch (ESerialPortException e)
		{
			throw new ReceiptHandledException(
				MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01." + "Blad_otwarcia_portu_komunikacyjnego" ),
				createPrinterError( ErrorCode3.OPERATION_NOT_POSSIBLE, 0 ) );
		}

		// The extra command is sent only to a ready printer with no transaction in progress.
		if ( isPrinterReady() )
		{
			if ( this.currentTransaction == null )
			{
				String cmd = "";
				writeLine( wrapWithChecksum( cmd ) );
			}
		}

		// Re-initializes only when more than 10 * 60 * 1000 = 600000 ms have passed. With
		// lastInitMillis 1000000 and a current time of 1500000, the gap is 500000 and initialize()
		// is skipped.
		long _currentMillis = System.currentTimeMillis();
		if ( _currentMillis - 10 * 60 * 1000 > lastInitMillis )
		{
			lastInitMillis = _currentMillis;
			initialize();
		}
	}

	/**
	 * Sends only the amount, formatted to 2 places and followed by "/", through sendWithRetry.
	 * printSimpleChange below builds the same string.
	 */
	@Override
	public void printSimplePayment( Cashier aFrom, String aFiscalNoReturn, INumber aValue, String aReturnReason,
		String aNipNumber ) throws ReceiptHandledException
	{
		StringBuilder cmd = new StringBuilder();

		cmd.setLength( 0 );
		cmd.append( "" + aValue.toStringFormatted( "0.00" ) + "/" );
		sendWithRetry( wrapWithChecksum( cmd.toString() ) );
	}

	@Override
	public void printSimpleChange( Cashier aFrom, String aFiscalNoReturn, INumber aValue, String aReturnReason,
		String aNipNumber ) throws ReceiptHandledException
	{
		StringBuilder cmd = new StringBuilder();

		cmd.setLength( 0 );

		cmd.append( "" + aValue.toStringFormatted( "0.00" ) + "/" );
		sendWithRetry( wrapWithChecksum( cmd.toString() ) );
	}

	@Override
	public void printInvoicePayments( Cashier aFrom, String aFiscalNo, String aSeries, String aReturnReason,
		CashMovement[] aPayments )
	throws ReceiptHandledException
	{
		// Invoice and receipt payments share printCashSlip; only the true or false flag differs.
		this.printCashSlip( true, aFrom, aFiscalNo, aSeries, aReturnReason, aPayments );
	}

	@Override
	public void printReceiptPayments( Cashier aFrom, String aFiscalNo, String aSeries, String aReturnReason,
		CashMovement[] aPayments )
	throws ReceiptHandledException
	{
		this.printCashSlip( false, aFrom, aFiscalNo, aSeries, aReturnReason, aPayments );
	}

	/**
	 * Prints one line per cash movement inside text section 5. Each line holds a 1-based number,
	 * the code fitted to 3 characters, the WPLATA label for invoices or WYPLATA otherwise, and the
	 * amount. An empty array prints only the header and the section end.
	 */
	@Override
	protected void printCashSlip( boolean anInvoice, Cashier aFrom, String aFiscalNo, String aSeries,
		String aReturnReason, CashMovement[] aPayments )
	throws ReceiptHandledException
	{
		int cTEXT = 5;
		this.printHeaderCommand( cTEXT, 0 );

		String Type = "";
		int ItemNo = 1;
		for ( CashMovement _cm : aPayments )
		{
			String Number = String.format( "", ItemNo++ );
			String ID = StringUtils.fit( _cm.getCode(), 3 );

			Type = applyVariables(
				anInvoice ? MessageBundle13.getInstance()
					.getString( "TFiscalPrinterAldelinDelio300SP01." + "WPLATA" )
					: MessageBundle13.getInstance()
						.getString( "TFiscalPrinterAldelinDelio300SP01." + "WYPLATA" ) );

			String Amount = _cm.getAmount()
				.toStringFormatted( "0.00" );

			this.printLines( cTEXT, 0x1, new String[] { Number, ID, Type, Amount } );
		}

		this.endSection( cTEXT );
	}

	/**
	 * Opens the port and reads the printer clock for the footer date, using the year modulo 2000.
	 * The fiscal number and cashier, when both are given, replace the operator pair. No login text
	 * is sent when printCashierLogins is set.
	 */
	@Override
	public void printPayments( Totalizer[] aNonSystem, Cashier aFrom, String aFiscalNo )
	throws ReceiptHandledException
	{
		openPort();

		CalendarDate _clock = getPrinterClock();

		String _message = "";
		if ( this.operatorId != null && this.operator != null )
		{
			_message = String.format( "",

				StringUtils.fit( this.operatorId, 8 ),

				StringUtils.fit( applyVariables( formatCashierName( this.operator ) ), 17 ) );
		}

		if ( aFrom != null && aFiscalNo != null && aFiscalNo.length() > 0 )
		{
			_message = String.format( "",

				StringUtils.fit( aFiscalNo, 8 ),

				StringUtils.fit( applyVariables( formatCashierName( aFrom ) ), 17 ) );
		}

		String cmd = String.format( "", _clock.getYear() % 2000, _clock.getMonth(), _clock.getDayOfMonth(),

			!printCashierLogins ? _message : "" );

		printFooter( wrapWithChecksum( cmd ) );

		// A failed clock synchronization is logged, not thrown, because the footer has already
		// been printed.
		try
		{
			synchronizeClock( true );
		}
		catch ( ReceiptHandledException _rhe )
		{
			logger.log( Level.WARNING,
				MessageBundle13.getInstance()
					.getString( "TFiscalPrinterInnovaProfit451."
						+ "Nie_powiodla_sie_korekta_czasu_na_drukarce._" )
					+ _rhe.getMessage() );
		}
	}

	/**
	 * Makes at most two attempts. Each one writes the message, then polls with byte 5 and skips
	 * any 0x11 bytes until a byte arrives. Bit 0x4 of that byte means ready. Otherwise error codes
	 * 2 and 4 lead to another attempt, and any other code throws.
	 */
	protected void printFooter( String message )
	throws ReceiptHandledException
	{
		int _errCode = 0;

		// Limits the busy alert to once per 30 s: the message is shown only when more than
		// alertInterval has passed since lastAlertAt.
		long lastAlertAt = System.currentTimeMillis();
		final long alertInterval = 30 * 1000;

		for ( int _trials = 0; _trials < 2; ++_trials )
		{
			writeLine( message );
			StringUtils.pause( 100 );
			waitForPrinter();

			byte stat = 0;
			while ( true ) {
				try
				{
					logMessage( "", "", 0 );
					serialPort.writeByte( (byte) 5, true );

					do
					{
						stat = serialPort.readByte();
					}
					while ( stat == 0x11 );
					if ( serialPort.getBytesReceived() != 0 )
						break;

					logMessage( "", MessageBundle13.getInstance()
						.getString( "TFiscalPrinterInnovaProfit451." + "(drukarka_nie_odpowiada)" ),
						0 );
					// The poll repeats at once while waitForPrinter returns true, and without a
					// new alert until 30 s have passed. The loop ends only when a byte arrives or
					// a serial exception is thrown.
					if ( waitForPrinter() )
						continue;
					if ( System.currentTimeMillis() <= lastAlertAt + alertInterval )
						continue;

					logMessage(
						"", MessageBundle13.getInstance()
							.getString( "TFiscalPrinterInnovaProfit451.(okienko_DRUKARKA_ZAJETA_RAPORTEM)" ),
						0 );
					listener.showMessage( MessageBundle13.getInstance()
						.getString( "TFiscalPrinterInnovaProfit451." + "Drukarka_jest_zajeta_"
							+ "wykonywaniem_raportu_fiskalnego._Poczekaj_chwile_i_nacisnij_OK" ) );
					lastAlertAt = System.currentTimeMillis();
				}
				catch ( ESerialPortException e )
				{
					throw new ReceiptHandledException(
						MessageBundle13.getInstance()
							.getString( "TFiscalPrinterInnovaProfit451." + "Drukarka_jest_zajeta_"
								+ "wykonywaniem_raportu_fiskalnego._Poczekaj_chwile_i_"
								+ "nacisnij_OKDrukarka_nie_odpowiada" ),
						createPrinterError( ErrorCode3.IO_ERROR, 0 ) );
				}
			}

			// stat is logged in binary next to the ready flag. For example, 0b110 has bit 0x4 set,
			// so the method returns.
			boolean _ready = ( stat & 0x4 ) != 0;
			logMessage( "", String.format( "%s (CMD=%b)", Integer.toString( stat, 0x2 ), _ready ), 0 );
			if ( _ready )
				return;

			_errCode = getProtocolVersion();
			if ( _errCode == 0x2 || _errCode == 0x4 )
				continue;
			if ( _errCode == 0 )
			{
				throw new ReceiptHandledException(
					MessageBundle13.getInstance()
						.getString( "TFiscalPrinterInnovaProfit451." + "Drukarka_zglasza_blad,"
							+ "_lecz_kod_bledu_to_0" ),
					createPrinterError( ErrorCode3.TRANSACTION_ERROR, _errCode ) );
			}

			throw new ReceiptHandledException(
				MessageBundle13.getInstance()
					.getString( "TFiscalPrinterInnovaProfit451." + "Blad_komunikacji_z_drukarka" ),
				createPrinterError( ErrorCode3.TRANSACTION_ERROR, _errCode ) );
		}

		// Reached after two attempts that both ended with code 2 or 4; the last code is reported.
		if ( _errCode != 0 )
			throw new ReceiptHandledException(
				MessageBundle13.getInstance()
					.getString( "TFiscalPrinterInnovaProfit451." + "Blad_komunikacji_z_drukarka" ),
				createPrinterError( ErrorCode3.TRANSACTION_ERROR, _errCode ) );

		throw new ReceiptHandledException(
			MessageBundle13.getInstance()
				.getString( "TFiscalPrinterInnovaProfit451." + "Blad_komunikacji_z_drukarka" ),
			createPrinterError( ErrorCode3.IO_ERROR, 0 ) );
	}

	/**
	 * The options argument is overwritten with 0xFF, so every section below is always filled,
	 * whatever the caller passes.
	 */
	@Override
	public PrinterStatusInfo getTotalizerReport( int options )
	throws ReceiptHandledException
	{
		options = 0xFF;

		final String mech = "Posnet Thermal 1.02";

		String _message = null;
		String _arguments = null;

		int lines = 0, line = 0;
		INumber tmpAmount = TNumbersFactory.createNumber( 0 );
		INumber tmpNetto = TNumbersFactory.createNumber( 0 );
		INumber tmpVat = TNumbersFactory.createNumber( 0 );

		readStatus();

		// Rates equal to 101 are not counted and are skipped in both rate loops below. lines
		// therefore counts only the used slots.
		for ( INumber rate : status.totalizerValues )
			if ( rate.compareTo( TNumbersFactory.createNumber( 101 ) ) != 0 )
				lines++;

		ReceiptSettings2 reportContents = new ReceiptSettings2( this, lines, mech );

		if ( ( options & 1 ) > 0 )
		{
			reportContents.fontSize = status.receiptNumber;
			reportContents.doubleHeight = true;

			// reportCount -1 leaves leftMargin and bold unset.
			if ( status.reportCount != -1 )
			{
				reportContents.leftMargin = status.reportCount;
				reportContents.bold = true;
			}
		}

		if ( ( options & 0x20 ) > 0 )
		{
			// Reads the seventh CR-separated token (index 6) of the reply as an integer. Any
			// failure, including a bad number, is only logged and leaves rightMargin unset.
			try
			{
				_message = sendAndRead( "" );
				_arguments = StringUtils.token( _message, 6, "\r" );

				reportContents.rightMargin = Integer.valueOf( _arguments );
				reportContents.underline = true;
			}
			catch ( Exception e )
			{
				logMessage( "", e.getMessage(), 0 );
			}
		}

		if ( ( options & 0x2 ) > 0 )
		{
			reportContents.amount = TNumbersFactory.createNumber( status.cashBalance );
			reportContents.centered = true;
		}

		if ( ( options & 0x4 ) > 0 )
		{
			INumber _amount;

			for ( int _index = 0; _index < status.totalizerValues.length; ++_index )
			{
				boolean _freeOfCharge = false;

				if ( status.totalizerValues[ _index ].compareTo( TNumbersFactory.createNumber( 101 ) ) != 0 )
				{

					// Rate 100 is reported as rate 0 with the free-of-charge flag set.
					if ( status.totalizerValues[ _index ].compareTo( TNumbersFactory.createNumber( 100 ) ) == 0 )
					{
						tmpVat = TNumbersFactory.createNumber( 0 );
						_freeOfCharge = true;
					}
					else
					{
						tmpVat = TNumbersFactory.createNumber( status.totalizerValues[ _index ] );
					}

					// Net = gross / (1 + rate / 100), with the rate divided to 4 places and the
					// net to 2. Rate 23 and gross 123.00 give a divisor of 1.2300 and a net of
					// 100.00.
					tmpAmount = tmpVat.divideStd( TNumbersFactory.HUNDRED, 4 )
						.add( TNumbersFactory.createNumber( 1 ) );

					tmpNetto = status.vatValues[ _index ].divideStd( tmpAmount, 2 );

					_amount = status.vatValues[ _index ];
					reportContents.addItem( line++, tmpVat, _freeOfCharge, (char) ( 'A' + _index ), tmpNetto, _amount );
				}
			}

			reportContents.inverted = true;
		}
		if ( ( options & 0x10 ) > 0 )
		{
			INumber _amount;

			// line is reset so that secondary items are also numbered from 0.
			line = 0;
			for ( int _index = 0; _index < status.totalizerValues.length; ++_index )
			{
				boolean _freeOfCharge = false;

				if ( status.totalizerValues[ _index ].compareTo( TNumbersFactory.createNumber( 101 ) ) != 0 )
				{

					if ( status.totalizerValues[ _index ].compareTo( TNumbersFactory.createNumber( 100 ) ) == 0 )
					{
						tmpVat = TNumbersFactory.createNumber( 0 );
						_freeOfCharge = true;
					}
					else
					{
						tmpVat = TNumbersFactory.createNumber( status.totalizerValues[ _index ] );
					}

					tmpAmount = tmpVat.divideStd( TNumbersFactory.HUNDRED, 4 )
						.add( TNumbersFactory.createNumber( 1 ) );

					tmpNetto = status.periodTotals[ _index ].divideStd( tmpAmount, 2 );

					_amount = status.periodTotals[ _index ];

					reportContents.addSecondaryItem( line++, tmpVat, _freeOfCharge, (char) ( 'A' + _index ), tmpNetto,
						_amount );
				}
			}
			reportContents.wide = true;
		}
		if ( ( options & 0x8 ) > 0 )
		{
			reportContents.printWidth = status.printWidth;
			reportContents.header = status.header;
			reportContents.footer = "";
			// printMode 1 gives FISCAL; every other value gives TRAINING.
			reportContents.mode = status.printMode == 1 ? FiscalMode.FISCAL : FiscalMode.TRAINING;

			reportContents.cut = true;
			reportContents.openDrawer = true;
			reportContents.printLogo = true;
			reportContents.reversed = true;
		}
		return reportContents;
	}
}
