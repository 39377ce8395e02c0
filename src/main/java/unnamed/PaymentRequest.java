package unnamed;

/**
 * Odpowiedź usługi płatności rachunków na zapytanie o produkt (doTransactionEx): kod wyniku,
 * status (rodzaj) produktu, kwoty w groszach jako tekst, dostawca, podatek, teksty, waluta i menu
 * parametrów do zebrania.
 */
public class PaymentRequest
{

  protected String returnCode;

  protected int status;

  protected String amount;

  protected String totalAmount;

  protected String change;

  protected String description;

  protected String shortDescription;

  protected String commission;

  protected String tax;

  protected String providerName;

  protected String productName;

  protected int vatRate;

  protected String details;

  protected String productCode;

  protected String currency;

  protected MenuItem2 menu;


  public String getReturnCode()
  {
    return returnCode;
  }


  public int getStatus()
  {
    return status;
  }


  public String getAmount()
  {
    return amount;
  }


  public String getTotalAmount()
  {
    return totalAmount;
  }


  public String getChange()
  {
    return change;
  }


  public String getDescription()
  {
    return description;
  }


  public String getShortDescription()
  {
    return shortDescription;
  }


  public String getCommission()
  {
    return commission;
  }


  public String getTax()
  {
    return tax;
  }


  public String getProviderName()
  {
    return providerName;
  }


  public String getProductName()
  {
    return productName;
  }


  public int getVatRate()
  {
    return vatRate;
  }


  public String getDetails()
  {
    return details;
  }


  public String getProductCode()
  {
    return productCode;
  }


  public String getCurrency()
  {
    return currency;
  }


  /**
   * Menu of parameters still to be collected for the product; null when there is none.
   */
  public MenuItem2 getMenu()
  {
    return menu;
  }

}
