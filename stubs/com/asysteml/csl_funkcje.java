package com.asysteml;

/**
 * Stand-in for the PIM loyalty server's client library (com.asysteml), which no registry serves.
 * It reaches no server: opening a connection answers with a negative handle, so the POS carries
 * on off-line, and every other call answers with an error code.
 */
public class csl_funkcje {

    /** Error code of every call: no connection to the loyalty server. */
    private static final long NO_CONNECTION = -1L;

    public long asysteml_otwarcie(String host, int port, String shopId, long options) {
        return NO_CONNECTION;
    }

    public long asysteml_zamkniecie(long handle) {
        return NO_CONNECTION;
    }

    public long asysteml_odczytaj_karte(long handle, String cardCode, StringBuffer result) {
        return NO_CONNECTION;
    }

    public long asysteml_zapisz_rekord(long handle, String record) {
        return NO_CONNECTION;
    }
}
