package unnamed;

/** Kolumny tabeli opisów kuponów.
 * 
 */
enum CouponColumn {
    /**
     * The order of constants only names columns, and the models pick their own column order
     * through arrays.
     */
    CODE,
    VALUE,
    VALUE_USED,
    REASON
}
