package unnamed;

/**
 * Transakcja systemu lojalnościowego Loyalty Point.
 *
 */
class LoyaltyPointTransaction extends LoyaltyService2 {

    public LoyaltyPointTransaction(CurrencyRecord card,
            DiscountSelection opt, ItemStore cacheStore,
            ReceiptLine7[] print_lines, LoyaltyCardScope scope,
            Integer non_exclusive, boolean clear, CalendarDate cancellable_until,
            int slice_index, boolean cancelled,
            boolean initialized, ReceiptLine7[] void_lines,
            ReceiptLine7[] print_first, Logger2 logger,
            PCLoyaltyService pcClient, PromoRepository factory,
            TransactionView tpal, ConfigStore3 _store3,
            CouponProcessor cp, RewardInfo[] cci, boolean log,
            boolean close, boolean refund_params) {
        super(card, opt, cacheStore, print_lines, scope,
                non_exclusive, clear, cancellable_until, slice_index, initialized, 
                void_lines, print_first, logger, pcClient, factory, tpal,
                _store3, cp, cci, log, close, refund_params);
        filter = PointsFilter.ONLY_LOYALTY_POINT;
    }

    /**
     * Tworzy transakcję systemu lojalnościowego Loyalty Point.
     *
     * @param logger - obiekt obsługi dziennika
     * @param rm
     * @param pcClient - klient usługi lojalnościowej
     * @param pr
     * @param tpal - stan dokumentu
     * @param _store3
     * @param cp - obsługa drukowania kuponów
     * @param cci - informacje o podpietych programach rabatowych
     * @param log
     * @param close
     * @param refund_params
     * @param error
     * @param scope
     *
     */
    public LoyaltyPointTransaction(Logger2 logger, ItemStore rm,
            PCLoyaltyService pcClient, PromoRepository pr,
            TransactionView tpal, ConfigStore3 _store3,
            CouponProcessor cp, RewardInfo[] cci, boolean log,
            boolean close, boolean refund_params, Exception error,
            LoyaltyCardScope scope) {
        super(_store3, logger, pr, cp, cci, log, close, null, rm,
                pcClient, tpal, refund_params, scope);
        filter = PointsFilter.ONLY_LOYALTY_POINT;
    }

    @Override
    public boolean requiresOnlineVerification(SaleDocument doc) {
        return doc.getPointsDocuments().size() > 0
                || issuedVouchers.length > 0
                || vouchers.length > 0
                || issuedCoupons.length > 0
                || discountCoupons.length > 0;
    }

    /**
     * informacje o tej sesji.
     *
     * @return
     */
    @Override
    public PromoOptions getSnapshot() {
        return new LoyaltyPointSystem(loyaltyClient, listener, currency, text);
    }
}
