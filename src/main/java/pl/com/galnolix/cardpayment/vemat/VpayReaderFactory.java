/*
 * Public entry point that builds a package-private VematCardReader from configuration, a parent
 * logger and the DLL directory.
 */
package pl.com.galnolix.cardpayment.vemat;

import unnamed.CardReader2;
import unnamed.Logger2;
import unnamed.SectionParams;

public class VpayReaderFactory
{
   public static CardReader2 create(SectionParams cardCfg, Logger2 logger, String dllLocation)
   {
      return new VematCardReader(cardCfg, logger, dllLocation);
   }
}
