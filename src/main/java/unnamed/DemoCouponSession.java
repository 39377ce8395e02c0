/*
 * Simulates a coupon payment session. createPayment checks the code length and then stores a
 * result that is accepted or rejected depending on how many results are pending. findPayment looks
 * up a stored result by its description and removes it, and commit empties the list. Those three
 * operations each pause for 500 ms, while rollback leaves the list untouched.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DemoCouponSession implements CouponSession {
    /**
     * Holds accepted and rejected results in creation order. findPayment and commit remove
     * entries, so the size counts only the results still pending.
     */
    private final ArrayList issuedTransactions = new ArrayList();
    private final DemoCouponService service;

    DemoCouponSession(DemoCouponService service) {
        this.service = service;
    }

    @Override
    public CouponService getService() {
        return this.service;
    }

    @Override
    public PromotionEntry createPayment(CouponValueResolver amountResolver,
            String couponId, SaleDocument info, INumber amount, UUID transactionId)
            throws CouponException {
        // A code that is not exactly 8 characters is refused before anything is stored; a null
        // code fails here with NullPointerException.
        if (couponId.length() != 8) {
            throw new CouponException(
                    DemoMessageBundle.getInstance().getString(
                            "TDemCpTransaction.Kod_bonu_musi_mieć_8_znakow"),
                    false);
        }
        StringUtils.sleep(500);
        CalendarDate expireDate = DateFactory.now();
        expireDate.setYear(14);
        // Every third coupon is rejected in demo mode.
        boolean accepted = (this.issuedTransactions.size() + 1) % 3 != 0;
        PromotionEntry payment = CouponsFactory
                .createPaymentResult(
                        couponId,
                        accepted ? TNumbersFactory.TEN : TNumbersFactory.ZERO,
                        DateFactory.now().plusDays(10), expireDate, UUID
                                .randomUUID().toString(), accepted,
                        accepted ? DemoMessageBundle.getInstance().getString(
                                "TDemCpTransaction.Bon_zaakceptowany")
                                : DemoMessageBundle.getInstance().getString(
                                        "TDemCpTransaction.Bon_odrzucony"),
                        DateFactory.now(), this, null);

        // Rejected results are stored as well, so they count toward the rule above and can be
        // found later.
        this.issuedTransactions.add(payment);
        return payment;
    }

    @Override
    public PromotionEntry findPayment(String id) throws CouponException {
        StringUtils.sleep(500);
        PromotionEntry payment = null;
        // The loop does not stop at the first match, so if several descriptions are equal the last
        // one wins, and only that one is removed.
        for (Iterator it = this.issuedTransactions.iterator(); it.hasNext();) {
            PromotionEntry item = (PromotionEntry) it.next();
            if (item.getDescription().equals(id)) {
                payment = item;
            }
        }
        if (payment == null) {
            throw new CouponException(
                    DemoMessageBundle.getInstance().getString(
                            "TDemCpTransaction.Nie_znaleziono_transakcji_bonem_o_id")
                            + id, false);
        }

        this.issuedTransactions.remove(payment);

        return payment;
    }

    @Override
    public void commit() {
        StringUtils.sleep(500);
        this.issuedTransactions.clear();
    }

    @Override
    public void rollback() {
    }
}
