/*
 * Runs one coupon payment session with the coupon server through the service's client.
 * createPayment sends the whole sale document with one coupon barcode for redemption and keeps the
 * verified coupon. findPayment cancels a kept redemption on the server and drops it, while commit
 * forgets all kept coupons without contacting the server. rollback does nothing, so redemptions
 * already made stay on the server unless cancelled through findPayment. Communication failures are
 * wrapped with the third ConfigException3 argument true, server-reported errors with false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

class IlcCouponPayment implements CouponSession {

    /**
     * Holds the RedeemedCoupon objects that can still be cancelled in this session.
     */
    private final ArrayList redeemedCoupons = new ArrayList();
    private final IlcCouponsService service;

    IlcCouponPayment(IlcCouponsService service) {
        this.service = service;
    }

    @Override
    public CouponService getService() {
        return service;
    }

    @Override
    public PromotionEntry createPayment(CouponValueResolver resolver, String couponCode, SaleDocument document, INumber amountDue, UUID sessionKey) throws ConfigException3 {

        try {
            // Every redemption sends all lines of the document along with the single code being
            // added.
            ReceiptRequest3 request = new ReceiptRequest3(document,
                    new String[]{couponCode});

            RedeemCouponsResponse response = service.client.redeemCoupons(request, this);
            service.logger.log(Level.INFO, "Dodano (RedeemCoupons) do ILC kupon o kodzie " + couponCode);

            // The response is searched by the same barcode that was sent.
            RedeemedCoupon c = response.findCouponByBarcode(couponCode);

            // An unverified coupon is rejected with its redemption status text and is not kept;
            // e.g. status 6 gives the out-of-validity message.
            if (!c.verified) {
                throw new ConfigException3(c.redemptionStatus.getDescription(), false);
            }

            redeemedCoupons.add(c);

            // The RedeemedCoupon is returned as the PromotionEntry, so its description later
            // serves as the transaction id in findPayment.
            return c;
        } catch (ConfigException3 x) {
            throw x;
        } catch (GiftPlusException x) {
            throw new ConfigException3("Autoryzacja nieudana - problem z komunikacją.", x, true);
        } catch (CouponServerException x) {
            throw new ConfigException3("Autoryzacja nieudana - został zwrócony błąd. Jeśli potrzebujesz więcej informacji, wciśnij klawisz \"Szczegóły\"", x, false);
        }
    }

    @Override
    public PromotionEntry findPayment(String transactionId) throws ConfigException3 {

        PromotionEntry entry = null;
        // The loop has no break, so when several entries share the id the last one wins.
        for (PromotionEntry e: (ArrayList<PromotionEntry>)redeemedCoupons) {
            if (e.getDescription().equals(transactionId)) {
                entry = e;
            }
        }
        
        if (entry == null) {
            throw new ConfigException3("Nie znaleziono transakcji kuponem o ID=" + transactionId, false);
        }

        try {

            // The server is given the coupon code and the entry's description.
            CancelCouponStatus cancelStatus = service.client.cancelCouponRedemption(entry.getCode(), entry.getDescription());
            service.logger.log(Level.INFO, "Anulowano (CancelCouponRedemption) kupon o kodzie " + entry.getCode());

            if (cancelStatus != CancelCouponStatus.cs00_Cancelled) {
                throw new ConfigException3(cancelStatus.getMessage() + "\nKod kuponu: " + entry.getCode(), false);
            }

            // The entry is dropped locally only after the server reports cs00_Cancelled; any other
            // status leaves it in place for another attempt.
            redeemedCoupons.remove(entry);
            return entry;

        } catch (ConfigException3 x) {
            throw x;
        } catch (GiftPlusException x) {
            throw new ConfigException3("Anulowanie wykorzystania kuponu nie powiodło się - problem z komunikacją.", x, true);
        } catch (CouponServerException x) {
            throw new ConfigException3("Anulowanie wykorzystania kuponu nie powiodło się – został zwrócony błąd.", x, false);
        }
    }

    @Override
    public void commit() throws ConfigException3 {
        // Clears local bookkeeping only, with no server call, so committed coupons can no longer
        // be cancelled through this session.
        redeemedCoupons.clear();
    }

    @Override
    public void rollback() {
    }
}
