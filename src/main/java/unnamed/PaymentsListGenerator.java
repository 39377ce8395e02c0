/*
 * Runs on its own thread and writes the payment forms list for AppConfig. It first waits five
 * seconds. It then builds the list from the discounts, the multiple-card-service flag, the card
 * methods and the coupon services. Each form is written and logged with a number starting at 1,
 * its name and its type. Any failure is logged, and paymentsReady is set afterwards in every case.
 */
package unnamed;

import java.util.GregorianCalendar;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class PaymentsListGenerator implements Runnable {

    final AppConfig config;

    PaymentsListGenerator(AppConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        try {

            StringUtils.sleep(5000);
            PaymentsXmlWriter writer = new PaymentsXmlWriter(config.configDir);

            boolean shiftOpened = MainApplication.getSessionManager().isMultipleCardPaymentServices();
            PaymentMethod2[] cards = MainApplication.getFuelPumpLink().getPaymentMethods();
            Service2[] externalPayments = MainApplication.getCouponPaymentServices().getServices();

            PaymentFormList2 paymentFormList = ReceiptRefundFactory.createDocumentWithFlags(MainApplication.getDatabase().getDiscounts(), shiftOpened, cards, externalPayments);
            config.logger.log(Level.INFO, "Generowanie listy płatności [" + paymentFormList.getCount() + "]");

            if (paymentFormList.getCount() == 0) {
                // An empty list skips writing and saving. The outer catch logs the error.
                throw new Exception("Brak form płatności");
            }

            String name;
            PaymentFormType formType;
            for (int p = 0; p < paymentFormList.getCount(); p++) {
                name = paymentFormList.getNameAt(p);
                formType = paymentFormList.getTypeAt(p);

                writer.addPayment(p + 1, name, formType.toString());
                config.logger.log(Level.INFO, "" + (p + 1) + " " + name + " " + formType.toString());
            }

            try {
                writer.save();
                // lastGenerated changes only after a successful save.
                config.lastGenerated = new GregorianCalendar();
                config.logger.log(Level.INFO, "Wygenerowano listę płatności");
            } catch (Exception ex) {
                config.logger.log(Level.SEVERE, "Błąd podczas tworzenia pozycji płatności: " + ex.getLocalizedMessage());
            }
        } catch (Exception ex) {
            config.logger.log(Level.SEVERE, "Błąd podczas tworzenia listy płatności: " + ex.getLocalizedMessage());
        }

        config.paymentsReady = true;
    }
}
