/*
 * Builds a loyalty card from a JSON object: card number, customer code, expiry date, discount
 * amount and percent, points and card type. The owner is parsed from a nested object and points
 * back to this card.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LoyaltyCard3
{
  private String cardNumber;
  private String customerCode;
  private CalendarDate expiryDate;
  private INumber discountAmount;
  private INumber discountPercent;
  private INumber points;
  private Integer cardType;
  private CardHolder owner;

  public LoyaltyCard3(JsonObject data)
       {
          cardNumber = PosHelper.readStringOrNull(data, "numer_karty");
          customerCode = PosHelper.readStringOrNull(data, "kod_k");
          expiryDate = PimRestClient.parseDate(PosHelper.readStringOrNull(data, "data_waznosci"));
          discountAmount = TNumbersFactory.createNumber(PosHelper.readStringOrNull(data, "kwota_rabatu"));
          discountPercent = TNumbersFactory.createNumber(PosHelper.readStringOrNull(data, "procent_rabatu"));
          points = TNumbersFactory.createNumber(PosHelper.readStringOrNull(data, "zgromadzone_punkty"));
          // Integer.parseInt throws NumberFormatException when the text is null or not a decimal
          // integer, so the whole constructor fails. ReceiptCalculator refuses any type other than
          // 9 as a coupon.
          cardType = Integer.parseInt(PosHelper.readStringOrNull(data, "rodzaj_karty"));
          // The nested "wlasciciel" object becomes the owner, and this card is passed to it before
          // the constructor has returned.
          owner = new CardHolder(this, data.getJsonObject("wlasciciel"));
      }

  public String getCardNumber()
  {
    return this.cardNumber;
  }

  public CalendarDate getExpiryDate() {
    return this.expiryDate;
  }

  public INumber getDiscountAmount() {
    return this.discountAmount;
  }

  public INumber getPoints() {
    return this.points;
  }

  public Integer getCardType() {
    return this.cardType;
  }

  public CardHolder getOwner() {
    return this.owner;
  }
}
