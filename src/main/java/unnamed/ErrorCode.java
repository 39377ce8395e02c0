/*
 * Enumerates the statuses reported to the till, each constant pairing a numeric code with a Polish
 * message. Constants are declared in ascending code order from -11 to 2012, and every code is
 * distinct. A number therefore maps back to exactly one constant, which is how ResultStatus2 finds
 * it by scanning values(). toString yields the message rather than the constant name, and getCode
 * yields the number. ordinal() does not match the code: OK has ordinal 3 but code 0.
 */
package unnamed;

/**
 * Lista kodów błędów komunikowanych kasie.
 */
public enum ErrorCode {
    // Ogólne
    BRAK_PRZYPISANEJ_REGULY(-11, "Brak przypisanej reguły."),
    /**
     * Negative codes describe faults in the packet exchange itself, such as a mismatched packet
     * number, and they come before OK in values().
     */
    BLADPAKIETU_KODBLEDU(-2, "Nierozpoznany numer błędu po stronie systemu kasowego."),
    BLADPAKIETU_NUMER(-1, "Numer pakietu wysłanego nie jest taki sam co numer pakietu odebranego."),
    /**
     * Code 0 marks success and its message is empty, so printing OK through toString produces an
     * empty string.
     */
    OK(0, ""),
    /**
     * Codes 1 to 10 reject a packet for its type, direction, counter, missing shop or till id,
     * unsupported service, transaction time, authorisation or missing tenant data.
     */
    BLADPAKIETU_TYP(1, "Niewłaściwy typ otrzymanego pakietu"),
    BLADPAKIETU_KIERUNEK(2, "Niewłaściwy kierunek otrzymanego pakietu"),
    BLADPAKIETU_LICZNIK(3, "Niewłaściwy licznik pakietu"),
    BLADPAKIETU_IDSKLEPU(4, "Identyfikator sklepu nie może być pusty"),
    BLADPAKIETU_IDKASY(5, "Identyfikator kasy nie może być pusty"),
    BLADPAKIETU_KONFIGCAP(6, "Ta usługa w bieżącej konfiguracji systemu nie jest obsługiwana"),
    BLADPAKIETU_DATACZASTRANSINVALID(7, "Błąd formatu lub brak daty i czasu transakcji"),
    BLADPAKIETU_DATACZASTRANSSYNC(8, "Zbyt duża różnica między momentem transakcji zgłaszanym przez kasę w trybie online i czasem serwera"),
    BLADPAKIETU_AUTH(9, "Błąd autoryzacji pakietu"),
    BLADPAKIETU_NOTENANT(10, "Brak informacji wymaganych do identyfikacji konta w systemie wielobazowym"),
    // Błędy identyfikacji karty
    BLADKARTY_KOD(11, "Brak karty o takim numerze"),
    /**
     * Together with code 11 above, card identification failures fill 11 to 20 without gaps.
     */
    BLADKARTY_KARTANIEAKTUALNA(12, "Karta poza okresem ważności"),
    BLADKARTY_KARTAZABLOKOWANA(13, "Karta zablokowana"),
    BLADKARTY_KODNIEJEDNOZNACZNY(14, "Niejednoznaczny kod karty"),
    BLADKARTY_KONTONIEAKTYWNE(15, "Konto loj. nieaktywne"),
    BLADKARTY_KARTAISTNIEJE(16, "Karta istnieje"),
    BLADKARTY_WALIDACJA(17, "Błąd walidacji danych karty"),
    BLADKARTY_KARTANIEZAINICJOWANA(18, "Karta niezainicjowana"),
    BLADKARTY_UJEMNYSTANKONTA(19, "Ujemny stan konta"),
    BLADKARTY_ZASTRZEZONYPREFIKS(20, "Zastrzeżony prefiks kodu karty"),
    // Błędy aplikowania reguł
    BLADREGULY_BRAKAKTYWNEJREGULY(21, "Brak aktywnej reguły"),
    /**
     * Rule application uses 21 to 23, and nothing is declared between 23 and 31.
     */
    BLADREGULY_BRAKDOPASOWANIA(22, "Brak dopasowania aktywnej reguły"),
    BLADREGULY_REGULANIEOBSLUGIWANA(23, "Reguła nieobsługiwana"),
    // Błędy bazy transakcji
    BLADTRANS_IDTRANS(31, "Identyfikator transakcji nie może być pusty"),
    /**
     * Transaction replay checks: 31 rejects an empty id, and 32 and 33 reject component events
     * whose transaction ids or cards differ.
     */
    BLADTRANS_TRANSUUIDNOTEQUAL(32, "Identyfikatory transakcji dla zdarzeń składowych nie są jednakowe przy odtwarzaniu transakcji"),
    BLADTRANS_KARTANOTEQUAL(33, "Karty dla zdarzeń składowych nie są jednakowe przy odtwarzaniu transakcji"),
    // Błędy towarów i cenników w systemie lojalnościowym 
    BLADTRANS_TOWARNIEZNANY(35, "Towar nieznany w bazie systemu loj."),
    /**
     * Product checks use 35 and 36, leaving 34 unassigned.
     */
    BLADTRANS_TOWARPOZAREGULA(36, "Towar nie jest objęty wybraną regułą"),
    // Błędy komponentu naliczającego punkty i ceny nagród
    BLADTRANS_ZAMALACENA(41, "Cena nagrody nie może być niższa od ceny formalnej"),
    /**
     * Codes 42 and 43 both mean too few points and differ only in whether topping up with money is
     * possible.
     */
    BLADTRANS_ZAMALOPKTBEZDOPLATY(42, "Za mało punktów przy braku możliwości dopłaty"),
    BLADTRANS_ZAMALOPKTZDOPLATA(43, "Za mało punktów przy możliwości dopłaty"),
    // Błędy liczenia krotności zestawu
    BLADTRANS_KROTNOSCEFF(51, "Błąd wyliczania efektywnej krotności zestawu"),
    // Inne błędy danych
    BLADDANYCH_SKLEPNIEZNANY(61, "Sklep nieznany, kilka sklepów o tym samym numerze albo brak lub błąd definicji sklepów w bazie systemu loj."),
    /**
     * Data errors use 61, 62, 65 and 66, and 63 and 64 have no constant, so a ResultStatus2 built
     * from "63" finds no match and keeps a null code.
     */
    BLADDANYCH_KASANIEZNANA(62, "Kasa nieznana albo brak lub błąd definicji kas w bazie systemu loj."),
    BLADDANYCH_PARAMETRYNIEOBSLUGIWANE(65, "Nieobsługiwana kombinacja parametrów zlecenia"),
    BLADDANYCH_ZASOBNIEISTNIEJE(66, "Żądany zasób nie istnieje"),
    // Błędy emisji kuponu lub bonu za punkty
    BLADKUPONUZAPKT_FORMATKODU(70, "Niewłaściwa długość lub zawartość kodu kuponu lub bonu"),
    /**
     * With 70 on the line above, coupon-for-points codes run 70 to 83 in one unbroken block.
     */
    BLADKUPONUZAPKT_STANPONIZEJMIN(71, "Stan konta poniżej wartości wartości minimalnej dla emisji kuponu"),
    BLADKUPONUZAPKT_BRAKNOMINALU(72, "Brak nominału kuponu spełniającego warunki emisji kuponu"),
    BLADKUPONUZAPKT_NIEZGODNYNOMINAL(73, "Nominał kuponu przesłany przez kasę jest poza zakresem propozycji serwera"),
    BLADKUPONUZAPKT_FORMATOPISU(74, "Błąd kodu kuponu w bazie danych uniemożliwia wyznaczenie kolejnego kodu"),
    BLADKUPONUZAPKT_KONIECLICZNIKA(75, "Licznik możliwych kodów kuponu został przekroczony dla tego kodu promocji i prefiksu"),
    /**
     * The text of 76 repeats at 176 and 186, and 77 at 177 and 187, so a message does not identify
     * a constant uniquely; look up by code instead.
     */
    BLADKUPONUZAPKT_BRAKDANYCH(76, "Brak danych o emisji kuponu"),
    BLADKUPONUZAPKT_BLADDANYCH(77, "Błąd danych o historii kuponu"),
    BLADKUPONUZAPKT_KUPONNIEWAZNY(78, "Kupon poza okresem ważności"),
    BLADKUPONUZAPKT_PRZEKROCZENIENOMINALUEMISJI(79, "Suma upustów z kuponu przewyższa jego nominał emisji"),
    BLADKUPONUZAPKT_ROZNEKODYKART(80, "Nie jest spełniony warunek reguły wymagający tej samej karty przy emisji i realizacji kuponu"),
    BLADKUPONUZAPKT_ROZNEKONTA(81, "Nie jest spełniony warunek reguły wymagający tego samego konta karty przy emisji i realizacji kuponu"),
    BLADKUPONUZAPKT_KUPONZREALIZOWANY(82, "Kupon już zrealizowany"),
    BLADKUPONUZAPKT_BLADNOMINALU(83, "Błąd danych o nominale kuponu w linii transakcji podczas realizacji"),
    /**
     * Code 91 carries the transaction prefix yet sits after the coupon block because constants
     * follow numeric order.
     */
    BLADTRANS_ZBYTWIELEPOZ(91, "Zbyt wiele pozycji dla tego typu transakcji"),
    /**
     * Code 100 is the generic "other packet content error".
     */
    BLADINNY(100, "Inny błąd zawartości pakietu"),
    // Błędy aplikowania rabatów
    BLADRABATU_BRAKREGULY(121, "Brak reguły o podanym identyfikatorze dla rabatu w linii transakcji"),
    /**
     * Discount application uses 121 to 126, and payment by point redemption mirrors several of
     * these meanings at 131 to 134.
     */
    BLADRABATU_BLADNOMINALU(122, "Błąd danych o nominale rabatu w linii transakcji"),
    BLADRABATU_BLADPKT(123, "Błąd danych o punktach umorzonych rabatem w linii transakcji"),
    BLADRABATU_OGRANICZENIE(124, "Wartość rabatu realizowana przez umorzenie pkt przekracza ograniczenie w regule"),
    BLADRABATU_MINWARTPARAGONU(125, "Nie zostało spełnione kryterium minimalnej wartości paragonu"),
    BLADRABATU_ZAMALOPKT(126, "Za mało punktów na koncie dla realizacji rabatu przez umorzenie pkt"),
    // Błędy aplikowania płatności
    BLADPLATNOSCI_OGRANICZENIE(131, "Wartość płatności realizowana przez umorzenie pkt przekracza ograniczenie w regule"),
    BLADPLATNOSCI_UMORZENIEPONIZEJMIN(132, "Umorzenie poniżej wartości minimalnej dla realizacji płatności przez umorzenie pkt"),
    BLADPLATNOSCI_ZAMALOPKT(133, "Za mało punktów na koncie dla realizacji płatności przez umorzenie pkt"),
    BLADPLATNOSCI_PRZEKROCZENIEKWOTYPARAG(134, "Nominał płatności przekracza kwotę paragonu"),
    // Błędy bonów promocyjnych
    BLADBONU_BRAKREGULYEM(170, "Nie odnaleziono reguły emisyjnej bonu zgłaszanej przez kasę"),
    /**
     * Voucher codes 170 to 179 match coupon codes 180 to 189 one for one. Adding 10 to a voucher
     * code gives the coupon code with the same meaning; for example, 173 and 183 both flag a
     * nominal at redemption that differs from the one at issue.
     */
    BLADBONU_BRAKREGULYRE(171, "Nie odnaleziono reguły realizacyjnej bonu zgłaszanej przez kasę"),
    BLADBONU_PRZEKROCZENIEKWOTYPARAG(172, "Nominał bonu przekracza kwotę paragonu"),
    BLADBONU_NIEZGODNOSCNOMINALU(173, "Nominał bonu przy realizacji niezgodny z nominałem emisji"),
    BLADBONU_NIEZGODNOSCREGULY(174, "Reguła przy realizacji kuponu lub bonu jest niezgodna z regułą przy emisji"),
    BLADBONU_PRZEKROCZENIENOMINALUWLINIACH(175, "Przekroczenie nominału w rozbiciu kwoty kuponu lub bonu na linie"),
    BLADBONU_BRAKDANYCH(176, "Brak danych o emisji kuponu"),
    BLADBONU_BLADDANYCH(177, "Błąd danych o historii kuponu"),
    BLADBONU_BONNIEWAZNY(178, "Bon poza okresem ważności"),
    BLADBONU_BONZREALIZOWANY(179, "Bon już zrealizowany"),
    // Błędy kuponów promocyjnych
    BLADKUPONU_BRAKREGULYEM(180, "Nie odnaleziono reguły emisyjnej kuponu zgłaszanej przez kasę"),
    BLADKUPONU_BRAKREGULYRE(181, "Nie odnaleziono reguły realizacyjnej kuponu zgłaszanej przez kasę"),
    BLADKUPONU_PRZEKROCZENIEKWOTYPARAG(182, "Nominał kuponu przekracza kwotę paragonu"),
    BLADKUPONU_NIEZGODNOSCNOMINALU(183, "Nominał kuponu przy realizacji niezgodny z nominałem emisji"),
    BLADKUPONU_NIEZGODNOSCREGULY(184, "Reguła przy realizacji kuponu jest niezgodna z regułą przy emisji"),
    BLADKUPONU_PRZEKROCZENIENOMINALUWLINIACH(185, "Przekroczenie nominału w rozbiciu kwoty kuponu na linie"),
    BLADKUPONU_BRAKDANYCH(186, "Brak danych o emisji kuponu"),
    BLADKUPONU_BLADDANYCH(187, "Błąd danych o historii kuponu"),
    BLADKUPONU_NIEWAZNY(188, "Kupon poza okresem ważności"),
    BLADKUPONU_ZREALIZOWANY(189, "Kupon już zrealizowany"),

    // Błędy danych klienta lojalnościowego
    BLADKLIENTA_EMAIL(201, "Niepoprawny format adresu email"),
    /**
     * Loyalty customer data checks use 201 to 208, covering email, phone, account count and
     * consistency of identifiers.
     */
    BLADKLIENTA_UZYTKOWNIK(202, "Błąd zakładania użytkownika dla klienta lojalnościowego"),
    BLADKLIENTA_NIEJEDNOZNACZNYEMAIL(203, "Błąd identyfikacji klienta lub konta - ten sam adres email dla kilku aktywnych kont klientów"),
    BLADKLIENTA_PHONE(204, "Niepoprawny format lub brak nr telefonu"),
    BLADKLIENTA_BRAKKONT(205, "Brak aktywnych kont klienta lojalnościowego"),
    BLADKLIENTA_ZBYTWIELEKONT(206, "Zbyt wiele aktywnych kont klienta lojalnościowego"),
    BLADKLIENTA_NIEZGODNOSCID(207, "Niezgodność identyfikacji klienta lojalnościowego na podstawie podanych identyfikatorów"),
    BLADKLIENTA_BRAKID(208, "Błąd konfiguracji - brak jednoznacznego identyfikatora klienta lojalnościowego"),

    // Błędy systemowe
    BLADSYST_BRAKURLPORTALU(301, "Nieskonfigurowany parametr URL portalu klienta"),

    // Błędy synchronizacji
    BLADSYST_SYNC(401, "Błąd synchronizacji przy obsłudze konta lojalnościowego"),

    // Błąd testowy i błąd licencji
    BLADTESTOWY(1000, "Błąd testowy"),
    /**
     * Code 1000 is a test error, and 1001 reports a missing licence for the REST API module.
     */
    BLADLICENCJI(1001, "Brak licencji na moduł REST API"),

    // Informacje
    INFOBONU_WYCZERPANYNAKLAD(2001, "Bon nie może być wyemitowany z powodu wyczerpania nakładu (ilości możliwych do wydruku egzemplarzy)"),
    /**
     * The 2000 range holds informational outcomes rather than errors; vouchers 2001 and 2002 again
     * sit 10 below the matching coupons 2011 and 2012.
     */
    INFOBONU_PUSTYTERMIN(2002, "Wyemitowany bon byłby zawsze nieważny"),
    INFOKUPONU_WYCZERPANYNAKLAD(2011, "Kupon nie może być wyemitowany z powodu wyczerpania nakładu (ilości możliwych do wydruku egzemplarzy)"),
    INFOKUPONU_PUSTYTERMIN(2012, "Wyemitowany kupon byłby zawsze nieważny"),
    /**
     * The lone semicolon closes the constant list so that the fields and constructor below can
     * follow.
     */
    ;

    /**
     * Only the constructor assigns this and nothing reassigns it, so each constant's code stays
     * fixed even without final.
     */
    private int code;
    private String message;

    /**
     * Enum constructors are implicitly private, so only the constants above can exist.
     */
    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the numeric code. ResultStatus2 compares it as text, so the string "-2" matches
     * BLADPAKIETU_KODBLEDU.
     */
    public int getCode() { return code; }

    /**
     * Returns the message, so concatenation and logging show the Polish text. name() and
     * valueOf(String) still use the identifier: valueOf("OK") works, but valueOf("") does not.
     */
    @Override
    public String toString() { return message;}
}
