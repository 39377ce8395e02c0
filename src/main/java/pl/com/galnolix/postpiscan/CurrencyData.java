package pl.com.galnolix.postpiscan;

import com.wn.retail.iscan.ifccommon_3_0.dataobjects.IfcCurrencyDescriptor;

public class CurrencyData {

   public String code;

   public double rate;

   public int decimals;

   /**
    * Builds a fresh IfcCurrencyDescriptor with the code, the rate as conversion factor and the
    * number of fraction digits.
    */
   public IfcCurrencyDescriptor toIfcCurrency(){

      IfcCurrencyDescriptor descriptor = new IfcCurrencyDescriptor();
      if (code!=null)
         descriptor.setCurrencyCode(code);
      descriptor.setConversionFactor(rate);
      descriptor.setFractionDigits(decimals);

      return descriptor;

   }
}
