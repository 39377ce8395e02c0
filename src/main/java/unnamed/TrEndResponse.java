/*
 * Parses a trEnd reply from the card terminal into final fields and derives report and
 * authorization values from them. The constructor takes parts 2 to 4 as type, result code and
 * sequence number, then splits part 5 on commas and reads at least 32 detail fields by position.
 * Amounts are divided by 100 to two decimals and fall back to zero when parsing fails. Fields
 * after index 31 are optional and default to empty or zero, and index 33, when present, is decoded
 * into TLV items. toRecord, getAmountDue and the other accessors only read what the constructor
 * stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Wrapper odpowiedzi typu <code>trEnd</code> przesłanej przez terminal
 * transakcji kartowych
 */
class TrEndResponse {

	final TransactionType3 transactionType;
	final TransactionResultCode processingType;
	final int sequenceNumber;
	final String terminalId;
	final String operatorId;
	final String batchNumber;
	final String currencyCode;
	final CalendarDate timestamp;
	final String authorizationCode;
	final String cardReadMode;
	final String cardCircuit;
	final String cardIssuer;
	final String maskedCardNumber;
	final INumber amount;
	final String authMethodCode;
	final String receiptReference;
	final String receiptNotes;
	final String terminalSerial;
	final int transactionCount;
	final String authorizationCenter;
	final String merchantNumber;
	final String cardExpiry;
	final String panHash;
	final String stan;
	final String rrn;
	final int statusFlags;
	final String printLine;
	final String printLine2;
	final INumber cashbackAmount;
	final String dccCurrency;
	final String dccRate;
	final String dccAmountText;
	final INumber tipAmount;
	final INumber surchargeAmount;
	final int extraFlags;
	final String tlvPayload;
	final TlvItem[] tlvEntries;

	TrEndResponse( String[] parts ) throws PaymentException3 {
		if (parts.length < 6)
			throw new PaymentException3( "Nieprawidłowy pakiet odpowiedzi \"trEnd\" przysłany przez terminal" );

		// The value -1 is the parseInt default passed on to the code lookups and kept as the
		// sequence number when a part is not an integer.
		transactionType = TransactionType3.fromCode( StringUtils.parseInt( parts[2], -1 ) );
		processingType = TransactionResultCode.fromCode( StringUtils.parseInt( parts[3], -1 ) );
		sequenceNumber = StringUtils.parseInt( parts[4], -1 );
		// The limit -1 keeps trailing empty strings, so empty fields at the end still count toward
		// the 32 required below.
		String[] details = parts[5].split( ",", -1 );
		if (details.length < 32)
			throw new PaymentException3(
					"Nieprawidłowy pakiet odpowiedzi \"trEnd.details\" przysłany przez terminal" );
		terminalId = details[0];
		operatorId = details[1];
		batchNumber = details[2];
		currencyCode = details[3];
		String odate = details[4];
		String otime = details[5];

		CalendarDate os; 
		// Date and time are cut at fixed offsets that skip the separators, so yyyy-MM-dd and
		// HH:mm:ss yield yyyyMMddHHmmss plus 000 for milliseconds. Shorter strings or a
		// DateException fall back to the current time.
		if (odate.length() >= 10 && otime.length() >= 8 ) {
			StringBuilder x = new StringBuilder();
			x.append( odate.substring( 0, 4 ) );	// yyyy
			x.append( odate.substring( 5, 7 ) );	// MM
			x.append( odate.substring( 8, 10 ) );	// dd
			x.append( otime.substring( 0, 2 ) );	// HH
			x.append( otime.substring( 3, 5 ) );	// mm
			x.append( otime.substring( 6, 8 ) );	// ss
			x.append( "000" );
			try {
				os = DateFactory.fromCompact( x.toString() );
			} catch (DateException e) {
				os = DateFactory.now();
			}
		} else {
			os = DateFactory.now();
		}
		timestamp = os;

		authorizationCode = details[6];
		cardReadMode = details[7];
		cardCircuit = details[8];
		cardIssuer = details[9];
		maskedCardNumber = details[10];
		INumber iamount = TNumbersFactory.ZERO;
		try {
			// A value of "12345" becomes 123.45. If createNumber throws NumberFormatException, the
			// amount stays zero.
			iamount = TNumbersFactory.createNumber( details[11] ).divideStd( TNumbersFactory.HUNDRED, 2 );
		}
		catch (NumberFormatException e) {
		}
		amount = iamount;
		authMethodCode = details[12];
		receiptReference = details[13];
		receiptNotes = details[14];
		terminalSerial = details[15];
		transactionCount = StringUtils.parseInt( details[16], 0 );
		authorizationCenter = details[17];
		merchantNumber = details[18];
		cardExpiry = details[19];
		panHash = details[20];
		stan = details[21];
		rrn = details[22];
		// Read as hexadecimal, so "1A" gives 26. A NumberFormatException leaves 0.
		int sflags = 0;
		try {
			// flagi statusu zapisane szesnastkowo
			sflags = Integer.valueOf( details[23], 16 );
		}
		catch (NumberFormatException e) {
		}
		statusFlags = sflags;
		if (details.length > 24)
			printLine = details[24];
		else
			printLine = "";
		if (details.length > 25)
			printLine2 = details[25];
		else
			printLine2 = "";
		// Unlike the main amount, cashback, tip and surcharge catch every exception, so any
		// failure in parsing or dividing yields zero.
		INumber x1 = TNumbersFactory.ZERO;
		try {
			x1 = TNumbersFactory.createNumber( details[26] ).divideStd( TNumbersFactory.HUNDRED, 2 );
		}
		catch (Exception e) {}
		cashbackAmount = x1;
		if (details.length > 27)
			dccCurrency = details[27];
		else
			dccCurrency = "";
		if (details.length > 28)
			dccRate = details[28];
		else
			dccRate = "";
		if (details.length > 29)
			dccAmountText = details[29];
		else
			dccAmountText = "";
		INumber y1 = TNumbersFactory.ZERO;
		try {
			y1 = TNumbersFactory.createNumber( details[30] ).divideStd( TNumbersFactory.HUNDRED, 2 );
		}
		catch (Exception e) {}
		tipAmount = y1;
		INumber z1 = TNumbersFactory.ZERO;
		try {
			z1 = TNumbersFactory.createNumber( details[31] ).divideStd( TNumbersFactory.HUNDRED, 2 );
		}
		catch (Exception e) {}
		surchargeAmount = z1;
		if (details.length > 32)
			extraFlags = StringUtils.parseInt( details[32], 0 );
		else
			extraFlags = 0;
		// When field 33 is absent the entries array is empty rather than null, so findTlv can
		// iterate it without a check.
		if (details.length > 33) {
			tlvPayload = details[33];
			tlvEntries = parseTlvs( tlvPayload );
		} else {
			tlvPayload = "";
			tlvEntries = new TlvItem[0];
		}
	}

	/**
	 * Przygotowuje encję dzienną transakcji czytnika na podstawie wyniku
	 * transakcji wywołanej na terminalu kartowym
	 * 
	 * @return obiekt będący formą pośrednią rekordu {@link ReportTransactionEntry}.
	 */
	ReportTransactionEntry toRecord() {
		ReportTransactionEntry ret = new ReportTransactionEntry();
		// With zero cashback the recorded amount is the total minus the tip and the DCC amount is
		// zero. For example, 50.00 with a 5.00 tip records 45.00. Otherwise the cashback value is
		// recorded and the total goes into the DCC amount.
		if (cashbackAmount.isZero()) {
			ret.setAmount( amount.subtract( tipAmount ) );
			ret.setDccAmount( TNumbersFactory.ZERO );
		} else {
			ret.setAmount( cashbackAmount );
			ret.setDccAmount( amount );
		}
		ret.setCardName( authorizationCode );
		ret.setCardNumber( currencyCode );
		ret.setCashBack( tipAmount );
		ret.setCurrencyName( printLine );
		ret.setDate( timestamp );
		ret.setTransactionNumber( String.valueOf( sequenceNumber ) );
		ret.setAuthorizationCode( terminalId );
		ret.setCardReadMethod( cardReadMode );
		ret.setAuthorizationMethod( authMethodCode );

		// Purchase and cashback map to SALE and their reversals to SALE_CANCEL. Refund maps to
		// REFUND and its reversal to REFUND_CANCEL. Every other type maps to UNKNOWN.
		switch (transactionType) {
		case tt01_Purchase:
		case tt03_Cashback:
			ret.setType( TransactionType2.SALE );
			break;
		case tt06_Refund:
			ret.setType( TransactionType2.REFUND );
			break;
		case tt129_ResersalPurchase:
		case tt131_ResersalCashBack:
			ret.setType( TransactionType2.SALE_CANCEL );
			break;
		case tt134_ResersalRefund:
			ret.setType( TransactionType2.REFUND_CANCEL );
			break;
		default:
			ret.setType( TransactionType2.UNKNOWN );
			break;
		}
		return ret;
	}

	/**
	 * Pobiera kod metody autoryzacji transakcji
	 */
	AuthMethod getAuthMethod() throws CardPrintException {
		// The match is exact and case-sensitive: "@" gives signature, "A" gives PIN, and anything
		// else, including an empty string, gives no authorization.
		if (authMethodCode.equals( "@" ))
			return AuthMethod.am_Signature;
		else
		if (authMethodCode.equals( "A" ))
			return AuthMethod.am_PIN;
		else
			return AuthMethod.am_NoAuthorization;
	}

	/**
	 * Sprawdza czy transakcja została sparowana kartą zbliżeniową
	 */
	boolean isContactlessRead() {
		// Only the exact code "B" counts as a contactless read.
		if (cardReadMode.equals( "B" ))
			return true;
		else
			return false;
	}

	/**
	 * Applies the same rule as the amount in toRecord, so the report entry and this value agree.
	 */
	public INumber getAmountDue() {
		if (cashbackAmount.isZero())
			return amount.subtract( tipAmount );
		else
			return cashbackAmount;
	}

	/**
	 * Items are decoded back to back, and each one advances the offset by the length of its own
	 * encoding. The loop therefore relies on TlvItem.parse consuming at least one byte per item.
	 * An empty payload gives an empty array.
	 */
	private TlvItem[] parseTlvs( String tlvPayload ) {
		List<TlvItem> list = new ArrayList<TlvItem>();
		if (StringUtils.toArray( tlvPayload).length > 0) {
			byte[] data = StringUtils.toBytes( tlvPayload );
			int offset = 0;
			while (offset < data.length) {
				TlvItem item = TlvItem.parse( data, offset );
				list.add( item );
				offset += item.getBytes().length;
			}
		}
		

		return list.toArray( new TlvItem[list.size()] );
	}

	/**
	 * A linear search that returns the first item with the tag, or null when none matches.
	 */
	private TlvItem findTlv( int tag ) {
		for (TlvItem item : tlvEntries) {
			if (item.getTag() == tag)
				return item;
		}
		return null;
	}

	/**
	 * Pobiera handler tej konkretnej instancji
	 */
	TransactionRecord3 createHandler( TransactionData data ) throws CardPrintException {
		// Each call builds a new ResultHandler3 over this response and the given data.
		return new ResultHandler3( this, data );
	}

}
