/*
 * Holds the result of a customer card lookup, built by CodeSearcher.findCustomer: the card code is
 * returned by getText and the amount by getNumber, both exactly as given to the constructor.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DeviceNumberValue;
import unnamed.CustomerException;
import unnamed.ShiftException;

class CardSearchResult implements DeviceNumberValue
{
   private String code;
   private INumber number;

   CardSearchResult( String code_, INumber number_ ) throws CustomerException, ShiftException
   {
      code = null;
      number = null;
      code = code_;
      number = number_;
   }

   @Override
   public String getText()
   {
      return code;
   }

   @Override
   public INumber getNumber()
   {
      return number;
   }
};
