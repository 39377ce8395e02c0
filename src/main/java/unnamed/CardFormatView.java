package unnamed;

/**
 * Widok formatu karty: maska formatu, prefiks oraz maski pól kodu klienta, daty ważności, rabatu i
 * cyfr kontrolnych.
 */
public interface CardFormatView
{
  String getMask();

  String getPrefix();

  String getCustomerCode();

  String getExpiry();

  String getDiscount();

  String getCheckDigits();
}
