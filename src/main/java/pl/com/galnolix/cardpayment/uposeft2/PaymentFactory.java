/*
 * Builds the card reader for this package by handing the type, configuration, both printers and
 * both loggers to a new UposEft2Terminal.
 */
package pl.com.galnolix.cardpayment.uposeft2;

import unnamed.CardReader2;
import unnamed.ExtendedFiscalPrinter;
import unnamed.FiscalPrinter2;
import unnamed.Logger2;
import unnamed.SectionParams;
import unnamed.ServiceException7;

public class PaymentFactory
{
   public static CardReader2 create(String cardType, SectionParams cardCfg, FiscalPrinter2 fiscalPrinter, ExtendedFiscalPrinter efpServer, Logger2 logger, Logger2 deviceLogger) throws ServiceException7
   {
      // The argument order differs from create's own: the configuration goes after both printers.
      return new UposEft2Terminal(cardType, fiscalPrinter, efpServer, cardCfg, logger, deviceLogger);
   }
}
