/*
 * Outcomes that issueGift returns, showing whether the quantity was rounded, cut to fit the
 * points, or topped up.
 */
package unnamed;

public enum LoyaltyGiftResult
{
    BRAK_NIE_ZAAKCEPTOWANY_PREZENT,
    BRAK_ZAAKCEPTOWANY_PREZENT,
    ILOSC_NIE_CALKOWITA_TYLKO_ZAOKRAGLONO,
    ILOSC_NIE_CALKOWITA_ZAOKRAGLONO_LUB_OBNIZONO,
    ILOSC_CALKOWITA_PROGRAM_JA_OBNIZYL,
    ILOSC_POJEDYNCZA_WYKORZYSTANO_DOPLATE,
    ILOSC_POJEDYNCZA_WYKORZYSTANO_DOPLATE_I_ZAOKRAGLONO;
}
