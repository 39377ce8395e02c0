package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The coupon payment journal of one sale: a coupon is registered at the coupon service its payment
 * form names (the form's external id), through one session per service opened on first use; the
 * sessions are committed with the sale, or rolled back when the journal is closed.
 */
class PaymentProcessor implements DocumentService4 {

    private final ServiceRegistry services;
    private final SaleDocument document;
    private final LinkedHashMap<String, CouponSession> sessions = new LinkedHashMap<String, CouponSession>();
    private final ArrayList<SaleLine3> lines = new ArrayList<SaleLine3>();

    PaymentProcessor(ServiceRegistry services, SaleDocument document) {
        this.services = services;
        this.document = document;
    }

    @Override
    public CouponService findCouponService(String serviceName) throws FlaggedException {
        try {
            return (CouponService) services.getService(serviceName);
        } catch (ServiceNotFoundException e) {
            throw new FlaggedException(e.getMessage(), e, false);
        }
    }

    /**
     * The session of the named service in this sale, opened for the logged-in cashier (the
     * user the services record) the first time the service is used.
     */
    private CouponSession getSession(String serviceName) throws FlaggedException {
        CouponSession session = sessions.get(serviceName);
        if (session == null) {
            String user;
            try {
                user = MainApplication.getCoreService().getCashier().getLogin();
            } catch (PosOperationException e) {
                user = "";
            }
            session = findCouponService(serviceName).openSession(user);
            sessions.put(serviceName, session);
        }
        return session;
    }

    @Override
    public SaleLine3[] getCoupons(SaleItemState payment) {
        ArrayList<SaleLine3> result = new ArrayList<SaleLine3>();
        for (SaleLine3 line : lines) {
            // the line itself: each getPaymentType() call gives a new copy of the form
            if (line.payment == payment) {
                result.add(line);
            }
        }
        return result.toArray(new SaleLine3[result.size()]);
    }

    @Override
    public INumber getCouponsTotal(SaleItemState payment) {
        INumber total = TNumbersFactory.ZERO;
        for (SaleLine3 line : getCoupons(payment)) {
            total = total.add(line.getTransaction().getAmount());
        }
        return total;
    }

    @Override
    public SaleLine3[] getVouchers() {
        return lines.toArray(new SaleLine3[lines.size()]);
    }

    @Override
    public SaleLine3 registerCoupon(PriceResolver resolver, SaleItemState payment, String code, INumber amount, UUID saleId) throws FlaggedException {
        CouponSession session = getSession(payment.getPaymentType().getExternalId());
        PromotionEntry entry;
        try {
            entry = session.createPayment(resolver, code, document, amount, saleId);
        } catch (CouponException e) {
            throw new FlaggedException(e.getMessage(), e, e.isRecoverable());
        }
        SaleLine3 line = new SaleLine3(payment, entry);
        lines.add(line);
        return line;
    }

    /**
     * A service that supports cancellation reverses the transaction (its session finds it by the
     * transaction id and cancels it); the line leaves the journal either way.
     */
    @Override
    public void cancel(SaleLine3 line) throws FlaggedException {
        CouponSession session = getSession(line.getPaymentForm().getExternalId());
        if (session.getService().supportsCancellation()) {
            try {
                session.findPayment(line.getTransaction().getDescription());
            } catch (CouponException e) {
                throw new FlaggedException(e.getMessage(), e, e.isRecoverable());
            }
            line.markCancelled();
        }
        lines.remove(line);
    }

    @Override
    public void commit() throws FlaggedException {
        for (CouponSession session : sessions.values()) {
            try {
                session.commit();
            } catch (CouponException e) {
                throw new FlaggedException(e.getMessage(), e, e.isRecoverable());
            }
        }
    }

    /**
     * Rolls every session back; a session that fails to roll back does not keep the others
     * open.
     */
    @Override
    public void close() {
        for (CouponSession session : sessions.values()) {
            try {
                session.rollback();
            } catch (FlaggedException e) {
                e.printStackTrace();
            }
        }
        sessions.clear();
        lines.clear();
    }
}
