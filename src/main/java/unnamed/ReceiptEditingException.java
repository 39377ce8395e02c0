/*
 * Holds a ReceiptError code with an optional detail text, an exceeded limit value and a cause, and
 * builds the user-facing text only when getMessage is called. The constructors just store fields.
 * getMessage asks buildMessage for a base text. In that text a non-empty detail beats
 * customMessage, which beats the bundle text chosen by the code. getMessage then appends the
 * cause's message when it adds something new. getErrorType and isCancelledByUser expose the code
 * itself, so code that catches this exception can branch without parsing the text.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

//=====================================================================================================================

public class ReceiptEditingException extends Exception
{

//---------------------------------------------------------------------------------------------------------------------

  // pole z wiadomoscia niestandardowa (jesli niepusta i brak detalu, ma pierwszenstwo przed wiadomoscia wynikajaca z kodu bledu)
  private String customMessage = "";

  // pole z wiadomoscia detaliczna     
  private String detail = "";
  
  // pole z limitem przekroczonym
  private INumber limitValue = null;     

  // pole z kodem bledu
  private ReceiptError errorType = ReceiptError.NONE;

//---------------------------------------------------------------------------------------------------------------------


/**
 * konstruktor z parametrem typu bledu
 * @param error - kod bledu, ktory ma byc reprezentowany przez wyjatek
 */
  public ReceiptEditingException( ReceiptError error )
  {
    // Detail stays empty, so the message comes from the code's case in buildMessage. A null error
    // is accepted here, but it makes that switch throw NullPointerException once the message is
    // built with no detail.
    errorType = error;
  }

//---------------------------------------------------------------------------------------------------------------------


/**
 * konstruktor z parametrem typu bledu oraz wartoscia limitu
 * @param error - kod bledu, ktory ma byc reprezentowany przez wyjatek
 * @param limitValue - wartosc limitu przekroczona
 */
  public ReceiptEditingException( ReceiptError error, INumber limitValue )
  {
    // Only this constructor fills limitValue, and only the MAX_RECEIPT_VALUE_CANNOT_BE_EXCEEDED
    // branch reads it; with any other code the value is kept but never appears in the text.
    errorType = error;
    // A null limitValue is allowed and gives the same message as the one-argument constructor.
    this.limitValue = limitValue;
  }

//---------------------------------------------------------------------------------------------------------------------

/**
 * konstruktor z parametrem typu bledu przekazujacy tez tekst szczegolowy
 * @param aErrorType - kod bledu, ktory ma byc reprezentowany przez wyjatek
 * @param aDetail - tekst szczegolowy
 */    
  public ReceiptEditingException( ReceiptError aErrorType, String aDetail )
  {
    // With a non-empty aDetail the code no longer affects the message, because buildMessage
    // returns detail before it reaches the switch; the code still drives getErrorType and
    // isCancelledByUser.
    errorType = aErrorType;
    // new String(aDetail) throws NullPointerException for null, which keeps detail non-null; an
    // empty string leaves the code's predefined text in force.
    detail = new String( aDetail );
  }

//---------------------------------------------------------------------------------------------------------------------


/**
 * konstruktor z parametrem typu bledu przekazujacy tez cause
 * @param error - kod bledu, ktory ma byc reprezentowany przez wyjatek
 * @param cause - obiekt wyjatku, ktory wywolal ten wyjatek
 */
  public ReceiptEditingException( ReceiptError error, Throwable cause )
  {
    // Throwable(Throwable) also sets Throwable's own message to cause.toString(), but the
    // getMessage override never reads it; the cause's message reaches the text only through
    // getMessage's append step.
    super( cause );
    errorType = error;    
  }

//---------------------------------------------------------------------------------------------------------------------


/**
 * konstruktor z parametrem typu bledu przekazujacy tez cause
 * @param error - kod bledu, ktory ma byc reprezentowany przez wyjatek
 * @param cause - obiekt wyjatku, ktory wywolal ten wyjatek
 * @param aDetail - tekst szczegolowy
 */
  public ReceiptEditingException( ReceiptError error, Throwable cause, String aDetail )
  {
    // A non-empty detail replaces the code text, and getMessage still appends the cause's message
    // after it unless the two are equal.
    super( cause );
    errorType = error;
    // Same null rule as the detail-only constructor: a null aDetail makes this line throw
    // NullPointerException instead of constructing the exception.
    detail = new String( aDetail );
  }

//---------------------------------------------------------------------------------------------------------------------

/**
 * pobieranie wiadomosci tekstowej o bledzie
 * metoda zwraca 'customowa' wiadomosc o bledzie o ile taka byla ustawiona,
 * w przeciwnym razie pobierana jest wiadomosc predefiniowa wskazana przez kod bledu
 * @return - zwraca wiadomosc o bledzie
 */
  @Override
  public String getMessage()
  {
    // The base text is detail, else customMessage, else the code's predefined text, else an empty
    // string.
    String lMessage = buildMessage();

    // The cause's message is appended after a "\n\r" separator only when it exists and differs
    // from the base text, so wrapping an exception whose message equals the detail does not print
    // it twice. Example: detail "Timeout" with a cause message "Connection reset" gives
    // "Timeout\n\rConnection reset"; a cause message "Timeout" leaves just "Timeout". With an
    // empty base and a cause message "X", the result starts with the separator: "\n\rX".
    if ((getCause() != null) && (getCause().getMessage() != null) && (!getCause().getMessage().equals(lMessage)))
      lMessage += "\n\r" + getCause().getMessage();

    // Throwable's default getLocalizedMessage returns getMessage, and toString uses
    // getLocalizedMessage, so both show this combined text.
    return lMessage;
  }

  //---------------------------------------------------------------------------------------------------------------------
  
  /**
   * budowanie wiadomosci o bledzie
   * @return - wiadomosc o bledzie (string)
   */
  private String buildMessage()
  {
    // jesli jest ustawiony detal, to traktujemy go jako wiadomosc
    if( detail.length() > 0 )
        return new String(detail);
    // jesli jest ustawiony customMessage, to go uzywamy jako wiadomosc
    else if( customMessage.length() != 0 )
        return new String(customMessage);

    // pobieramy predefiniowana wiadomosc na podstawie errorType
    switch (errorType)
    {
      // This case is only reached with an empty detail, because a non-empty one was returned
      // above, so NONE always yields an empty base text.
      case NONE:
        return new String(detail);
      // From here each case maps one code to one fixed bundle key, looked up afresh on every call;
      // a code without a case falls to the empty string after the switch.
      case CASH_DOCUMENT_CREATION_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_utworzenia_dokumentu_wplaty_wyplaty");
      case CASH_DOCUMENT_ZERO_VALUE_NOT_ALLOWED:
        return Messages.getBundle().getString("EReceiptEditingException.Wartosc_dokumentu_nie_moze_byc_zerowa");
      case CASH_DOCUMENT_PRINT_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_wydruku_dokumentu");
      case CASH_DOCUMENT_DB_SAVE_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_zapisu_dokumentu");
      case STORNO_ITEM_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_stornowania_pozycji_paragonu");
      case STORNO_ITEM_CANNOT_BE_EDITED:
        return Messages.getBundle().getString("EReceiptEditingException.Pozycja_wystornowana_nie_moze_byc_edytowana");
      case RECEIPT_ITEM_STORNO_NOT_ALLOWED:
        return Messages.getBundle().getString("EReceiptEditingException.Usuniecie_pozycji_paragonu_niedozwolone");
      case ITEM_NOT_FOUND:
        return Messages.getBundle().getString("EReceiptEditingException.Pozycja_paragonu_nie_zostala_znaleziona");
      case ITEM_PRODUCT_QUANTITY_READ_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_odczytu_ilosci_produktu_w_pozycji_paragonu");
      case ITEM_VATRATE_NOT_FOUND:
        return Messages.getBundle().getString("EReceiptEditingException.Stawka_vat_dla_pozycji_nie_zostala_znaleziona");
      case DISCOUNT_NOT_POSSIBLE_FOR_SOME_ITEMS:
        return Messages.getBundle().getString("EReceiptEditingException.Dla_niektorych_pozycji_ustawienie_rabatu_w_podanej_wysokosci_bylo_niemozliwe");
      case STOCK_RELEASE_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_odblokowywania_stanu_towaru");
      case RECEIPT_ACCEPT_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_zatwierdzania_paragonu");
      case CUSTOMER_NOT_SET_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Do_paragonu_musi_byc_przypisany_klient");
      // No item number is stored in the exception, so this text cannot name the offending one;
      // passing the number as detail replaces this text instead of adding to it.
      case ITEM_NUMER_OUT_OF_RANGE: 
        return Messages.getBundle().getString("EReceiptEditingException.Numer_pozycji_spoza_dopuszczalnego_zakresu");
      case ITEM_SET_PRODUCT_BY_BARCODE_ERROR: 
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_wybierania_produktu_po_kodzie_kreskowym");
      case ITEM_READ_PRODUCTINFO_BY_BARCODE_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_odczytu_danych_towaru_po_kodzie_kreskowym");
      case ITEM_PRODUCT_PROPERTY_CREATION_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Nie_mozna_utworzyc_wlasnosci_Produktu_dla_edytora_pozycji_paragonu");
      case ITEM_SET_QUANTITY_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_ustalania_ilosci_produktu_w_pozycji_paragonu");
      case ITEM_VAT_RATE_PROPERTY_CREATION_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Nie_mozna_utworzyc_własnosci_Stawki_Vat_dla_edytora_pozycji_paragonu");
      case ITEM_SET_PRICE_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_ustalania_ceny_produktu_w_pozycji_paragonu");
      case ITEM_SET_DISCOUNT_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_ustalania_rabatu_w_pozycji_paragonu");
      case ITEM_PRODUCT_NOT_FOUND:
        return Messages.getBundle().getString("EReceiptEditingException.Produkt_nie_przypisany_do_pozycji_paragonu");
      case ITEM_STOCK_LOCK_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_blokowania_stanu_towaru");
      case ITEM_STOCK_UNLOCK_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_odblokowania_stanu_towaru");
      case ITEM_ALREAD_PRINTED:
        return Messages.getBundle().getString("EReceiptEditingException.Pozycja_paragonu_zostala_juz_wydrukowana");
      case ITEM_VALUE_CANNOT_BE_ZERO:
        return Messages.getBundle().getString("EReceiptEditingException.Wartosc_pozycji_paragonu_nie_moze_byc_rowna_0_zmiany_nie_zostaly_zapisane");
      case ITEM_FISCAL_VERIFICATION_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_weryfikacji_poprawnosci_linii_przez_drukarke_fiskalna");
      case ITEM_SET_TO_RECEIPT_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Nie_mozna_zapisac_pozycji_paragonu");
      case RECEIPT_VALUE_NUMBER_OUT_OF_RANGE:
        return Messages.getBundle().getString("EReceiptEditingException.Nieprawidlowy_numer_waluty");
      case CHANGE_IN_CURRENCY_NOT_ALLOWED:
        return Messages.getBundle().getString("EReceiptEditingException.Nie_wolno_wydawac_reszty_w_tej_walucie");
      case OPERATOR_SHIFT_OPEN_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_otwierania_zmiany_operatora");
      // No required precision is stored either, so this text is generic; of all the cases, only
      // the maximum-receipt-value case uses a stored value.
      case ITEM_QUANTITY_PRECISSION_NOT_COMPATIBLE:
        return Messages.getBundle().getString("EReceiptEditingException.Precyzja_ilosci_nie_jest_zgodna_z_wymagana_przez_jednostke_miary");
      case ITEM_BARCODE_NOT_FOUND:
        return Messages.getBundle().getString("EReceiptEditingException.Kod_kreskowy_nie_zostal_znaleziony");
      case RECEIPT_SET_OPERATOR_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_przypisywania_operatora_do_paragonu");
      case STORNO_ITEM_TYPE_INCORRECT:
        return Messages.getBundle().getString("EReceiptEditingException.Nieprawidlowy_typ_pozycji_stornowanej");
      case LAST_ITEM_ALREADY_STORNED:
        return Messages.getBundle().getString("EReceiptEditingException.Ostatnia_pozycja_na_paragonie_zostala_juz_wystornowana");
      case RECEIPT_EDITOR_BAD_CLASS:
        return Messages.getBundle().getString("EReceiptEditingException.Nieprawidlowa_klasa_obiektu_edytora_paragonu");
      case ITEM_SET_PRODUCT_FROM_LIST_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_wybierania_produktu_z_listy");
      case FISCAL_PRINT_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_wydruku_na_drukarce_fiskalnej");
      case DISCOUNT_ALREADY_SET_FOR_CUSTOMERCARD:
        return Messages.getBundle().getString("EReceiptEditingException.Rabat_juz_udzielony_na_karte_klienta_zmiana_niemozliwa");
      case CUSTOMER_ONCE_SET_CANOT_BE_CHANGED:
        return Messages.getBundle().getString("EReceiptEditingException.Przypisanie_klienta_do_paragonu_nie_moze_byc_usuniete_ani_zmienione");
      case PREPAID_OPERATION_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_obslugi_doladowan_rachunkow")+detail;
      case PREPAID_OPERATION_NOT_ALLOWED:
        return Messages.getBundle().getString("EReceiptEditingException.Niedozwolona_operacja_prepaid")+detail;
      case PREPAID_ADD_POSITION_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_edycji_doladowania_rachunku")+detail;
      // This code has its own key, separate from OPERATOR_SHIFT_OPEN_ERROR, so the two shift-open
      // failures differ in text as well as by code.
      case OPERATOR_SHIFT_OPEN_ERROR_ANOTHER_IS_LOGIN:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_otwierania_zmiany_operatora_Inny_operator_ma_otwarta_zmiane")+detail;
      case LOYALTY_COUPON_ADD_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_dodawania_kodu_kuponu_rabatowego");
      case ITEM_EDITION_PERMITTED:
        return Messages.getBundle().getString("EReceiptEditingException.Edycja_paragonu_zabroniona_Zapisz_lub_anuluj_ten_paragon");
      case PREPAIDSERVICE_NOT_DEFINED:
        return Messages.getBundle().getString("EReceiptEditingException.Obiekt_obslugujacy_prepaidy_nie_zostal_zdefiniowany");
      case ITEM_CLOSED_AND_ZERO_PRICE:
        return Messages.getBundle().getString("EReceiptEditingException.Nie_mozna_sprzedac_towaru_z_cena_zerowa_i_zamknieta");
      case CUSTOMER_CANNOT_BE_NULL:
        return Messages.getBundle().getString("EReceiptEditingException.Klient_nie_moze_byc_nieprzypisany");
      case CUSTOMER_CARD_CODE_NOT_ACCEPTED:
        return Messages.getBundle().getString("EReceiptEditingException.Podana_karta_klienta_nie_zostala_znaleziona");
      case NO_DEFAULT_CURRENCY_FOUND:
        return Messages.getBundle().getString("EReceiptEditingException.Zadna_waluta_nie_jest_waluta_domyslna");
      case RECEIPTLIST_SYSTEM_NUMBER_READ_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_odczytu_numeru_systemowego_rachunku");
      case RECEIPTLIST_READ_LIST_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_odczytywania_listy_z_bazy");
      case RECEIPTLIST_READ_RECEIPT_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_odczytu_paragonu_z_bazy");
      case RECEIPT_CANNOT_BE_NULL:
        return Messages.getBundle().getString("EReceiptEditingException.Paragon_nie_moze_byc_nieprzypisany");
      case NONZERO_CARD_PAYMENT:
        return Messages.getBundle().getString("EReceiptEditingException.Paragon_ma_niezerowa_kwote_zaplacona_karta");
      case RECEIPT_ALREADY_PRINTED:
        return Messages.getBundle().getString("EReceiptEditingException.Paragon_zostal_juz_wydrukowany");
      case CUSTOMER_CARD_EXPIRED:
        return Messages.getBundle().getString("EReceiptEditingException.Waznosc_karty_wygasla");
      case DISCOUNT_TYPE_CANNOT_BE_CHANGED:
        return Messages.getBundle().getString("EReceiptEditingException.Rodzaj_rabatu_nie_moze_byc_zmieniony");
      case SCALE_RECEIPT_READ_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_odczytu_bonu_z_serwera_wag");
      case ITEM_SET_MULTI_BARCODE_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Nie_mogl_byc_dokonany_wybor_pomiedzy_towarami_o_tym_samym_kodzie_kreskowym");  
      // Lot shortage and missing lots use separate codes and keys, so getErrorType tells them
      // apart without reading the text.
      case ITEM_LOT_UNSUFFICIENT_QUANTITY:
        return Messages.getBundle().getString("EReceiptEditingException.Niewystarczajaca_ilosc_towaru_w_partii");
      case ITEM_LOT_NO_LOTS:
        return Messages.getBundle().getString("EReceiptEditingException.Brak_partii_towaru_do_rozliczenia");  
      case LOYALTY_NEW_CUSTOMER_ACTION_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_dodawania_nowego_klienta_do_paragonu");
      case RECEIPT_CREATION_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_tworzenia_nowego_paragonu");
      case REFUND_WHEN_COUPON_NOT_POSSIBLE:
        return Messages.getBundle().getString("EReceiptEditingException.Zwrot_do_paragonu_nie_jest_mozliwy_gdy_byla_platnosc_bonem") ;
      case ITEM_PRODUCTSET_READ_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_odczytu_zestawu_towaru") ;
      case RECEIPT_EDITOR_MODE_CANNOT_BE_CHANGED:
        return Messages.getBundle().getString("EReceiptEditingException.Tryb_edycji_nie_moze_byc_zmieniony");    
      // The braces give lMessage its own scope; without them it would share the switch body's
      // scope with every other case.
      case MAX_RECEIPT_VALUE_CANNOT_BE_EXCEEDED:
        {
          String lMessage = Messages.getBundle().getString("EReceiptEditingException.Nie_mozna_przekroczyc_maksymalnej_wartosci_paragonu");
          // Without a limit value the message is the bare base text; any constructor other than
          // the INumber one leaves limitValue null and ends here.
          if( limitValue != null )
          {
            // With a limit, the text becomes the base text, then ", ", then the lead-in phrase,
            // then the number rendered by INumber.toStringFormatted with the pattern "0.00". No
            // separator is added between the phrase and the number beyond what the bundle text
            // itself holds.
            lMessage +=  ", ";
            lMessage += Messages.getBundle().getString("EReceiptEditingException.ktora_wynosi");
            lMessage += limitValue.toStringFormatted("0.00");          
          }    
          return lMessage;
        }    
      case ENTERED_ITEM_PRICE_TOO_BIG:
        return Messages.getBundle().getString("EReceiptEditingException.Wprowadzona_cena_jest_zbyt_duza");
      case ENTERED_ITEM_QUANTITY_TOO_BIG:
        return Messages.getBundle().getString("EReceiptEditingException.Wprowadzona_ilosc_jest_zbyt_duza");
      case ITEM_SET_QUANTITY_PETROL_NOT_ALLOWED:
        return Messages.getBundle().getString("EReceiptEditingException.Nie_mozna_zmienic_ilosci_paliwa_jesli_zostala_ona_odczytana_z_automatyki_dystrybutora");
      case CUSTOMER_CARD_SERVICE_NOT_FOUND:
        return Messages.getBundle().getString("EReceiptEditingException.Ten_kod_karty_nie_jest_obslugiwany");
      case AIRLINE_TICKET_NOT_SET:
        return Messages.getBundle().getString("EReceiptEditingException.Dane_biletu_lotniczego_nie_zostaly_wprowadzone");
      case LABEL_PRINTING_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_wydruku_etykietki");
      case NO_LABEL_PRINTER_DEFINED:
        return Messages.getBundle().getString("EReceiptEditingException.Drukarka_etykiet_nie_zostala_zdefiniowana");  
      case ERROR_WHILE_ADDING_FOODSET:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_podczas_dodawania_do_paragonu_zestawu_gastronomicznego");
      // This code still returns text even though isCancelledByUser treats it as an operator
      // cancel, so getMessage is non-empty for it.
      case RECEIPT_ITEM_ADD_ABORTED_BY_USER:
        return Messages.getBundle().getString("EReceiptEditingException.Dodawanie_pozycji_przerwane"); 
      case DISCOUNT_COUPON_NOT_POSSIBLE:
        return Messages.getBundle().getString("EReceiptEditingException.Udzielenie_rabatu_kuponowego_niemozliwe");
      case ITEM_SET_PRODUCT_RESIGN:
        return Messages.getBundle().getString("EReceiptEditingException.Zrezygnowano_z_wprowadzenia_towaru_na_paragon");
      case ITEM_PRINT_DISCOUNT_NOT_ALLOWED:
        return Messages.getBundle().getString("EReceiptEditingException.Nie_mozna_wydrukowac_rabatu_na_drukarce_fiskalnej");    
      case SET_KDR_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_przypisania_karty_kdr");
      // isCancelledByUser returns false for this code, as it does for
      // DISH_BY_WEIGHT_ADD_ABORTED_BY_USER below; only the two codes it names count.
      case GASTROSET_ADD_ABORTED_BY_USER:
        return Messages.getBundle().getString("EReceiptEditingException.Dodawanie_zestawu_anulowane_przez_uzytkownika");
      case SALE_DISH_BY_WEIGHT_ERROR:
        return Messages.getBundle().getString("EReceiptEditingException.Blad_sprzedazy_dania_na_wage");
      case ITEM_PRICE_IS_ZERO_CHANGE_NOT_ALLOWED:
        return Messages.getBundle().getString("EReceiptEditingException.Zerowa_cena_towaru_brak_uprawnien_operatora_do_zmiany_ceny_towaru");
      case DISH_BY_WEIGHT_ADD_ABORTED_BY_USER:
        return Messages.getBundle().getString("EReceiptEditingException.Dodawanie_dania_na_wage_anulowane_przez_uzytkownika");
      case EXT_OPERATOR_REQUIRED:
        return Messages.getBundle().getString("EReceiptEditingException.Wymagane_jest_przypisanie_do_paragonu_dodatkowego_kasjera");
      case ITEM_REUQIRED_FIRST_QUANTITY:
        // This is the only case returning a fixed literal rather than a bundle lookup, so its text
        // is the same whatever bundle Messages.getBundle returns.
        return "Brak możliwości dodania pozycji na paragon. Użyj wagi w celu odczytania masy lub ręcznie podaj ilość.";
      case ITEM_VALUE_TOO_BIG:
        return Messages.getBundle().getString("EReceiptEditingException.Wartosc_pozycji_paragonu_jest_zbyt_duza");    
      // This is the last mapped code; any constant not listed above, such as
      // OPERATOR_CANCELLED_OPERATION, falls out of the switch.
      case RECEIPT_ALREADY_CLOSED:
        return Messages.getBundle().getString("EReceiptEditingException.Paragon_zostal_juz_zakonczony");    
    }  
      
    
    // Fallback for unlisted codes: an exception made with OPERATOR_CANCELLED_OPERATION and no
    // detail has an empty base text, so getMessage shows at most the separator and the cause's
    // message. A null errorType never gets here, because switching on null throws
    // NullPointerException.
    return "";
  }    
    
//---------------------------------------------------------------------------------------------------------------------

  /**
   * getter 'detailu'
   * @return - kopia tekstu szczegolowego
   */   
  public String getDetail()
  {
    // Never null: detail starts empty and is only assigned from new String(aDetail), which throws
    // on null. An empty result means no constructor supplied detail text.
    return new String(detail);
  }

//---------------------------------------------------------------------------------------------------------------------

  /**
   * getter wiadomosci niestandardowej
   * @return - kopia wiadomosci niestandardowej (pusta, gdy nie ustawiono)
   */
  public String getCustomMessage()
  {
    // Starts empty; buildMessage consults it only when detail is empty, and it then replaces the
    // code's text.
    return new String(customMessage);
  }

//---------------------------------------------------------------------------------------------------------------------

  public ReceiptError getErrorType()
  {
    // Every constructor overwrites the NONE initializer with its argument, so this returns exactly
    // what was passed, null included.
    return errorType;
  }

//---------------------------------------------------------------------------------------------------------------------

  /**
   * Tells whether this error is an operator's abort or cancel rather than a real failure.
   * @return - true for RECEIPT_ITEM_ADD_ABORTED_BY_USER and OPERATOR_CANCELLED_OPERATION
   */
  boolean isCancelledByUser()
  {
    // Enum constants are compared by identity, so a null errorType returns false rather than
    // throwing. Example: an exception built with RECEIPT_ITEM_ADD_ABORTED_BY_USER gives true, and
    // one built with ITEM_SET_PRODUCT_RESIGN gives false.
    return errorType == ReceiptError.RECEIPT_ITEM_ADD_ABORTED_BY_USER || errorType == ReceiptError.OPERATOR_CANCELLED_OPERATION;
  }
    
}
