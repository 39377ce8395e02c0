/*
 * Builds the card reader service; create always returns a new CstPaymentService, throwing
 * ServiceException7 when its configuration is invalid.
 */
package unnamed;

import pl.com.galnolix.cashierevents.Receipt2;

public class PaymentServiceFactory {

    public static CardReader2 create(SectionParams config, Logger2 logger,
            FiscalPrinter2 paymentCallback, Receipt2 receipt) throws ServiceException7 {
        return new CstPaymentService(config, logger, paymentCallback, receipt);
    }
}
