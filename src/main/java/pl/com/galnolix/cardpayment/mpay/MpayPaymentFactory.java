package pl.com.galnolix.cardpayment.mpay;

import unnamed.CardReader2;
import unnamed.Logger2;
import unnamed.SectionParams;

public class MpayPaymentFactory {

	//---------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------

	/**
	 *  Tworzy nową bramę płatniczą mPay
	 *
	 *  @param logger logger zdarzeń
	 *  @param keyStorePath lokalizacja kluczy używanych do połączenia sesji SSL
	 */
	public static CardReader2 create(SectionParams engineParams, Logger2 logger, String keyStorePath) {

		// Each call builds a separate gateway with its own child logger.
		return new MpayGateway(engineParams,logger,keyStorePath);
	}
}
