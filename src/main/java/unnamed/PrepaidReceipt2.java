package unnamed;

import java.awt.Image;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Reprezentuje wydruk pokwitowania z prepaidami.
 */
public class PrepaidReceipt2 implements TelekodPrintout{

    private final String posName;
    private final String receiptText;
    private final GregorianCalendar validFrom;
    private final GregorianCalendar validTo;
    private final TelekodPaymentAction acceptance;
    private final String notes;
    private final String subtitle;
    private final int terminalNumber;
    private final String separator;
    private final String secondaryText;
    private final String productName;
    private final String posId;
    private final String sessionNumberText;
    private final String extra;
    private final INumber amount;
    private final String transactionNumber;
    private final Company merchant;
    private final String authName;
    private final String paymentLabel;
        
    /**
     * Tworzy pokwitowanie doładowania - oryginał lub kopia.
     * 
     * @param position wykupiony kod
     * @param context usługa sterująca drukarką
     * @param copy <code>true</code> dla konstrukcji kopii pokwitowania
     */    
    public PrepaidReceipt2(PrepaidPosition position, PepVoucherService context, boolean copy){
        posName = context.statusText;
        validFrom =  position.authorization.validFrom.toCalendar();
        validTo = position.authorization.validTo.toCalendar();
        acceptance = TelekodPaymentAction.ACCEPT_TELEKOD;
        subtitle = "";
        terminalNumber = context.statusCode;
        separator = "";
        secondaryText = "";
        productName = position.authorization.productName;
        posId = context.posId;
        // Both the session number text and the transaction number take the PeP transaction number,
        // not the receipt session number.
        sessionNumberText = String.valueOf(position.authorization.transactionNumber);
        extra = "";
        amount = position.authorization.amount;
        transactionNumber = String.valueOf(position.authorization.transactionNumber);
        merchant = context.terminal;
        authName = position.preparedAuthorization.authName;
        // paymentMethod is never set in the session, so after clear() it is null and the label
        // defaults to cash.
        paymentLabel = position.paymentMethod == TenderType2.sp_Card ? "KARTA PŁATNICZA" : "GOTÓWKA";
        if (copy){
            // For example, a 16-character telecode gives 16 '?' characters.
            receiptText = StringUtils.pad("", position.telecode.length(), position.telecode.length(), '?');
            notes = "";
        }else{
            receiptText = position.telecode;
            // "$n" markers in the server notes become line breaks. Notes appear only on the
            // original.
            notes = position.authorization.notes.replace("$n", "\n");
        }
    } 
    
    
    /**
     * Zwraca nazwę POS-a.
     * 
     * @return nazwa POS-a
     */
    @Override
    public String getSessionCode() {
        return posName;
    }

    /**
     * Zwraca telekod doładowania.
     * 
     * @return tekst doładowania
     */
    @Override
    public String getTelecode() {
        return receiptText;
    }

    /**
     * Data od której telekod obowiązuje.
     * 
     * @return data ważności telekodu (od)
     */
    @Override
    public GregorianCalendar getIssueDate() {
        return validFrom;
    }

    /**
     * Data do której telekod obowiązuje.
     * 
     * @return data ważności telekodu (do)
     */
    @Override
    public GregorianCalendar getPaymentDate() {
        return validTo;
    }

    /**
     * Zwraca informację o akceptacji.
     * 
     * @return akceptacja
     */
    @Override
    public TelekodPaymentAction getAcceptMode() {
        return acceptance;
    }

    /**
     * Zwraca treść uwag.
     * 
     * @return uwagi
     */
    @Override
    public String getMaskedCode() {
        return notes;
    }

    /**
     * Zwraca podtytuł.
     * 
     * @return pusty tekst
     */
    @Override
    public String getTitle() {
        return subtitle;
    }

    /**
     * Zwraca numer POS-a.
     * 
     * @return numer POS-a
     */
    @Override
    public int getResultCode() {
        return terminalNumber;
    }

    /**
     * Separator.
     * 
     * @return pusty tekst
     */
    @Override
    public String getSubtitle() {
        return separator;
    }

    /**
     * Zwraca wtóry tekst.
     * 
     * @return pusty tekst
     */
    @Override
    public String getFooter() {
        return secondaryText;
    }

    /**
     * Zwraca nazwę produktu.
     */
    @Override
    public String getProductName() {
        return productName;
    }

    /**
     * Numer TID terminala PeP.
     * 
     * @return TID
     */
    @Override
    public String getStatusText() {
        return posId;
    }

    /**
     * Zwraca numer sesji (numer transakcji z PeP).
     */
    @Override
    public String getRequestId() {
        return sessionNumberText;
    }

    /**
     * Informacje dodatkowe.
     * 
     * @return pusty tekst
     */
    @Override
    public String getNote() {
        return extra;
    }

    /**
     * Wartość doładowania.
     * 
     * @return wydana kwota
     */
    @Override
    public INumber getAmount() {
        return amount;
    }

    /**
     * Numer transakcji.
     * 
     * @return numer transakcji pobrany z PeP
     */
    @Override
    public String getDeviceId() {
        return transactionNumber;
    }

    /**
     * Właściciel terminala.
     * 
     * @return sprzedawca
     */
    @Override
    public Company getProductType() {
        return merchant;
    }

    /**
     * Zwraca nazwę kategorii.
     * 
     * @return nazwa
     */
    @Override
    public String getPositionName() {
        return authName;
    }

    /**
     * Rodzaj płatności.
     * 
     * @return <code>gotówka</code> lub <code>karta płatnicza</code>
     */    
    @Override
    public String getHeading() {
        return paymentLabel;
    }

    @Override
    public Image getLogo() {
        try {
            return new ImageIcon(PrepaidReceipt2.class.getResource("/pl/com/galnolix/prepaid/pep/via_moje_prn_pep.png")).getImage();
        } catch (Throwable t){
            // Any loading failure yields no logo instead of stopping the printout.
            return null;
        }
    }
}
