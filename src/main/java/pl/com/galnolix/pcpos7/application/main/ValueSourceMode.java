/*
 * Four constants: N and three WITH_ variants that name real, null or cashier values.
 */
package pl.com.galnolix.pcpos7.application.main;

public enum ValueSourceMode {

    N,
    WITH_REAL_VALUES,
    WITH_NULL_VALUES,
    WITH_CASHIER_VALUES;
}
