/*
 * Registry contract mapping payment method codes to CardReader2 services and listing available
 * payment methods.
 */
package unnamed;

public interface PaymentServiceRegistry2 {

    /**
     * Usuwa całą listę rejestracji serwisów.
     */
    void clearServices();

    CardReader2 getService(String methodCode) throws ServiceException7;

    void registerService(CardReader2 service) throws ServiceException7;

    PaymentMethod2[] getPaymentMethods();

}
