/*
 * Runs one coupon payment session against the profit card provider. createPayment validates a
 * coupon through the provider's processor and keeps the accepted entry, findPayment takes an entry
 * back out, and commit sends a redemption request for every kept entry against the customer's
 * card. The card number is captured on the first createPayment and reused for all later calls,
 * including the requests sent in commit. Entries are only validated in createPayment; the
 * redemption requests go out in commit, while rollback just drops the pending list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CouponTender implements CouponSession {

    private ProfitCardCouponService provider;

    /**
     * Raw list of PromotionEntry objects accepted in this session, in order of acceptance; commit
     * walks it in that order.
     */
    private ArrayList coupons = new ArrayList();
    private String cardNumber;

    CouponTender(ProfitCardCouponService provider) {
        this.provider = provider;
    }

    @Override
    public CouponService getService() {
        return provider;
    }

    @Override
    public PromotionEntry createPayment(CouponValueResolver resolver, String couponCode, SaleDocument document, INumber amount, UUID session) throws ConfigException3 {

        // The card is read only while none is stored yet, so a later document with a different
        // card does not change it; a null or empty card fails before any server call.
        if (cardNumber == null) {
            String card = document.getCardNumber();
            if (card == null || card.isEmpty()) {
                throw new ConfigException3("Nie wprowadzono karty klienta!", false);
            }
            cardNumber = card;
        }

        try {

            JsonObject response = provider.processor.sendRequest(couponCode);

            // A missing response_code yields -1 and fails like any other non-zero code; only 0
            // means the coupon was accepted.
            int responseCode = response.getIntOr("response_code", -1);
            if (responseCode != 0) {
                String error = LoyaltyException2.describeError(responseCode, response.getString("error"));
                throw new ConfigException3(error, false);
            }

            // Validity dates must come back as yyyy-MM-dd text; a parse failure falls into the
            // generic catch below and is wrapped there.
            PromotionEntry entry = CouponsFactory.createPaymentResult(
                    couponCode,
                    TNumbersFactory.createNumber(response.getStringValue("coupon_value")),
                    DateFactory.parseWithPattern("yyyy-MM-dd", response.getText("coupon_valid_from")),
                    DateFactory.parseWithPattern("yyyy-MM-dd", response.getText("coupon_valid_to")),
                    UUID.randomUUID().toString(), true, "Bon zaakceptowany", DateFactory.now(), this, null);

            coupons.add(entry);
            return entry;

        } catch (ConfigException3 x) {
            // Errors already described are logged and rethrown unchanged, so the message built
            // above is the one that reaches the caller.
            provider.channel.log(Level.SEVERE, x.getMessage(), x);
            throw x;
        } catch (Exception e) {
            // Any other failure, such as a parse or transport error, is wrapped with the third
            // argument true, unlike the validation errors above, which pass false.
            provider.channel.log(Level.SEVERE, e.getMessage(), e);
            throw new ConfigException3(e.getMessage(), e, true);
        }
    }

    @Override
    public PromotionEntry findPayment(String couponCode) throws ConfigException3 {

        try {
            // This check must come first because indexOfCoupon calls equals on the code.
            if (couponCode == null || couponCode.isEmpty()) {
                throw new ConfigException3("Błąd. Brak identyfikatora bonu. ", false);
            }

            int id = indexOfCoupon(couponCode);

            if (id == -1) {
                throw new ConfigException3("Nie znaleziono bonu.", false);
            } else {
                // Removing the entry means a second lookup with the same code reports not found.
                return (PromotionEntry) coupons.remove(id);
            }
        } catch (ConfigException3 x) {
            throw x;
        } catch (Throwable e) {
            // Any unexpected throwable is replaced by a generic message and its cause is not kept.
            throw new ConfigException3("Wystąpi nieprzewidziany błąd", false);
        }
    }

    /**
     * Returns the index of the first entry whose description equals guid, or -1 when none does or
     * the list is empty.
     */
    private int indexOfCoupon(String guid) {
        int index = -1;
        for (int i = 0; i < coupons.size(); i++) {
            PromotionEntry entry = (PromotionEntry) coupons.get(i);
            if (guid.equals(entry.getDescription())) {
                index = i;
                break;
            }

        }
        return index;
    }

    @Override
    public void rollback() {
        coupons.clear();
    }

    @Override
    public void commit() throws CouponException {

        // Declared outside the loop so the error message can name the coupon whose redemption
        // failed; it stays null only if the failure happens before the first entry is read.
        PromotionEntry entry = null;
        try {

            // Coupons are sent one by one and the first failure stops the loop, so requests for
            // earlier entries have already gone out while later ones have not.
            for (int i = 0; i < coupons.size(); i++) {
                entry = (PromotionEntry) coupons.get(i);
                redeem(entry);
            }

        } catch (Throwable e) {
            provider.channel.log(Level.SEVERE, "Niepowodzenie podczas użycia bonu.", e);
            String message = String.format("Wystąpił błąd podczas pobierania zapłaty z bonu: %s Transakcja zostanie wycofana.", entry == null ? "null" : entry.getCode());
            throw new ConfigException3(message, e, false);
        }
    }

    private void redeem(PromotionEntry entry) throws LoyaltyException2 {

        provider.channel.log(Level.INFO, String.format("Pobieranie zapłaty bonem: %s",
                entry.getCode()));

        // cardNumber is always set here, because an entry is only added after createPayment has
        // stored the card.
        provider.processor.sendRequestWithKey(entry.getCode(), cardNumber);

        provider.channel.log(Level.INFO, String.format("Zapłata bonem %s została pobrana. ", entry.getCode()));

    }
}
