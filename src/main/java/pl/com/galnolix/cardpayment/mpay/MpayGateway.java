package pl.com.galnolix.cardpayment.mpay;

import unnamed.CardReader2;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.PaymentUi;
import unnamed.SectionParams;
import unnamed.TransactionHandler2;

class MpayGateway implements CardReader2 {

	//---------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------

	/** Obiekt parametrów konfiguracyjnych */
	final SectionParams config;

	/** Logger zdarzeń */
	final Logger2 logger;

	/** ID szablonu */
	final String templateId;

	/** Hasło */
	final String password;

	/** lokalizacja kluczy używanych do połączenia sesji SSL. */
	final String keyStoreDir;

	//---------------------------------------------------------------------
	// Constructors & initialization
	//---------------------------------------------------------------------

	/**
	 *  Creates a new instance of MpayGateway
	 */
	MpayGateway(SectionParams config, Logger2 logger, String keyStoreDir) {

		super();
		this.config=config;
		// Logs go to a child logger named "MPY" of the given logger.
		this.logger=LoggerFactory.createChildLogger("MPY",logger);
		// Both default to "000000" when the section lacks the parameter.
		this.templateId=this.config.getStringOr("MPY_TemplateID","000000");
		this.password=this.config.getStringOr("MPY_Password","000000");
		this.keyStoreDir = keyStoreDir;
	}

	//---------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------

	@Override
	public TransactionHandler2 createHandler(PaymentUi progress){
		return new MpayTransaction(progress,this);
	}

	@Override
	public void close()  {
	}

	//---------------------------------------------------------------------
	// Properties
	//---------------------------------------------------------------------

	/**
	 *  Zwraca zawsze true - brama jest zawsze dostępna
	 */
	@Override
	public boolean isAvailable()  {
		return true;
	}

	/**
	 *  Zwraca false - ta brama nie wymaga danych karty
	 */
	@Override
	public boolean requiresCardData()  {
		return false;
	}

	@Override
	public String getDescription()  {
		return "Płatność telefonem, mPay";
	}

	@Override
	public String getName()  {
		return "mPay";
	}

	@Override
	public boolean supportsRefund()  {
		return false;
	}

	public boolean isAsynchronous()  {
		return false;
	}

	/**
	 *  Ta brama nie wymaga podawania PINu
	 */
	public boolean requiresPin()  {
		return false;
	}
}
