/*
 * Checked warning raised while editing a receipt; getMessage builds its text from a
 * ReceiptEditingWarningType, looking up a localized string through Messages and appending the
 * suffix only in the minimum-price case.
 */
package unnamed;

public class ReceiptEditingWarning extends Exception
{
  private String message = "";

  private String suffix = "";

  /**
   * Defaults to NONE, for which getMessage returns an empty string.
   */
  private ReceiptEditingWarningType type = ReceiptEditingWarningType.NONE;

  public ReceiptEditingWarning( ReceiptEditingWarningType type )
  {
    this.type = type;
  }

  public ReceiptEditingWarning(ReceiptEditingWarningType type, String suffix)
  {
    this.type = type;
    // A null suffix throws NullPointerException here, because new String needs a non-null
    // argument.
    this.suffix = new String(suffix);
  }
  
  @Override
  public String getMessage()
  {
    // A non-empty stored text takes precedence over the text chosen by type.
    if ( message.length() != 0 )
    {
      return new String( this.message );
    }
    switch ( this.type )
    {
    case NONE :
      return "";
    case FISCAL_PRINT_WARNING :
      return Messages.getInstance().getString(
          "EReceiptEditingWarning.Blad_podczas_wydruku_na_drukarce_fiskalnej" );
    case MIN_PRICE_REACHED_FOR_PRODUCT :
      // Only this case appends the suffix; after the one-argument constructor the suffix stays
      // empty, so the looked-up text comes back unchanged.
      return Messages.getInstance().getString(
          "EReceiptEditingWarning.Minimalna_cena_sprzedazy_zostala_osiagnieta_dla_towaru" ) + this.suffix;
    case DISCOUNT_PERCENT_OUT_OF_LIMITS :
      return Messages.getInstance().getString(
          "EReceiptEditingWarning.Rabat_procentowy_wykracza_poza_dopuszczalne_limity" );
    // Any type without a case here gives an empty message instead of an exception.
    default:
      return "";
    }
   
  }
}
