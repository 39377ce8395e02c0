/*
 * Loyalty session for the Globsoft terminal whose only real work is sending a finished receipt.
 * setLocked, on closing a sale that is not a refund, sends the receipt data through the
 * TerminalConnection shared with GlobsoftPaymentDevice and with every other session it creates.
 * The other methods return neutral values or new placeholder objects (GlobsoftEmptyTransaction,
 * GlobsoftInfo, GlobsoftEmptyCard), keeping no state between calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Abstrakcja sesji obsługi platnosci dla terminali GlobSoft.
 *
 */
class GlobsoftTerminal extends AbstractFlatRateDiscount implements Transaction2 {

    private final TerminalConnection connection;
    /**
     * Obiekt interfejsu użytkownika dla komunikatów.
     */
    private final UiHelper device;

    /**
     * Tworzy sesję obsługi klienta.
     *
     * @param connection
     * @param device
     */
    public GlobsoftTerminal(TerminalConnection connection, UiHelper device) {
        // The base class gets the connection's logger, so connection must not be null.
        super(connection.logger);
        this.connection = connection;
        this.device = device;
    }

    @Override
    public void finish(ReceiptEditor3 ar) {
    }

    @Override
    public boolean isEmpty3() {
        return false;
    }

    /**
     * Tworzy stan transakcji.
     *
     * @return
     */
    @Override
    public CardSession2 startCardSession(Value2 order_total,
            SaleDocument doc) {
        // A new placeholder session on each call; the order total and document are not read.
        return new GlobsoftEmptyTransaction(this);
    }

    /**
     * Informacje o tej sesji.
     *
     * @return
     */
    @Override
    public PromoOptions getSnapshot() {
        // A new GlobsoftInfo on each call, linked to this session.
        return new GlobsoftInfo(this);
    }

    /**
     * Dane klienta
     *
     * @return
     */
    @Override
    public ColumnInfo2 getCustomer() {
        // A new empty customer description on each call.
        return new GlobsoftEmptyCard(this);
    }

    @Override
    public String getTransactionId() {
        return "";
    }

    @Override
    public INumber getTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public void setTotal(INumber amount) {
    }

    @Override
    public void setPending(boolean prepare) {
    }

    @Override
    public String getCurrency() {
        return "";
    }

    @Override
    public void applyCoupon(PaymentFormType payment, String pc_address, ReceiptEditor3 ar) {
    }

// KALKULACJA    
    @Override
    public void setLocked(boolean closed, SaleDocument doc) {
        // Only closing a sale sends data: for closed == false or a refund document nothing
        // happens.
        if (closed && !doc.isRefund()) {
            try {
                // The amount sent is the document total plus its additional value, e.g. 100.00 +
                // 5.00 gives 105.00.
                INumber total = doc.getTotalValue().add(doc.getAdditionalValue());
                // The sale date sent is the current time from DateFactory, not a date read from
                // the document.
                connection.sendReceipt(doc.getPosId(), doc
                        .getDocumentNumber(), doc.getOwnerName(), DateFactory.now(), doc
                                .getClerkName(), total);
            } catch (Throwable e) {
                // Any Throwable, including the error sendReceipt throws after its retries, is
                // logged as a warning without the exception, so closing the document never fails
                // because of the terminal.
                connection.logger.log(Level.WARNING, "Nie można wysłać paragonu do terminala Globsoft");
            }
        }
    }

// ZAKUPY
    @Override
    public void applyOptions(SaleDocument doc, DocumentFactory5 tap) {
        // nic
    }

    @Override
    public void cancel(ReceiptEditor3 ar) {
        // nic
    }

// UTILS
    @Override
    public boolean isClosed() {
        // Always reported as closed; setLocked does not change this.
        return true;
    }

    @Override
    public int getLineCount() {
        // -1 is returned in place of a real count, as no lines are tracked.
        return -1;
    }

    @Override
    public CouponStatus createSnapshot(ReceiptEditor3 ar) {
        // A new option object with both flags false and an empty text.
        return new BasicPointsOption(false, false, "");
    }

    @Override
    public void setRefund(boolean refund) {
        // nic
    }

    /**
     * Zwraca informację czy transakcja dotyczy zwrotu.
     *
     * @return Prawdę, jeśli transakcja dotyczy zwrotu, Fałsz dla sprzedaży.
     */
    @Override
    public boolean isRefund() {
        // Always a sale; setRefund stores nothing.
        return false;
    }

    /**
     * Każdy rabat jest dozwolony.
     * @param mode
     * @param discount
     * @return
     */
    @Override
    public boolean hasDiscountOfSource(DiscountMode mode, INumber discount) {
        // Accepts every discount mode and value.
        return true;
    }

    @Override
    public List filterLines(CouponSet coupons) {
        return new ArrayList<>();
    }

    @Override
    public PromotionEntry[] getPayments() {
        return new PromotionEntry[0];
    }

    @Override
    public PromotionEntry[] getVouchers() {
        return new PromotionEntry[0];
    }
}
