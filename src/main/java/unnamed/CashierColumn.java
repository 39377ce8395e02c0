/*
 * Names the four columns that a cashier selection table can show.
 */
package unnamed;

enum CashierColumn {

    POSNAME,
    NAME,
    CHECKBOX,
    STATUS
}
