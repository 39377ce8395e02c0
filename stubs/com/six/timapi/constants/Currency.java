/*
 * Stand-in for the SIX payment terminal library (com.six.timapi), which no registry serves. It is
 * not a terminal driver: no terminal is ever reached, so every terminal operation fails with a
 * TimException. Only the members the project calls are here.
 */
package com.six.timapi.constants;

/**
 * ISO 4217 currency codes; valueOf of an unknown code throws IllegalArgumentException.
 */
public enum Currency {
    PLN,
    EUR,
    USD,
    GBP,
    CHF,
    CZK
}
