package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Wynik transakcji płatności.
 * 
 */
public class PaylandTransaction implements PaymentDetail {

    /**
     * Fields are filled from the begin response and later from the commit response; until
     * setResponse runs they stay null.
     */
    private ProductType productType;
    private String orderNumber;
    private INumber totalAmount;
    /**
     * grossAmount is never assigned anywhere else, so it always reports zero.
     */
    private INumber grossAmount = TNumbersFactory.ZERO;
    /**
     * Starts at zero, but setResponse overwrites it with whatever the response returns, which may
     * be null.
     */
    private INumber clientFee = TNumbersFactory.ZERO;
    private String subject;
    private String issuerName;
    private String rechargeCode;
    private Company config;
    private PaymentBeginResponse response;
    private String reference;
    private boolean confirmed;

    /**
     * Konstruktor transakcji.
     * 
     * @param productType rodzaj produktu
     */
    PaylandTransaction(ProductType productType) {
        this.productType = productType;
    }

    /**
     * Dane adresowe płatnika.
     * 
     * @param config adres płatnika
     */
    public void setConfig(Company config) {
        this.config = config;
    }

    /**
     * Dane transakcji zwrócone przez system płatności Payland.
     * 
     * @param response dane zwrócone przy rozpoczęciu transakcji
     */
    public void setResponse(PaymentBeginResponse response) {
        // The whole begin response is kept for later access, and its key values are also copied
        // into fields.
        this.response = response;
        orderNumber = response.getPaymentId();
        totalAmount = response.getTotalAmount();
        subject = response.getSubject();
        issuerName = response.getIssuerName();
        clientFee = response.getClientFee();
    }

    /**
     * Odczyt kodu doładowania.
     * 
     * @param response dane zatwierdzonej transakcji
     */
    public void readRechargeCode(PaymentCommitResponse response) {
        // The code is null when the commit response has no RechargeCode property; getRechargeCode
        // then returns an empty string.
        rechargeCode = response.getProperty("RechargeCode");
    }

    /**
     * Ustawia referencję transakcji.
     *
     * @param reference referencja transakcji
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Ustawia status potwierdzenia transakcji.
     *
     * @param confirmed czy transakcja potwierdzona
     */
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Sprawdza status potwierdzenia transakcji.
     * 
     * @return czy transakcja potwierdzona
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Zwraca identyfikator rozpoczętej transakcji.
     * 
     * @return identyfikator transakcji
     */  
    @Override
    public String getId() {
        // Same value as getOrderNumber; both return the order number from the begin response.
        return orderNumber;
    }

    /**
     * Łączna kwota opłaty transakcji.
     * 
     * @return łączna kwota opłaty transakcji
     */  
    @Override
    public INumber getTotal() {
        return totalAmount;
    }

    /**
     * Pobiera numer zlecenia transakcji.
     * 
     * @return numer zlecenia transakcji
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * Wartość rachunku bez prowizji.
     * 
     * @return wartość rachunku bez prowizji
     */  
    @Override
    public INumber getAmount() {
        return grossAmount;
    }

    /**
     * Prowizja opłacana przez klienta.
     * 
     * @return prowizja opłacana przez klienta
     */  
    @Override
    public INumber getFee() {
        return clientFee;
    }

    /**
     * Numeru klienta lub identyfikator rachunku bankowego.
     * 
     * @return numer klienta lub identyfikator rachunku
     */  
    @Override
    public String getTitle() {
        return subject;
    }

    /**
     * Nazwa odbiorcy.
     * 
     * @return nazwa odbiorcy
     */  
    @Override
    public String getPayee() {
        return issuerName;
    }

    /**
     * Numer konta bankowego odbiorcy.
     * 
     * @return numer konta bankowego odbiorcy
     */  
    public String getBankAccount() {
        // An empty string is returned when no address is set or it has no account, so callers
        // never get null here.
        if (config != null && config.getBankAccount() != null) {
            return config.getBankAccount();
        }
        return "";
    }

    /**
     * Kod doładowania.
     * 
     * @return kod doładowania lub pusty tekst
     */  
    public String getRechargeCode() {
        if (rechargeCode != null) {
            return rechargeCode;
        } else {
            return "";
        }
    }

    /**
     * Dane zwrócone przez end-point rozpoczęcia płatności.
     * 
     * @return dane zwrócone przez end-point rozpoczęcia płatności
     */
    public PaymentBeginResponse getResponse() {
        return response;
    }

    /**
     * Rodzaj płaconego rachunku.
     * 
     * @return rodzaj płaconego rachunku
     */  
    public ProductType getType() {
        return productType;
    }

    /**
     * Referencja transakcji.
     *
     * @return referencja transakcji
     */
    public String getReference() {
        return reference;
    }

    /**
     * Zwraca typ rachunku.
     * 
     * @return typ rachunku.
     */  
    @Override
    public BillType getBillType() {
        // Maps product types to bill categories. Any product type not listed falls to UNKNOW, so a
        // new type must be added here explicitly.
        switch (productType) {
            case BillPayment:
            case ExpressBillPayment:
                return BillType.BILL;
            case EnergyRecharge:
                return BillType.ENERGY;
            case US:
            case ZUS:
            case ExpressPayment:
            case CustomPayment:
                return BillType.BANK_ACCOUNT_NUMBER;
            default:
                return BillType.UNKNOW;
        }
    }

    /**
     * Zwraca nazwę serwisu płatności.
     * 
     * @return nazwa serwisu płatności
     */
    @Override
    public String getTerminalId() {
        // Must match the unique name given in PaylandDevice.getCfgDeviceUniqueName.
        return "BILPaylandService";
    }

    /**
     * Zwraca linie potwierdzenia płatności.
     * 
     * @param charsPerLine liczba znaków w tekście
     * @return linie tekstu do wydruku potwierdzenia płatności
     */
    public String[] getReceiptLines(int charsPerLine) {
        // The last argument separates the customer receipt (true) from the journal copy (false);
        // otherwise the two outputs use the same builder.
        return (String[]) PaymentHelper.buildReceiptLines(this, charsPerLine, true).toArray(new String[0]);
    }

    /**
     * Zwraca linie potwierdzenia płatności.
     * 
     * @param charsPerLine liczba znaków w tekście
     * @return linie tekstu do wydruku potwierdzenia płatności
     */
    public String[] getJournalLines(int charsPerLine) {
        return (String[]) PaymentHelper.buildReceiptLines(this, charsPerLine, false).toArray(new String[0]);
    }
}
