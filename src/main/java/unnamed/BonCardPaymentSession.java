/*
 * Runs card payments and reversals for one sale and keeps the payments this session accepted in a
 * list. createPayment sends a sale through the device's client, and on insufficient funds it can
 * ask the caller and retry for the card's balance. findPayment looks up an accepted entry by its
 * description, sends a reversal for it and drops it from the list on success. commit empties the
 * list, rollback does nothing, and failures reach the caller as CouponException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

class BonCardPaymentSession implements CouponSession {

    private final BonCardPaymentDevice device;

    /**
     * Holds the PromotionEntry objects added by createPayment and removed by findPayment or
     * commit.
     */
    private final ArrayList entry = new ArrayList();

    BonCardPaymentSession(BonCardPaymentDevice device) {
        super();
        this.device = device;
    }

    @Override
    public CouponService getService() {
        return this.device;
    }

    @Override
    public void rollback() {
    }

    /**
     * Releases every accepted payment from the session; the payments themselves stay on the server.
     */
    @Override
    public void commit() throws CouponException {
        this.entry.clear();
    }

    /**
     * processRequest rejects a coupon code that is not 20 characters long. The code's last four
     * characters are also parsed here as a yyMM expiry date, which stays null when parsing fails.
     */
    @Override
    public PromotionEntry createPayment(CouponValueResolver sellPos, String couponCode, SaleDocument sale, INumber maxPlayValue, UUID uuid) throws CouponException {

        try {
            BonCardResponse2 info = device.client.processRequest(couponCode, maxPlayValue, uuid);

            CalendarDate date = null;
            try {
                date = DateFactory.parseWithPattern("yyMM", couponCode.substring(16, 20));
            } catch (DateException ex) {
            }

            if (info.responseCode == 0) {
                // The entry gets the first 16 code characters, the requested amount, the reply's
                // date and trace number, the parsed expiry, the current time, this session, the
                // UUID and the authorization code as its tag.
                PromotionEntry pe = CouponsFactory.createPaymentResultWithTag(couponCode.substring(0, 16), maxPlayValue, info.transactionDate, date, info.stan, true, "Karta podarunkowa zaakceptowana", DateFactory.now(), this, info.uuid, info.authCode);
                this.entry.add(pe);
                return pe;
            }

            // Response code 51 is the only refusal that leads on to the balance offer; every other
            // non-zero code ends with its describeResponseCode text.
            if (info.responseCode != 51) {
                String responseInfo = device.client.describeResponseCode(info.responseCode);
                throw new ResponseCodeException(info.responseCode, "" + responseInfo);
            }

            // insufficient funds: offer to charge the remaining balance instead
            if (sellPos == null) {
                // Without a resolver there is nobody to ask, so the refusal is reported, with the
                // balance when the reply carried one.
                if (info.balance != null) {
                    throw new CouponException("Brak wystarczających środków na karcie. Saldo karty:\n" + info.balance.toStringFormatted("0.00"), null, false);
                } else {
                    throw new CouponException("Brak wystarczających środków na karcie.", null, false);
                }
            }

            if (info.balance == null) {
                throw new CouponException("Brak wystarczających środków na karcie.", null, false);
            }

            // isValidBarcode is used here as a yes/no question that shows the balance; a false
            // answer ends with the balance in the message.
            if (!sellPos.isValidBarcode("Na karcie znajduje się tylko " + info.balance.toStringFormatted("0.00") + " PLN\nCzy chcesz tyle ściągnąć?")) {
                throw new CouponException("Brak wystarczających środków na karcie. Saldo karty:" + info.balance.toStringFormatted("0.00") + " PLN", null, false);
            }

            INumber xbalance = info.balance;
            // The retry charges exactly the balance, with the same UUID and a fresh trace number.
            // For a 100.00 request on a card holding 37.50, the second request sends 3750.
            BonCardResponse2 info2 = device.client.processRequest(couponCode, xbalance, uuid);

            if (info2.responseCode == 0) {
                PromotionEntry pe = CouponsFactory.createPaymentResultWithTag(couponCode.substring(0, 16), xbalance, info2.transactionDate, date, info2.stan, true, "Karta podarunkowa zaakceptowana", DateFactory.now(), this, info2.uuid, info2.authCode);
                this.entry.add(pe);
                return pe;
            }

            String responseInfo2 = device.client.describeResponseCode(info2.responseCode);
            throw new ResponseCodeException(info2.responseCode, "" + responseInfo2);
        } catch (ResponseCodeException ex) {
            throw new CouponException(ex.getMessage(), ex, false);
        } catch (BonCardException ex) {
            throw new CouponException("Problem z komunikacją podczas transakcji. Spróbuj jeszcze raz. " + ex.getMessage(), ex, false);
        }
    }

    @Override
    public PromotionEntry findPayment(String transactionUuidStr) throws CouponException {
        PromotionEntry pe = null;
        // The loop scans every entry without stopping, so if several entries share the
        // description, the last one is reversed.
        for (Object obj : this.entry) {
            PromotionEntry candidate = (PromotionEntry) obj;
            if (candidate.getDescription().equals(transactionUuidStr)) {
                pe = candidate;
            }
        }
        if (pe == null) {
            throw new CouponException("Nie znaleziono transakcji o ID=" + transactionUuidStr, false);
        }

        try {
            // The reversal sends the entry's code, end date, description, amount and name as the
            // card number, date, trace number, amount and field 38, with "000000" in field 3.
            BonCardResponse2 resp = device.client.processReversal(pe.getCode(), pe.getEndDate(), pe.getDescription(), pe.getAmount(), pe.getName(), "000000");

            if (resp.responseCode == 0) {
                this.entry.remove(pe);
                return pe;
            }

            String response = "";
            // This switch has no default, so a code outside the six listed gives an empty message.
            switch (resp.responseCode) {
                case 5:
                    response = "Nie honorować";
                    break;

                case 14:
                    response = "Karta nieobsługiwana";
                    break;

                case 51:
                    response = "Brak wystarczających środków na karcie.";
                    break;

                case 54:
                    response = "Karta nieważna";
                    break;

                case 58:
                    response = "Nieprawidłowy numer klienta";
                    break;

                case 62:
                    response = "Karta nieaktywna";
                    break;
            }
            throw new ResponseCodeException(resp.responseCode, response);
        } catch (ResponseCodeException ex) {
            throw new CouponException(ex.getMessage(), ex, false);
        } catch (BonCardException ex) {
            throw new CouponException("Problem z komunikacją. Spróbuj jeszcze raz. " + ex.getMessage(), ex, false);
        }
    }
}
