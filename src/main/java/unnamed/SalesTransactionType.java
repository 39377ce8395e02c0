/*
 * Enumerates the sales transaction kinds; each constant's ordinal follows its declaration order.
 */
package unnamed;

public enum SalesTransactionType {
    sstNowyParagon,
    sstParagonAnulowany,
    sstWplataNaKasie,
    sstWyplataZKasy,
    sstOtwarcieZmiany,
    sstZamkniecieZmiany,
    sstWplataZaRachunki,
    sstWycofanieParagonu,
    sstFakturaFiskalna
}
