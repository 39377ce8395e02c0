/*
 * Holds one loyalty-service reply: card number, balance, response code, error and marketing
 * message. Through ColumnInfo2 it exposes the card number as both table name and alias, and the
 * other interface members return null or false.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LoyaltyResponse2
implements ColumnInfo2
{
private INumber cardBalance = TNumbersFactory.ZERO;
 private String cardNumber = "";
 /**
  * Stays -1 until a JSON reply is parsed; 0 marks success.
  */
 private int responseCode = -1;
 private String error;
 private String marketingMessage;

@Override
public String getTableName() {
	return cardNumber;
}

@Override
public String getAlias() {
	return cardNumber;
}
@Override
public CalendarDate getDefault() {
	return null;
}

@Override
public boolean isNullable() {
	return false;
}

@Override
public Value2 getForeground() {
	return null;
}

@Override
public Value2 getBackground() {
	return null;
}

LoyaltyResponse2( String cardNumber)
  {
    this.cardNumber = cardNumber;
  }

  LoyaltyResponse2(String cardNumber, String error) {
    this.cardNumber = cardNumber;
    this.error = error;
  }

  /**
   * With a null object the reply keeps code -1, a zero balance and the given card number. On code
   * 0 it reads the balance, the optional marketing message and the card number, which replaces the
   * one passed in. Any other code reads only "error".
   */
  LoyaltyResponse2(String cardNumber, JsonObject data) {
    this.cardNumber = cardNumber;

    if (data != null) {
      this.responseCode = data.getInt("response_code");
      if (this.responseCode == 0) {
        this.cardBalance = TNumbersFactory.createNumber(data.getInt("card_balance"));
        if (!data.isNull("marketing_msg"))
          this.marketingMessage = data.getString("marketing_msg");
        this.cardNumber = Long.toString(data.getLong("card_nr"));
      } else {
        this.error = data.getString("error");
      }
    }
  }

  INumber getCardBalance() {
    return this.cardBalance;
  }

  String getError() {
    return this.error;
  }

  String getMarketingMessage() {
    return this.marketingMessage;
  }

  int getResponseCode() {
    return this.responseCode;
  }
}
