/*
 * Builds a fresh DepositDocument on every call. Its integer fields, such as TypDok, the Opcja and
 * Param series and PoziomCen, are set to Integer 0, and its numeric amount fields, including the
 * Netto, Podatek and Kwota series, are set to TNumbersFactory.ZERO.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ZeroedRecordFactory {
   public static DepositDocument createZeroed() {
      DepositDocument doc = new DepositDocument();
      // Integer-typed fields take Integer 0, from TypDok and KolejnyWDniu through Opcja1 to
      // Opcja8, CenyZakBrutto, CenySpBrutto, FormaPlat and TerminPlat.
      doc.setTypDok(Integer.valueOf(0));
      doc.setKolejnyWDniu(Integer.valueOf(0));
      doc.setAktywny(Integer.valueOf(0));
      doc.setOpcja1(Integer.valueOf(0));
      doc.setOpcja2(Integer.valueOf(0));
      doc.setOpcja3(Integer.valueOf(0));
      doc.setOpcja4(Integer.valueOf(0));
      doc.setOpcja5(Integer.valueOf(0));
      doc.setOpcja6(Integer.valueOf(0));
      doc.setOpcja7(Integer.valueOf(0));
      doc.setOpcja8(Integer.valueOf(0));
      doc.setCenyZakBrutto(Integer.valueOf(0));
      doc.setCenySpBrutto(Integer.valueOf(0));
      doc.setFormaPlat(Integer.valueOf(0));
      doc.setTerminPlat(Integer.valueOf(0));
      // Numeric amount fields, from RabatProc through the Netto and Podatek variants, Razem,
      // DoZaplaty, Zaplacono and Kwota1 to Kwota12, take the TNumbersFactory.ZERO constant rather
      // than Integer 0.
      doc.setRabatProc(TNumbersFactory.ZERO);
      doc.setNetto(TNumbersFactory.ZERO);
      doc.setPodatek(TNumbersFactory.ZERO);
      doc.setNettoUslugi(TNumbersFactory.ZERO);
      doc.setPodatekUslugi(TNumbersFactory.ZERO);
      doc.setNettoDet(TNumbersFactory.ZERO);
      doc.setPodatekDet(TNumbersFactory.ZERO);
      doc.setNettoDetUslugi(TNumbersFactory.ZERO);
      doc.setPodatekDetUslugi(TNumbersFactory.ZERO);
      doc.setNettoMag(TNumbersFactory.ZERO);
      doc.setPodatekMag(TNumbersFactory.ZERO);
      doc.setNettoMagUslugi(TNumbersFactory.ZERO);
      doc.setPodatekMagUslugi(TNumbersFactory.ZERO);
      doc.setRazem(TNumbersFactory.ZERO);
      doc.setDoZaplaty(TNumbersFactory.ZERO);
      doc.setZaplacono(TNumbersFactory.ZERO);
      doc.setKwota1(TNumbersFactory.ZERO);
      doc.setKwota2(TNumbersFactory.ZERO);
      doc.setKwota3(TNumbersFactory.ZERO);
      doc.setKwota4(TNumbersFactory.ZERO);
      doc.setKwota5(TNumbersFactory.ZERO);
      doc.setKwota6(TNumbersFactory.ZERO);
      doc.setKwota7(TNumbersFactory.ZERO);
      doc.setKwota8(TNumbersFactory.ZERO);
      doc.setKwota9(TNumbersFactory.ZERO);
      doc.setKwota10(TNumbersFactory.ZERO);
      doc.setKwota11(TNumbersFactory.ZERO);
      doc.setKwota12(TNumbersFactory.ZERO);
      // Integer fields resume here: EksportFK, Param1 to Param5 and PoziomCen are set to 0.
      doc.setEksportFK(Integer.valueOf(0));
      doc.setParam1(Integer.valueOf(0));
      doc.setParam2(Integer.valueOf(0));
      doc.setParam3(Integer.valueOf(0));
      doc.setParam4(Integer.valueOf(0));
      doc.setParam5(Integer.valueOf(0));
      doc.setPoziomCen(Integer.valueOf(0));
      return doc;
   }
}
