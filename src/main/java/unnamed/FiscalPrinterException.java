/*
 * Turns a printer's error reply, which arrives as text holding a number, into a checked exception
 * that carries both the raw code and a readable description. The constructor parses the text to an
 * int and falls back to -1 when parsing fails. It then asks messageForCode for a description and
 * packs a fixed kind, the code and that text into one ReceiptLineItem, stored for the object's
 * lifetime. getErrorInfo and getMessage both read that stored item, so the description is settled
 * when the exception is built and is not looked up again.
 */
package unnamed;

/**
 * Extends Exception, so it is checked: every method that can throw it must declare it, and callers
 * must catch or rethrow it. The only constructor is protected, so code outside package unnamed can
 * create one only from a subclass.
 */
public class FiscalPrinterException extends Exception{

    /**
     * Built once in the constructor from the parsed code and its looked-up text. Both getErrorInfo
     * and getMessage return data from this one object, so the two accessors always describe the
     * same failure.
     */
    private final ReceiptLineItem error;
    /**
     * The parsed code, or -1 when the reply was not an int. A reply of "-1" also yields -1, so
     * this value alone cannot tell a literal -1 from unparsable text.
     */
    private final int code;
    /**
     * The printer passed to the constructor, fixed for the object's lifetime. It has package
     * access, so other classes in unnamed can read it directly; none of the methods here use it.
     */
    final PosnetComboFiscalPrinter owner;

    /**
     * message is the printer's raw reply, expected to be a decimal error code, not human-readable
     * text; the readable text is derived from it below.
     */
    protected FiscalPrinterException(PosnetComboFiscalPrinter owner, String message) {
        // Exception gets no detail message, so Throwable's own message field stays null; the text
        // reaches callers only through the getMessage override at the end of the class.
        super();
        this.owner = owner;
        // Local working copy that shadows the field. Parsing into it first lets the final field be
        // assigned exactly once, after the try block, on both the success path and the failure
        // path.
        int code = -1;
        // Integer.valueOf(String) throws only NumberFormatException, so this one catch covers
        // every way the parse can fail and the constructor itself never fails because of bad text.
        try{
            // Accepts an optional leading sign followed by decimal digits, and the result is
            // unboxed to int. Examples: "2006" gives 2006, "050" gives 50, "-7" gives -7.
            // Surrounding spaces (" 50"), letters, a decimal point, an empty string, null, or a
            // value outside int range such as "3000000000" all throw NumberFormatException, which
            // leaves code at -1.
            code = Integer.valueOf(message);
        }catch(NumberFormatException nfe){
            // non-numeric error codes are reported as -1
        }
        // Reached on both paths, so the field always holds either the parsed value or the -1
        // fallback.
        this.code = code;
        // Every instance gets the same kind, ErrorCode3.TRANSACTION_ERROR; only the number and
        // text vary. The description is resolved now, so later changes to the bundle do not reach
        // an existing exception. Worked example: reply "2006" gives code 2006, which matches a
        // case below and yields that key's bundle text. Reply "1960" matches no case and gets the
        // default branch's formatted text with 1960 filled in.
        this.error = new ReceiptLineItem(ErrorCode3.TRANSACTION_ERROR, code, this.messageForCode(code));
    }

    /**
     * Declared as ErrorDetails, so the ReceiptLineItem built in the constructor is handed out
     * through that supertype.
     */
    protected ErrorDetails getErrorInfo(){
        // Returns the stored object itself, not a copy made here, and the same instance on every
        // call.
        return error;
    }

    /**
     * -1 means the reply was not a parsable int, or was literally "-1".
     */
    protected int getCode(){
        return this.code;
    }

    /**
     * Maps one code to its display text without touching any field, so calling it from the
     * constructor is not affected by field order. It is private, so no subclass can override it
     * and change what the constructor stores. Most branches fetch text from MessageBundle13's
     * shared instance by key; some return fixed string literals that never go through the bundle.
     */
    private String messageForCode(int code){
        // Every case returns, so nothing falls through, and the order of the labels does not
        // affect which one matches. The labels are not in numeric order and some ranges are split
        // across the switch, so search the whole switch before adding a code: a repeated label
        // will not compile.
        switch(code){
            // Codes 50 to 56 all look up the same key, so these seven codes produce identical
            // text; only getCode tells them apart.
            case 50:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonywania_operacji_przez_kase.");
            case 51:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonywania_operacji_przez_kase.");
            case 52:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonywania_operacji_przez_kase.");
            case 53:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonywania_operacji_przez_kase.");
            case 54:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonywania_operacji_przez_kase.");
            case 55:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonywania_operacji_przez_kase.");
            case 56:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_wykonywania_operacji_przez_kase.");
            // 382 to 384 form a small unbroken group; 381 and 385 are not listed and get the
            // default text.
            case 382:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.proba_wykonania_raportu_zerowego");
            case 383:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_raportu_dobowego.");
            case 384:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_rekordu_w_pamieci.");
            // Only 400 and 404 are handled here; 401 to 403 reach the default branch.
            case 400:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_wartosc");
            case 404:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wprowadzono_nieprawidlowy_kod_kontrolny");
            // 460 and 461 use two different keys; no neighbouring code is listed with them.
            case 460:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zegara_w_trybie_fiskalnym");
            case 461:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zegara_w_trybie_niefiskalnym");
            // 480 to 487 are handled without a gap, each with its own key.
            case 480:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Drukarka_juz_autoryzowana,_bezterminowo");
            case 481:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nie_rozpoczeto_jeszcze_autoryzacji");
            case 482:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Kod_juz_wprowadzony");
            case 483:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_wprowadzenia_blednych_wartosci");
            case 484:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Minal_czas_pracy_kasy,_sprzedaz_zablokowana");
            case 485:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_kod_autoryzacji");
            case 486:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blokada_autoryzacji._Wprowadz_kod_z_klawiatury.");
            case 487:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Uzyto_juz_maksymalnej_liczby_kodow");
            // Returns a literal instead of a bundle key, so this text stays the same whatever the
            // bundle contains.
            case 499:
                return "Aktywny protokół Thermal. Proszę zmienić protokół";
            // 323 sits out of numeric order, between 499 and 1950; the other handled codes in the
            // 300s are 360 to 365 and 382 to 384, found elsewhere in the switch.
            case 323: return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Funkcja_zablokowana_w_konfiguracji");
            // 1950 to 1959 are unbroken, 1960 is missing and goes to default, and 1961 to 1964
            // resume the group.
            case 1950:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_zakres_totalizerow_paragonu.");
            case 1951:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wplata_forma_platnosci_przekracza_max._wplate.");
            case 1952:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Suma_form_platnosci_przekracza_max._wplate.");
            case 1953:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Formy_platnosci_pokrywaja_juz_do_zaplaty.");
            case 1954:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wplata_reszty_przekracza_max._wplate.");
            // Uses the same key as 1952, so codes 1952 and 1955 show the same text.
            case 1955:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Suma_form_platnosci_przekracza_max._wplate.");
            case 1956:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_zakres_total.");
            case 1957:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_maksymalny_zakres_paragonu.");
            case 1958:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_zakres_wartosci_opakowan.");
            case 1959:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_zakres_wartosci_opakowan_przy_stornowaniu.");
            case 1961:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wplata_reszty_zbyt_duza");
            case 1962:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wplata_forma_platnosci_wartosci_0");
            // 1963 and 1964 return literals, unlike the bundle lookups around them.
            case 1963:
                return "Przekroczony zakres zaliczki";
            case 1964:
                return "Przekroczony zakres podstawowy zaliczki";
            // 1980 to 1985 form one unbroken group of bundle lookups.
            case 1980:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_zakres_kwoty_bazowej_rabatu/narzutu");
            case 1981:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_zakres_kwoty_po_rabacie_/_narzucie");
            case 1982:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_obliczania_rabatu/narzutu");
            case 1983:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wartosc_bazowa_ujemna_lub_rowna_0");
            case 1984:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wartosc_rabatu/narzutu_zerowa");
            case 1985:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wartosc_po_rabacie_ujemna_lub_rowna_0");
            // Only 1990 and 1991 are handled in this group; 1992 onward falls to default until
            // 2000.
            case 1990:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niedozwolone_stornowanie_towaru._Bledny_stan_transakcji.");
            case 1991:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niedozwolony_rabat/narzut._Bledny_stan_transakcji.");
            // 2000 is followed directly by 2002; 2001 is not listed and gets the default text.
            case 2000:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_pola_VAT.");
            case 2002:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_naglowka");
            case 2003:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zaprogramowany_naglowek");
            case 2004:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_aktywnych_stawek_VAT.");
            case 2005:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_trybu_transakcji.");
            case 2006:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_pola_cena_(_cena__0_)");
            case 2007:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_pola_ilosc_(_ilosc__0_)");
            case 2008:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_kwoty_total");
            case 2009:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_kwoty_total,_rowna_zero");
            case 2010:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_zakres_totalizerow_dobowych.");
            // 2020 returns a literal, while 2021 to 2049 are bundle lookups. Together with 2050 to
            // 2052 further down, every code from 2020 to 2052 is handled.
            case 2020:
                return "Zmiana daty niedozwolona";
            case 2021:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_ponownego_ustawienia_zegara.");
            case 2022:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zbyt_duza_roznica_dat");
            case 2023:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Roznica_wieksza_niz_godzina_w_trybie_uzytkownika_w_trybie_fiskalnym.");
            case 2024:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zly_format_daty_(np._13_miesiac_)");
            case 2025:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Data_wczesniejsza_od_ostatniego_zapisu_do_modulu");
            case 2026:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zegara.");
            case 2027:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczono_maksymalna_liczbe_zmian_stawek_VAT");
            case 2028:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_zdefiniowana_identycznych_stawek_VAT");
            case 2029:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledne_wartosci_stawek_VAT");
            case 2030:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_zdefiniowania_stawek_VAT_wszystkich_nieaktywnych");
            case 2031:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_pola_NIP.");
            case 2032:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_numeru_unikatowego_pamieci_fiskalnej.");
            case 2033:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Urzadzenie_w_trybie_fiskalnym.");
            case 2034:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Urzadzenie_w_trybie_niefiskalnym.");
            case 2035:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niezerowe_totalizery.");
            case 2036:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Urzadzenie_w_stanie_tylko_do_odczytu.");
            case 2037:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Urzadzenie_nie_jest_w_stanie_tylko_do_odczytu.");
            case 2038:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Urzadzenie_w_trybie_transakcji.");
            case 2039:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zerowe_totalizery.");
            case 2040:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_obliczen_walut,_przepelnienie_przy_mnozeniu_lub_dzieleniu.");
            case 2041:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_zakonczenia_pozytywnego_paragonu_z_wartoscia_0");
            case 2042:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledy_format_daty_poczatkowej");
            case 2043:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledy_format_daty_koncowej");
            case 2044:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_wykonania_raportu_miesiecznego_w_danym_miesiacu");
            case 2045:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Data_poczatkowa_pozniejsza_od_biezacej_daty");
            case 2046:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Data_koncowa_wczesniejsza_od_daty_fiskalizacji");
            case 2047:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Numer_poczatkowy_lub_koncowy_rowny_zero");
            case 2048:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Numer_poczatkowy_wiekszy_od_numeru_koncowego");
            case 2049:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Numer_raportu_zbyt_duzy");
            // The 700s are handled with gaps: 707 to 712, 725, 736, 737, 742 to 744 and 749 to 751
            // are absent and go to default; 752 is the highest handled code.
            case 700:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_adres_IP");
            case 701:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_numeru_tonu");
            case 702:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_dlugosci_impulsu_szuflady");
            case 703:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_stawki_VAT");
            case 704:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_czasu_wylogowania");
            case 705:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_czasu_uspienia");
            case 706:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_czasu_wylaczenia");
            case 713:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledne_parametry_konfiguracji");
            case 714:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_wartosc_kontrastu_wyswietlacza");
            case 715:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_wartosc_podswietlenia_wyswietlacza");
            case 716:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_wartosc_czasu_zaniku_podswietlenia");
            case 717:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Za_dluga_linia_naglowka_albo_stopki");
            case 718:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_konfiguracja_komunikacji");
            case 719:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_konfiguracja_protokolu_kom.");
            case 720:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_identyfikator_portu");
            case 721:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_numer_tekstu_reklamowego");
            case 722:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Podany_czas_wychodzi_poza_wymagany_zakres");
            case 723:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Podana_data/czas_niepoprawne");
            case 724:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Inna_godzina_w_roznicach_czasowych_023");
            case 726:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_zawartosc_tekstu_w_linii_wyswietlacza");
            case 727:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_wartosc_dla_przewijania_na_wyswietlaczu");
            case 728:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_konfiguracja_portu");
            case 729:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_konfiguracja_monitora_transakcji");
            case 730:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Port_zajety_przez_komputer");
            case 731:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Port_zajety_przez_TCP/IP");
            case 732:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Port_zajety_przez_monitor");
            case 733:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Port_zajety");
            case 734:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Port_zajety_przez_tunelowanie");
            case 735:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Port_zajety_przez_odczyt_KE");
            case 738:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowa_konfiguracja_Ethernetu");
            case 739:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowy_typ_wyswietlacza");
            case 740:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Dla_tego_typu_wyswietlacza_nie_mozna_ustawic_czasu_zaniku_podswietlenia");
            case 741:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wartosc_czasu_spoza_zakresu");
            case 745:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_numer_strony_kodowej");
            case 746:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_konfiguracja_ramki_monitora_transakcji");
            case 747:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.DHCP_aktywne._Funkcja_niedostepna");
            case 748:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.DHCP_dozwolone_tylko_przy_transmisji_ethernet");
            case 752:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Protokol_Thermal_jest_niedostepny_po_interfejsie_TCP/IP");
            // The keys for 10 and 30 carry their own number, so the code appears in the text
            // without any formatting step.
            case 10:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_nietypowy_-_rezygnacja,_przerwanie_funkcji_(10)");
            case 30:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_nietypowy_-_rezygnacja,_przerwanie_funkcji_(30)");
            // 363 is handled here, apart from its neighbours: 360 to 362 and 364 to 365 appear
            // near the end of the switch, and together they cover 360 to 365 with no gap.
            case 363:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Uplynal_czas_na_odpowiedz_od_klucza");
            // 1000 and 1001 open the 1000 to 1045 range. Its other cases are in two later blocks,
            // 1006 with 1008 to 1045, and then 1002 to 1005 with 1007. Together every code from
            // 1000 to 1045 is handled.
            case 1000:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_fatalny_modulu_fiskalnego.");
            case 1001:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wypieta_pamiec_fiskalna");
            // 820, 821 and 857 stand alone; the codes between them are not listed.
            case 820:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Negatywny_wynik_testu");
            case 821:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_testowanej_opcji_w_konfiguracji");
            case 857:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_pamieci_na_inicjalizacje_bazy_drukarkowej");
            // Continues the 2020 block above. 2053, 2059, 2061, 2065, 2066, 2068, 2069 and 2071 to
            // 2079 are not listed, and 2080 and 2081 close this part.
            case 2050:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Data_poczatkowa_pozniejsza_od_daty_koncowej");
            case 2051:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_pamieci_w_buforze_tekstow.");
            case 2052:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_pamieci_w_buforze_transakcji");
            case 2054:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Formy_platnosci_nie_pokrywaja_kwoty_do_zaplaty_lub_reszty");
            case 2055:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_linia");
            case 2056:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Tekst_pusty");
            case 2057:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_rozmiar");
            case 2058:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_liczba_linii.");
            case 2060:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_stan_transakcji");
            case 2062:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Jest_wydrukowana_czesc_jakiegos_dokumentu");
            case 2063:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_parametru");
            case 2064:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_rozpoczecia_wydruku_lub_transakcji");
            case 2067:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_ustawien_konfiguracyjnych_wydrukow_/_drukarki");
            case 2070:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Data_przegladu_wczesniejsza_od_systemowej");
            case 2080:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieparzysta_liczba_danych_w_formacie_HEX");
            case 2081:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niepoprawna_wartosc_dla_formatu_HEX");
            // These four cases return literals. 2092 is missing between them, and 2082 to 2089
            // before them reach default as well.
            case 2090:
                return "Raport rozliczeniowy - brak nośnika";
            case 2091:
                return "Raport rozliczeniowy - nośnik nieprawidłowy";
            case 2093:
                return "Raport rozliczeniowy - nośnik nie do zapisu";
            case 2094:
                return "Występuje forma płatności jako reszta";
            // 2101 to 2108 are unbroken and 2110 follows; 2109 is not listed.
            case 2101:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zapelnienie_bazy");
            case 2102:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Stawka_nieaktywna");
            case 2103:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowa_stawka_VAT");
            case 2104:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_nazwy");
            case 2105:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_przypisania_stawki");
            case 2106:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Towar_zablokowany_przez_drukarke_(nie_mozna_sprzedac_tego_towaru_w_takiej_stawce_VAT)");
            case 2107:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nie_znaleziono_w_bazie_drukarkowej");
            case 2108:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Baza_nie_jest_zapelniona");
            case 2110:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_autoryzacji");
            // 2501 to 2509 are unbroken, with 2509 returning a literal; 2510 to 2520 reach
            // default.
            case 2501:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_identyfikator_raportu");
            case 2502:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_identyfikator_linii_raportu");
            case 2503:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_identyfikator_naglowka_raportu");
            case 2504:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zbyt_malo_parametrow_raportu");
            case 2505:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Raport_nie_rozpoczety");
            case 2506:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Raport_rozpoczety");
            case 2507:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_identyfikator_komendy");
            case 2508:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_wydrukowania_szerokiej_formatki_na_papierze_57mm");
            case 2509:
                return "Maska zakrywa zbyt dużo tekstu";
            case 2521:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Raport_juz_rozpoczety");
            // Looks up the same key as 2505, so codes 2505 and 2522 give the same text; 2521 uses
            // a different key from 2506.
            case 2522:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Raport_nie_rozpoczety");
            case 2523:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_stawka_VAT");
            case 2532:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_liczba_kopii_faktur");
            case 2533:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Pusty_numer_faktury");
            case 2534:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_format_wydruku");
            // Only 2600 and 2601 are handled in the 2600s.
            case 2600:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_typ_rabatu/narzutu");
            case 2601:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wartosc_rabatu/narzutu_spoza_zakresu");
            // 2701 to 2706 are unbroken, then 2710 and 2712; 2707 to 2709 and 2711 go to default,
            // and 2712 returns a literal.
            case 2701:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_identyfikatora_stawki_podatkowej.");
            case 2702:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_identyfikator_dodatkowej_stopki.");
            case 2703:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczona_liczba_dodatkowych_stopek.");
            case 2704:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Zbyt_slaby_akumulator.");
            case 2705:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_identyfikator_typu_formy_platnosci.");
            case 2706:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_zasilacza");
            case 2710:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Usluga_o_podanym_identyfikatorze_nie_jest_uruchomiona");
            case 2712:
                return "Wartość czasu poza zakresem";
            // 2801 to 2809 are bundle lookups and 2810 returns a literal, so the whole run up to
            // 2810 is handled.
            case 2801:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_wartosci_rabatu/narzutu");
            case 2802:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_wartosci_linii_sprzedazy");
            case 2803:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_wartosci_opakowania");
            case 2804:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_wartosci_formy_platnosci");
            case 2805:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_wartosci_fiskalnej");
            case 2806:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_wartosci_opakowan_dodatnich");
            case 2807:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_wartosci_opakowan_ujemnych");
            case 2808:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_wartosci_wplaconych_form_platnosci");
            case 2809:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_wartosci_reszt");
            case 2810:
                return "Próba zakończenia rozliczenia opakowań przyjętych z wartościami 0 (przyjetych i wydanych)";
            // Only 2851 and 2852 are handled in this span.
            case 2851:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_stornowania,_bledna_ilosc");
            case 2852:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_stornowania,_bledna_wartosc");
            // The 2900s have gaps: 2904, 2905, 2909, 2910, 2912, 2914 and 2919 to 2929 are absent
            // and go to default.
            case 2900:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Stan_kopii_elektronicznej_nie_pozwala_na_wydrukowanie_tego_dokumentu");
            case 2901:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_nosnika_lub_operacja_na_nosniku_trwa");
            case 2902:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nosnik_nie_jest_poprawnie_zweryfikowany");
            case 2903:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Pamiec_podreczna_kopii_elektronicznej_zawiera_zbyt_duza_ilosc_danych");
            case 2906:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Uszkodzony_bufor_kopii_elektronicznej._Nie_powinien_byc_tutaj_level_SDN");
            case 2907:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_nosnika");
            case 2908:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nosnik_nieprawidlowy_-_nieodpowiedni_dla_wybranej_operacji");
            case 2911:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_pliku_na_nosniku");
            case 2913:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowy_wynik_testu");
            case 2915:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Pusta_pamiec_podreczna");
            case 2916:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Trwa_weryfikacja_nosnika");
            case 2917:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_typ_dokumentu");
            case 2918:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Dane_niedostepne_(nieaktualne)");
            // Returns a literal and is the only handled code from 2919 to 2929 and up to 3050.
            case 2930:
                return "Nie znaleziono dokumentu";
            // 3051 to 3056 are unbroken bundle lookups.
            case 3051:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nie_mozna_zmienic_dwa_razy_waluty_ewidencyjnej_po_raporcie_dobowym");
            case 3052:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_ustawienia_juz_ustawionej_waluty");
            case 3053:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_nazwa_waluty");
            case 3054:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Automatyczna_zmiana_waluty");
            case 3055:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledna_wartosc_licznika_kursu");
            case 3056:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczono_maksymalna_liczbe_zmian_walut");
            // 3080 is handled, 3081 to 3083 are not, then 3084 and 3085 follow.
            case 3080:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_zdefiniowania_stawek_VAT_ze_stara_data");
            case 3084:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Automatyczna_zmiana_stawek_VAT");
            case 3085:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_pola_daty");
            // 3090 to 3092 are unbroken bundle lookups.
            case 3090:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowy_kod_autoryzacji_formatki");
            case 3091:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Autoryzacja_formatki_zablokowana");
            case 3092:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Formatka_zablokowana");
            // 3100 and 3101 go through the bundle, while 3102 to 3107 below return literals.
            case 3100:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_parametru_autoryzacji_fiskalizacji");
            case 3101:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowy_kod_autoryzacji_fiskalizacji");
            case 3102:
                return "za krótka nazwa parametru destination";
            case 3103:
                return "za krótka nazwa parametru transition";
            case 3104:
                return "niedozwolone znaki w porcie docelowym";
            case 3105:
                return "niedozwolone znaki w porcie tranzytowym";
            case 3106:
                return "błędne parametry w bloku 1";
            case 3107:
                return "błędne parametry w bloku 2";
            // 3110 stands alone between 3107 and 3200.
            case 3110:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_napiecia_szuflady");
            // 3200 to 3210 are handled except 3204, which reaches default.
            case 3200:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Proba_wydruku_pustego_kodu");
            case 3201:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Kod_przekracza_obszar_papieru");
            case 3202:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowa_wartosc_skali_wydruku");
            case 3203:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieprawidlowa_wartosc_parametru_Y2X_ratio");
            case 3205:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Kod_przekracza_dopuszczalny_obszar_pamieci");
            case 3206:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Strumien_wejsciowy_przekracza_dopuszczalna_dlugosc");
            case 3207:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Liczba_kolumn_poza_zakresem");
            case 3208:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Liczba_wierszy_poza_zakresem");
            case 3209:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Poziom_korekcji_bledow_poza_zakresem");
            case 3210:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Liczba_pikseli_na_modul_poza_zakresem");
            // 3220 to 3222 are unbroken bundle lookups.
            case 3220:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieobslugiwany_typ_kodu_kreskowego");
            case 3221:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu_kodu_kreskowego");
            case 3222:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_odczytu_kodu_kreskowego");
            // 3250 to 3258 are unbroken bundle lookups.
            case 3250:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Numer_grafiki_poza_zakresem");
            case 3251:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_grafiki_w_slocie");
            case 3252:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Grafika_tylko_do_odczytu");
            case 3253:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niepoprawny_rozmiar_grafiki");
            case 3254:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczony_rozmiar_pamieci_przeznaczony_na_grafike");
            case 3255:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu_grafiki_na_kopie_elektroniczna");
            case 3256:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu_grafiki");
            case 3257:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Poziom_drukowalnosci_grafik_z_kopii_poza_zakresem");
            case 3258:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niepoprawny_rozmiar_danych");
            // 3280 to 3283 all return literals, so their text is the same whatever the bundle
            // holds.
            case 3280:
                return "tryb pracy już zaprogramowany";
            case 3281:
                return "tryb pracy poza zakresem";
            case 3282:
                return "Błąd zapisu trybu pracy";
            case 3283:
                return "Błędny kod zmiany trybu pracy";
            // Resumes the 1000s range begun at 1000 and 1001: 1006, then 1008 to 1045 with no gap.
            // 1002 to 1005 and 1007 follow later.
            case 1006:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_w_drugim_bloku_kontrolnym");
            case 1008:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_inicjalizacji_adresu_startowego");
            case 1009:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Adres_startowy_zainicjalizowany");
            case 1010:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Numer_unikatowy_juz_zapisany");
            case 1011:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_numeru_w_trybie_fiskalnym");
            case 1012:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu_numeru_unikatowego");
            case 1013:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przepelnienie_numerow_unikatowych");
            case 1014:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_jezyk_w_numerze_unikatowym");
            case 1015:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wiecej_niz_jeden_NIP");
            case 1016:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Drukarka_w_trybie_do_odczytu_bez_rekordu_fiskalizacji");
            case 1017:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczono_liczbe_zerowan_RAM");
            case 1018:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przekroczono_liczbe_raportow_dobowych");
            case 1019:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_numeru_unikatowego");
            case 1020:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_statystyk_z_RD.");
            case 1021:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_odczytu_danych_z_NVR_do_weryfikacji_FM");
            case 1022:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu_danych_z_NVR_do_weryfikacji_FM");
            case 1023:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Pamiec_fiskalna_jest_mala_1Mb_zamiast_2Mb");
            case 1024:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nie_zainicjalizowany_obszar_danych_w_pamieci_fiskalnej");
            case 1025:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_format_numeru_unikatowego");
            case 1026:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Za_duzo_blednych_blokow_w_FM");
            case 1027:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_oznaczenia_blednego_bloku");
            case 1028:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Rekord_w_pamieci_fiskalnej_nie_istnieje_-_obszar_pusty");
            case 1029:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Rekord_w_pamieci_fiskalnej_z_data_pozniejsza_od_poprzedniego");
            case 1030:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_odczytu_skrotu_raportu_dobowego");
            case 1031:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu_skrotu_raportu_dobowego");
            case 1032:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_odczytu_informacji_o_weryfikacji_skrotu_raportu_dobowego");
            case 1033:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu_informacji_o_weryfikacji_skrotu_raportu_dobowego");
            case 1034:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_odczytu_etykiety_nosnika");
            case 1035:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu_etykiety_nosnika");
            case 1036:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Niezgodnosc_danych_kopii_elektronicznej");
            case 1037:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledne_dane_w_obszarze_bitow_faktur,_brak_ciaglosci,_zaplatany_gdzies_bit_lub_podobne");
            case 1038:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_w_obszarze_faktur._Obszar_nie_jest_pusty");
            case 1039:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Brak_miejsca_na_nowe_faktury");
            case 1040:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Suma_faktur_z_raportow_dobowych_jest_wieksza_od_licznika_faktur");
            case 1041:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_w_obszarze_ID_modulu_kopii");
            case 1042:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu_ID_modulu_kopii");
            case 1043:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Obszar_ID_modulu_kopii_zapelniony");
            case 1044:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nieudana_fiskalizacja");
            // The last code of the 1000 to 1045 run returns a literal, unlike the lookups before
            // it.
            case 1045:
                return "Data i czas wcześniejsze od daty ostatniego zapisu do pamięci fiskalnej";
            // 1004, 1003 and 1002 are listed in falling order; with 1005 and 1007 below they
            // complete 1000 to 1045.
            case 1004:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledne_sumy_kontrolne");
            case 1003:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_nie_ujety_w_specyfikacji_bios");
            case 1002:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_zapisu");
            // 364 and 365 use two different keys and fill in the 360 to 365 range begun with 363
            // above.
            case 364:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledne_haslo_w_sensie_niezgodnosci_z_poprawnoscia_skladniowa");
            case 365:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledne_haslo_w_sensie_niezgodnosci_z_tym_z_bazy");
            // 1007 and 1005 are the last members of the 1000 to 1045 range to be handled.
            case 1007:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Bledny_id_rekordu");
            case 1005:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_w_pierwszym_bloku_kontrolnym");
            // 1050 to 1052 and 1061 return literals; 1046 to 1049 and 1053 to 1060 are not listed
            // and go to default.
            case 1050:
                return "Przekroczona liczba zapisów trybu pracy";
            case 1051:
                return "Obszar konfiguracji trybów pracy jest pusty";
            case 1052: return "Błąd odczytu trybu pracy";
            case 1061: return "Niewłaściwy tryb pracy";
            // 500 to 503 are all handled but listed as 502, 503, 500, 501, so check all four
            // before adding one.
            case 502:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przepelnienie_stanu_kasy");
            case 503:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Wartosc_stanu_kasy_po_wyplacie_staje_sie_ujemna_(przyjmuje_sie_stan_zerowy_kasy)");
            case 500:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przepelnienie_statystyki_minimalnej");
            case 501:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Przepelnienie_statystyki_maksymalnej");
            // 360 to 362 complete the 360 to 365 range together with 363, 364 and 365 above.
            case 360:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Znaleziono_zwore_serwisowa");
            case 361:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Nie_znaleziono_zwory");
            case 362:
                return MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Blad_weryfikacji_danych_klucza");
            // Catches every unlisted code, including the -1 fallback for unparsable text and any
            // negative number.
            default:
                // The bundle text for this key serves as the format pattern and the code is its
                // one argument, so the pattern decides where the number goes. String.format
                // ignores unused arguments, so a pattern without %d would drop the number. Worked
                // example: reply "abc" gives -1, which is substituted into the pattern. %d follows
                // the default locale's digit conventions.
                return String.format(MessageBundle13.getInstance().getString("TFiscalPrinterCombo101.Drukarka_przyslala_nieznany_kod_bledu_%d"),code);
        }
    }

    /**
     * Throwable.getLocalizedMessage and toString call getMessage by default, so they also show
     * this text rather than the null detail message.
     */
    @Override
    public String getMessage(){
        // Reads the text from the stored item instead of a separate field, so this always matches
        // what getErrorInfo reports.
        return this.error.getText();
    }
}
