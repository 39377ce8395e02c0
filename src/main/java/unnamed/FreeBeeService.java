/*
 * Connects the point of sale to the FreeBee loyalty client, over RS232 or TCP/IP as the
 * configuration chooses. The constructor reads its settings, builds a Transport and the client,
 * and opens the connection. A failure there surfaces as RuleException2. Card reads reported by the
 * client reach FreeBeeStatusListener, which writes the card text into the shared demo pinpad and
 * notifies the registered NameSetter. openCardByDevice then turns a pinpad result into a
 * FreeBeeSession. That session later uses this object's client and sendFullReceipt flag to report
 * the receipt.
 */
package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.retail.loyalty.freebee.comm.CommException;
import pl.com.galnolix.retail.loyalty.freebee.comm.CommFactory;
import pl.com.galnolix.retail.loyalty.freebee.comm.LoyaltyService;
import pl.com.galnolix.retail.loyalty.freebee.comm.Transport;

class FreeBeeService implements PaymentTerminal {

	private final SectionParams config;
	private final Logger2 log;
	private final String posId;
	private final String password;

	/**
	 * Chooses whether sessions send line items with the receipt (startTransaction) or only the
	 * totals (endTransaction); defaults to false.
	 */
	final boolean sendFullReceipt;
	private final Transport connection;
	final LoyaltyService client;
	/**
	 * Shared with FreeBeeStatusListener, which updates its display text, and handed out by
	 * getStatus.
	 */
	final FreeBeePinPad pinPad = new FreeBeePinPad();
	/**
	 * Null until setListener is called; the status listener checks for null before use.
	 */
	NameSetter listener = null;

	FreeBeeService( Logger2 log, SectionParams config, String posId, String osJezyk, String encoding ) throws RuleException2 {
		super();

		this.config = config;

		this.log = LoggerFactory.createChildLogger( "FBS", log );
		this.posId = posId;
		// Used only by the RS232 connection; defaults to "password" when the setting is absent.
		this.password = this.config.getStringOr( "RS232_Password", "password" );

		sendFullReceipt = this.config.getBooleanOr( "SendFullReceipt", false );
		String tid = this.config.getStringOr( "TID", "" );
		// Given in seconds and multiplied by 1000 for the client, so the default of 10 becomes
		// 10000 ms.
		int timeoutSec = this.config.getIntOr( "COM_ReadTimeoutSec", 10 );

		try {
			// Any medium other than exactly "RS232", including the default "TCP/IP", creates a
			// host/port transport from COM_Host and COM_Port.
			String medium = this.config.getStringOr( "Medium", "TCP/IP" );
			if ( "RS232".equals( medium ) ) {
				String comPort = this.config.getStringOr( "RS232_ComPort", "COM1" );
				int rs232Timeout = this.config.getIntOr( "RS232_Timeout", 500 );
				connection = CommFactory.openConnection( this.log, encoding, comPort, password, rs232Timeout );
			}
			else {
				connection = CommFactory.createPortTransport(
					this.config.getStringOr( "COM_Host", "" ),
					this.config.getIntOr( "COM_Port", 0 ) );
			}
			client = CommFactory.createClient(
				this.log,
				new FreeBeeStatusListener( this ),
				connection,
				"PC-POS",
				osJezyk,
				tid,
				"pl_PL",
				timeoutSec * 1000 );
			// The connection is opened only after the client that listens on it has been created.
			connection.open();
		}
		catch ( CommException e ) {
			throw new RuleException2( "Nie można uruchomić serwisu lojalnościowego FreeBee.", e );
		}
	}

	@Override
	public Transaction2 getActiveCard() {
		return null;
	}

	@Override
	public Transaction2 openCard( String cardNumber, boolean discounted ) {
		return null;
	}

	@Override
	public Transaction2 openCardByRequest( Customer2 s ) throws RuleException2 {
		throw new RuleException2( "Serwis FreeBee nie obsługuje wyboru kontrahenta z listy" );
	}

	/**
	 * Rejects discounted lookups. Otherwise it starts a session keyed by the pinpad result's card
	 * number, which the demo pinpad fills from the last card read.
	 */
	@Override
	public Transaction2 openCardByDevice( PinpadResult scannedCard, boolean discounted ) throws RuleException2 {
		if ( discounted ) throw new RuleException2( "Sprawdzenie karty nie jest obsługiwane" );
		return new FreeBeeSession( scannedCard.getCardNumber(), this, log );
	}

	@Override
	public CardRuleSet startPayment( Value2 value, ReceiptEditor3 c ) {
		return new FreeBeeOptions();
	}

	@Override
	public void setListener( NameSetter aListener ) {
		listener = aListener;
	}

	@Override
	public PinpadDriver getStatus() {
		return pinPad;
	}

	@Override
	public boolean isCardAccepted( String aCardNumber ) {
		return false;
	}

	@Override
	public String getCardNumber() {
		return "FreeBeeLoyalty";
	}

	@Override
	public String getCardType() {
		return "System lojalnościowy FreeBee";
	}

	@Override
	public void setReceiptPrinter( CouponProcessor aPrinter ) {
	}

	@Override
	public void printLines( PromotionEntry[] lines, int firstLine, int linesPe ) {
	}

	@Override
	public void reset() {
		connection.close();
	}

	@Override
	public void printLinesFrom( PromotionEntry[] lines, int firstLine ) {
	}

}
