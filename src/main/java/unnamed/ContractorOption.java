package unnamed;

/**
 * Opcje Kontrahenta
 *
 */
public enum ContractorOption {
    /* Polaczenie FTP do pobrania dokumentow EDI */
    znkoPolaczenieFTP(1),
    /* Katalog lokalny dla sciagania plikow ze zdalnego hosta */
    znkoKatalogLokalny(2),
    /* Katalog zdalny dla sciagania plikow ze zdalnego hosta */
    znkoKatalogZdalny(3),
    /* Sterownik EDI */
    znkoSterownikEDI(4),
    /* Wiek */
    znkoWiek(5),
    /* Karta matka */
    znkoKartaMatka(6),
    /* Nasze konto u dostawcy */
    znkoNaszeKonto(7),
    /**
     * Reserved codes with no described meaning.
     */
    znkoRezerwa8(8),
    znkoRezerwa9(9),
    /* Zweryfikowany */
    znkoZweryfikowany(10),
    /* Ostatnia transakcja */
    znkoOstTransakcja(11),
    /* Pierwsza transakcja */
    znkoPierwTransakcja(12),
    /* Nie ruszony */
    znkoNieRuszony(13),
    znkoRezerwa14(14),
    znkoRezerwa15(15),
    znkoRezerwa16(16),
    znkoRezerwa17(17),
    znkoRezerwa18(18),
    znkoRezerwa19(19),
    znkoRezerwa20(20),
    /* Tekst na dokumencie */
    znkoTekstDok1(21),
    znkoTekstDok2(22),
    znkoTekstDok3(23),
    znkoTekstDok4(24),
    znkoTekstDok5(25),
    znkoTekstDok6(26),
    znkoTekstDok7(27),
    znkoTekstDok8(28),
    znkoTekstDok9(29),
    znkoTekstDok10(30),
    /* Rodzaj wysylki */
    znkoRodzajWysylki(63),
    /* Nazwa kuriera */
    znkoKurier(64),
    /* Za pobraniem */
    znkoZaPobraniem(65),
    /* Numer rozliczeniowy */
    znkoNrRozliczeniowy(66),
    /* Numer przesylki */
    znkoNrPrzesylki(67),
    /* Koszt dostawy */
    znkoKosztDostawy(68),
    /* Koszt pobrania */
    znkoKosztPobrania(69),
    /* Kod kraju */
    znkoKodKraju(70),
    /* Osoba kontaktowa */
    znkoOsobaKontaktowa(71),
    /* Telefon kontaktowy */
    znkoTelKontaktowy(72),
    /* E-mail kontaktowy */
    znkoEmailKontaktowy(73),
    /* Komentarz */
    znkoKomentarz(74),
    /* Uwagi */
    znkoUwagi(75),
    /* Notatki */
    znkoNotatki(76),
    /* Typ dokumentu finansowego */
    znkoTypDokFinansowego(77),
    /* Identyfikator sklepu w podsieci */
    znkoSklepIdWPodsieci(80),
    /* Numer sklepu na platformie MPlatform */
    znkoNumerSklepuMPlatform(89),
    /* Eksport plikow EDI */
    znkoEksportEdi(90),
    /* Import plikow EDI */
    znkoImportEdi(91),
    /* Numer obcy sklepu */
    znkoNumerObcySklepu(92),
    /* Specjalne blokady w sklepie */
    znkoSpecjalneBlokadyWSklepie(100),
    /* Okres rozliczeniowy */
    znkoOkresRozliczeniowy(102),
    /* Ilość adresów */
    znkoIloscAdresow(61),
    /* Domyślny adres */
    znkoDomyslnyAdres(62),
    /* Województwo */
    znkoWojewodztwo(115),
    /* Powiat */
    znkoPowiat(116),
    /* Gmina */
    znkoGmina(117),
    /* Opcje */
    znkoOpcje(118),
    /* Data urodzenia */
    znkoDataUrodzenia(119),
    /* Zakres kodow danych adresowych */
    znkoAdresMin(8000),
    znkoAdresMax(9999),
    /* Polaczenie FTP do wysylania dokumentow EDI */
    znkoEkspPolaczenieFTP(106),
    /* Katalog lokalny dla wysylania plikow na zdalnego hosta */
    znkoEkspKatalogLokalny(107),
    /* Katalog zdalny dla wysylania plikow na zdalnego hosta */
    znkoEkspKatalogZdalny(108),
    /* Sterownik EDI dla wysylania plikow */
    znkoEkspSterownikEDI(109),
    /* Nie replikowac ustawien do POS */
    znkoNieReplikowacDoPOS(122),
    /* Płatnik za dostawę */
    znkoDostPlatnik(124),
    /* Płatnik za odbiór */
    znkoOdbPlatnik(123),
    /* Numer seryjny centrali */
    znkoNrSeryjnyCentraliMM(125),
    /* Czynny podatnik VAT UE */
    znkoCzynnyPodatnikUE(127),
    /* Centralny identyfikator flotowy */
    znkoCentralnyIdentyfikatorFlotowy(128),
    /* Czynny podatnik NonUE */
    znkoCzynnyPodatnikNonUE(129),
    /* Czynny podatnik VAT */
    znkoCzynnyPodatnikVat(130),
    /* Blokada sprzedaży */
    znkoBlokadaSprzedazy(131),
    /* Potwierdzenie WSAD */
    znkoPotwierdzenieWSAD(132),
    /* Data sprawdzenia statusu płatnika VAT */
    znkoDataSprStatusuVat(133),
    /* Data sprawdzenia statusu płatnika VAT UE */
    znkoDataSprStatusuUE(134),
    /* Data sprawdzenia statusu płatnika VAT nie-UE */
    znkoDataSprStatusuNonUE(135),
    /* Domyślne zobowiązanie za dostawę */
    znkoDomyslnieZobowDost(136),
    /* Domyślne zobowiązanie za odbiór */
    znkoDomyslnieZobowOdb(137),
    /* Domyślny nr kasy na platformie MPlatform */
    znkoDomyslnyNrKasyMPlatform(138),
    /* Pesel */
    znkoPesel(139),
    /* Pracownik */
    znkoPracownik(140),
    /* Rozliczać jak w pełnym VAT */
    znkoRozliczacPelnyVATMPP(142),
    /* Podmiot powiązany */
    znkoPodmiotPowiazany(145),
    /* Numer PRIORiN */
    znkoNrPRIORiN(151),
    /* Naliczać opłatę cukrową */
    znkoNaliczacOplateCukrowa(152),
    /* Naliczać opłatę od małpek */
    znkoNaliczacOplateOdMalpek(153),
    /* Zakres kodow danych adresowych kontrahenta w tabeli KontrOpis */
    znkoMinKontrOpisDaneAdresowe(8000),
    znkoMaxKontrOpisDaneAdresowe(9999),
    /* Zakres kodow historii karty */
    znkoMinHistoriiKarty(10000),
    znkoMaxHistoriiKarty(19999);

    /**
     * Codes are not unique or in declaration order. Ranges such as 8000 to 9999 appear twice under
     * different names, so looking up by code can find more than one constant.
     */
    private int code = 0;

    private ContractorOption(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
