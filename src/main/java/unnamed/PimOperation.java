package unnamed;

/**
 * Operations of the PIM loyalty library, named in its errors.
 */
enum PimOperation {
    /** asysteml_otwarcie: opening the connection */
    Otwarcie,
    /** reading a card's details */
    OdczytajKarte,
    /** asysteml_zapisz_rekord: writing a transaction record */
    ZapiszRekord
}
