package unnamed;

/**
 * Owner of the empty loyalty helpers (NullLoyaltyService, NullRebateSource, NullTransactionListener,
 * NullPriceSource); they read only its name.
 */
class TransactionContext2 {
    final String name;

    TransactionContext2(String name) {
        this.name = name;
    }
}
