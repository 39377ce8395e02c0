/*
 * Three sale types: one for bills and two for prepaid.
 */
package unnamed;

/**
 * Typ sprzedaży/transakcji.
 */
enum SaleType {
    ST_BILL,
    ST_PREPAID_EVOUCHER,
    ST_PREPAID_TOPUP
}
