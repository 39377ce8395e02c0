/*
 * Cash movement kinds; CashierOperations4.depositCash maps PICKUP to a PAY_OUT cash document and
 * LOAN to PAY_IN.
 */
package unnamed;

enum CashOperationType {

    PICKUP,
    LOAN
}
