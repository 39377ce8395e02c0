package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Session of the stand-in coupon service: a coupon found in the service's coupons file is accepted
 * for the amount asked, at most its value, built as the demo session builds its entry; a code the
 * file lacks is refused. Issued payments are kept until commit clears them or findPayment takes one.
 */
class UnreachableCouponSession implements CouponSession {
    private final UnreachableCouponService service;
    private final ArrayList<PromotionEntry> issued = new ArrayList<PromotionEntry>();

    UnreachableCouponSession(UnreachableCouponService service) {
        this.service = service;
    }

    @Override
    public CouponService getService() {
        return service;
    }

    @Override
    public PromotionEntry createPayment(CouponValueResolver resolver, String couponNo, SaleDocument document,
            INumber amount, UUID paymentId) throws CouponException {
        INumber value = findValue(couponNo);
        if (value == null) {
            throw refused("Bon " + couponNo + " nie istnieje w serwisie " + service.getDescription());
        }
        INumber paid = amount != null && amount.compareTo(value) < 0 ? amount : value;
        PromotionEntry payment = CouponsFactory.createPaymentResult(couponNo, paid, DateFactory.now().plusDays(10),
                DateFactory.now(), UUID.randomUUID().toString(), true, "Bon zaakceptowany", DateFactory.now(), this,
                paymentId);
        issued.add(payment);
        return payment;
    }

    @Override
    public PromotionEntry findPayment(String couponNo) throws CouponException {
        for (PromotionEntry item : issued) {
            if (item.getDescription().equals(couponNo)) {
                issued.remove(item);
                return item;
            }
        }
        throw refused("Nie znaleziono transakcji bonem o id " + couponNo);
    }

    @Override
    public void commit() throws CouponException {
        issued.clear();
    }

    @Override
    public void rollback() throws FlaggedException {
    }

    /** The value of the coupon in the coupons file, read now; null when the file lacks it. */
    private INumber findValue(String couponNo) throws CouponException {
        try {
            for (String line : Files.readAllLines(Paths.get(service.couponsFile), StandardCharsets.UTF_8)) {
                String[] fields = line.split(";");
                if (!line.startsWith("#") && fields.length > 1 && fields[0].trim().equals(couponNo)) {
                    return TNumbersFactory.createNumber(fields[1].trim());
                }
            }
        } catch (IOException e) {
            throw refused("Serwis bonów " + service.getDescription() + " jest niedostępny: " + e.getMessage());
        }
        return null;
    }

    private CouponException refused(String message) {
        if (service.getLogger() != null) {
            service.getLogger().log(Level.WARNING, message);
        }
        return new CouponException(message, false);
    }
}
