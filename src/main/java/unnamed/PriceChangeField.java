/*
 * Nineteen field constants; ordinals follow declaration order, PCR_PKWIU at 0, PCR_CENA1 at 7 and
 * OPIS_5 at 18.
 */
package unnamed;

public enum PriceChangeField {

    PCR_PKWIU,
    PCR_JEDNOSTKAMIARY,
    PCR_STAWKAVAT,
    PCR_STANTOWARU,
    PCR_TYPTOWARU,
    PCR_KATEGORIEIPARAMETRY,
    PCR_CENAMIN,
    PCR_CENA1,
    PCR_CENA2,
    PCR_CENA3,
    PCR_CENA4,
    PCR_CENA_EWIDENCYJNA,
    PCR_INDEKS,
    PCR_ARTYKUL,
    OPIS_1,
    OPIS_2,
    OPIS_3,
    OPIS_4,
    OPIS_5

}
