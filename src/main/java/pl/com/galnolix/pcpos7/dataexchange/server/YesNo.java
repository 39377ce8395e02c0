/*
 * Enumeration with exactly two constants, TAK and NIE, and no other members.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

enum YesNo {
    TAK, NIE
}
