/*
 * Holds one session's start and end in epoch milliseconds; an end of 0 marks a session that is not
 * yet closed.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

class TimeInterval {
    long start = 0;
    long end = 0;
}
