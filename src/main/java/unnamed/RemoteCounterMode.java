package unnamed;

/**
 * Tryb licznika zdalnego (parametr Pcm72RemoteCounter).
 */
public enum RemoteCounterMode {

    /** Wartosc "N". */
    BRAK,

    /** Wartosc "Y". */
    PELNA,

    /** Wartosc "Y_NO_RECEIPT". */
    BEZ_PARAGONOW
}
