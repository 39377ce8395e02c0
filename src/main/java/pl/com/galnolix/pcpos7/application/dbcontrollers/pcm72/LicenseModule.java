/*
 * Lists the module kinds a LicenseSet can record. TerminalState checks for most of them to decide
 * which feature options it enables.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

public enum LicenseModule {
    DEMO,
    LOYALTY,
    SERIALIZATION_DATE,
    ROZL_KASJEROW,
    RACHUNKI_PREPAIDY,
    KART_PLATNICZE,
    SELF_CHECKOUT,
    M_PAY,
    PARAGONY_WAGOWE,
    NADZOR_VIDEO,
    ELAVON,
    DRUKARKA_KUCHENNA,
    RACHUNKI,
    PREPAIDY,
    REGULY_RABATOWE,
    PETROL,
    BONYPEP,
    ASYSTENT_SPRZEDAWCY,
    CASHBACK,
    KARTY_PODARUNKOWE,
    HEMITECH
}
