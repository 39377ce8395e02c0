package pl.com.galnolix.pcpos7.application.main;

import unnamed.LicenseInfo;
import unnamed.LicenseStatus;

/**
 * Read-only view of cash register data, extending LicenseInfo.
 *
 */
public interface CashRegisterApi extends LicenseInfo {

    //----------------------------------------------------------------
    // Document totals
    //----------------------------------------------------------------
    public int getLineCount();
    /**
     * Each getter returns a LicenseStatus, whatever its name suggests, so callers must not expect
     * a number or text here.
     */
    public LicenseStatus getReceiptHeader();
    public LicenseStatus getReceiptFooter();

    /**
     * The amount getters take no line or item index, so each returns a single value for the
     * current document.
     */
    public LicenseStatus getTotalAmount();
    public LicenseStatus getTaxAmount();
    public LicenseStatus getGrossAmount();
    public LicenseStatus getNetAmount();
    public LicenseStatus getDiscountAmount();

    public LicenseStatus getChangeAmount();
    public LicenseStatus getPaymentAmount();
    public LicenseStatus getTransactionTypeAmount();
    public LicenseStatus getCardAmount();
    public LicenseStatus getCashAmount();
    public LicenseStatus getVoucherAmount();
    public LicenseStatus getRoundingAmount();
    public LicenseStatus getSurchargeAmount();

    //----------------------------------------------------------------
    // Items
    //----------------------------------------------------------------
    public int getItemCount();

    /**
     * Item getters take no index, so they cannot address one item among getItemCount() items
     * through this interface alone.
     */
    public LicenseStatus getUnitPrice();
    public LicenseStatus getQuantity();

    public LicenseStatus getDescription();
    public LicenseStatus getBarcode();
    public LicenseStatus getArticleCode();
    public LicenseStatus getCategoryName();
    public LicenseStatus getDepartmentName();

    //----------------------------------------------------------------
    // External info
    //----------------------------------------------------------------
    public LicenseStatus getCashierName();
    public LicenseStatus getOperatorName();
    public LicenseStatus getCustomerName();
    public LicenseStatus getCustomerAddress();

    //----------------------------------------------------------------
    // Internal info
    //----------------------------------------------------------------
    public LicenseStatus getTerminalName();
    public LicenseStatus getShiftName();
    public LicenseStatus getSessionName();
    public LicenseStatus getSessionNumber();
    /**
     * Receipt number and the Order Display station count are plain ints, unlike the other
     * identifiers.
     */
    public int getReceiptNumber();
    public LicenseStatus getReceiptDate();
    public LicenseStatus getReceiptTime();
    /**
     * The only boolean in this view.
     */
    public boolean isFiscalized();
    public LicenseStatus getFiscalSerial();
    public int getOrderDisplayStations();

    //----------------------------------------------------------------
    // Invoice fields
    //----------------------------------------------------------------
    public LicenseStatus getInvoiceNumber();
    public LicenseStatus getInvoiceDate();
    public LicenseStatus getOrderNumber();

    // table name and waiter
    public LicenseStatus getTableName();
    public LicenseStatus getWaiterName();

    // price list and currency
    public LicenseStatus getPriceList();
    public LicenseStatus getCurrencyCode();
    public LicenseStatus getRateTable();
    // loyalty card
    public LicenseStatus getLoyaltyCard();
    // self-service (SCO) terminal
    public LicenseStatus getServiceAmount();
    // module "Da" (refund editor) and the fiscal module (i-printer)
    public LicenseStatus getTaxNumber();
    public LicenseStatus getFiscalModuleStatus();

    //----------------------------------------------------------------
    // Licence holder and POS count
    //----------------------------------------------------------------
    /**
     * True only when the licence data itself says the POS count has no limit.
     */
    public boolean isPosCountUnlimited();
    /**
     * Licensee name held in the licence data, or null when it holds none.
     */
    public String getLicensee();
    /**
     * The licence data holds no B2B entry, so B2B is never available.
     */
    public default boolean isB2bAvailable() {
        return false;
    }
}
