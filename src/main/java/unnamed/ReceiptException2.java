/*
 * Receipt error carrying a SaleErrorCode; getMessage turns the code into localized text by looking
 * up a key with the EReceiptException prefix through Messages, one case per code, and returns an
 * empty string for NONE and for any code without a case. The two constructors differ only in
 * whether a cause is handed to DiscountException2. getCode exposes the code, so callers can branch
 * on the error without reading the translated text.
 */
package unnamed;

public class ReceiptException2 extends DiscountException2
{
  private String message = "";

  /**
   * Starts as NONE, but both constructors overwrite it; a null code would make the switch in
   * getMessage throw NullPointerException, since switching on a null enum fails.
   */
  private SaleErrorCode code = SaleErrorCode.NONE;

  /**
   * No cause is handed to the superclass here, so only the code describes the failure.
   */
  public ReceiptException2( final SaleErrorCode d )
  {
    this.code = d;
  }

  public ReceiptException2( final SaleErrorCode d, final Throwable innerException )
  {
    // The cause goes to the superclass, while getMessage, being overridden, still reports the
    // code's text and not the cause's.
    super( innerException );

    this.code = d;
  }

  @Override
  public String getMessage()
  {
    // A non-empty stored text takes precedence over the code lookup and is returned as a copy.
    if ( message.length() != 0 )
    {
      return new String( this.message );
    }

    // Every case returns directly, so no code falls through into the text of the next one.
    switch ( this.code )
    {
      // NONE gives empty text without touching Messages, which matches the field's default value.
      case NONE :
        return "";
      case ITEM_NUMBER_OUT_OF_RANGE :
        return Messages.getInstance().getString(
            "EReceiptException.Numer_pozycji_paragonu_poza_dopuszczalnym_zakresem" );
      case ITEM_NOT_FOUND :
        return Messages.getInstance().getString(
            "EReceiptException.Pozycja_paragonu_nie_zostala_znaleziona" );
      case ITEM_VATRATE_NOT_FOUND :
        return Messages.getInstance().getString(
            "EReceiptException.Stawka_vatu_w_pozycji_paragonu_nie_zostala_znaleziona" );
      case CUSTOMER_NOT_SET :
        return Messages.getInstance().getString(
            "EReceiptException.Klient_nie_zostal_przypisany_do_paragonu" );
      case CUSTOMER_CARD_NOT_SET :
        return Messages.getInstance().getString(
            "EReceiptException.Karta_klienta_nie_zostala_przypisana" );
      case ITEM_PRODUCT_NOT_FOUND :
        return Messages.getInstance().getString(
            "EReceiptException.Produkt_w_pozycji_paragonu_nie_zostal_znaleziony" );
      case ITEM_VAT_RATE_NOT_SET :
        return Messages.getInstance().getString(
            "EReceiptException.Stawka_VAT_nie_zostala_przypisana" );
      case ITEM_DISCOUNT_VALUE_INCORRECT :
        return Messages.getInstance().getString(
            "EReceiptException.Nieprawidlowa_wartosc_rabatu" );
      case ITEM_PRODUCT_NOT_SET :
        return Messages.getInstance().getString(
            "EReceiptException.Produkt_nie_zostal_przypisany" );
      case SYSTEM_NUMBER_NOT_SET :
        return Messages
            .getInstance()
            .getString(
                "EReceiptException.Numer_systemowy_paragonu_nie_przypisany" );
      case GET_RECEIPT_HISTORY_ERROR :
        return Messages
            .getInstance()
            .getString(
                "EReceiptException.Blad_podczas_odczytu_informacji_o_ostatnim_paragonie" );
      case RECEIPT_HISTORY_NOT_SET :
        return Messages
            .getInstance()
            .getString(
                "EReceiptException.Informacja_o_ostatnim_paragonie_nie_ustawiona" );
      case BASE_PRODUCT_PRICE_ALREADY_SET :
        return Messages
            .getInstance()
            .getString(
                "EReceiptException.Cena_bazowa_towaru_zostala_juz_ustawiona_i_nie_moze_byc_zmieniona" );
      case BARCODE_FOR_ITEM_NOT_DEFINED :
        return Messages
            .getInstance()
            .getString(
                "EReceiptException.Kod_kreskowy_nie_zostal_zdefiniowany_dla_tej_pozycji_paragonu" );
      case LAST_ITEM_INFO_NOT_AVAILABLE :
        return Messages
            .getInstance()
            .getString(
                "EReceiptException.Informacja_o_ostatniej_modyfikowanej_pozycji_paragonu_nie_jest_dostepna" );
        case MAX_LOYAL_COUPON_COUNT_REACHED :
          return Messages
              .getInstance()
              .getString(
                  "EReceiptException.Osiagnieto_juz_maksymalna_ilosc_kuponow_rabatowych_na_paragonie" );
        case POSTAL_CODE_NOT_SET :
          return Messages
              .getInstance()
              .getString(
                  "EReceiptException.Kod_pocztowy_nie_zostal_przypisany_do_paragonu" );
          case ERROR_ON_READING_FROM_DATABASE :
        return Messages
            .getInstance()
            .getString(
                "EReceiptException.Nie_mozna_odczytac_danych_z_bazy" );
      
          case EXT_OPERATOR_NOT_SET :
            return Messages
                .getInstance()
                .getString(
                    "EReceiptException.Dodatkowy_operator_nie_zostal_przypisany_do_paragonu" );

            case GASTRO_TABLE_NUMBER_NOT_SET :
              return Messages
                  .getInstance()
                  .getString(
                      "EReceiptException.Numer_stolika_nie_zostal_przypisany" );

              case KITCHEN_ORDER_NUMBER_NOT_SET :
                return Messages
                    .getInstance()
                    .getString(
                        "EReceiptException.Numer_zamowienia_wyslanego_do_kuchni_nie_zostal_przypisany" );
                
              case ANSWER_FOR_RECIPT_QUESTIONS_NOT_DEFINED :
                return Messages
                    .getInstance()
                    .getString(
                        "EReceiptException.Odpowiedz_nie_zostala_zdefiniowana" );
                             
                case LOYALTY_COUPON_TYPE_CANNOT_BE_CHANGED : 
                  return Messages.getInstance().getString( "EReceiptException.Typ_kuponu_lojalnosciowego_nie_moze_byc_zmieniony" );

      // Any SaleErrorCode constant that lacks a case lands here and gives an empty message rather
      // than an exception.
      default :
        break;
    }
    return "";
  }

  /**
   * Returns the code set at construction; it is null only when null was passed to a constructor.
   */
  public SaleErrorCode getCode()
  {
    return code;
  }
}
