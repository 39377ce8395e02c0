package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCustomer;

/**
 * The customer card read into the transaction: holder name, card number, card balance and country.
 */
public class Customer {

   public String name;

   public String cardNumber;

   public long balance;

   public String countryCode;

   /**
    * Builds a fresh IfcCustomer: the card number as customer number, the holder name as last name
    * and the card balance as frequent-shopper points.
    */
   public IfcCustomer toIfcCustomer(){

      IfcCustomer customer = new IfcCustomer();
      if (cardNumber!=null)
         customer.setCustomerNumber(cardNumber);
      if (name!=null)
         customer.setLastName(name);
      customer.setFrequentShopperPoints(balance);
      if (countryCode!=null)
         customer.setCountryCode(countryCode);

      return customer;

   }
}
