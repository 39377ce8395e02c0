package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Builds a DepositDocument whose count fields start at Integer 0 and amount fields at
 * TNumbersFactory.ZERO, so callers can add to them without null checks.
 */
public class ZeroedRecordFactory {
   /**
    * Only the setters listed here are given a value. Any count or amount field not named keeps
    * whatever default the DepositDocument constructor gives it, so add a setter here when the
    * document gains a field that must start at zero.
    */
   public static DepositDocument createZeroed() {
      DepositDocument doc = new DepositDocument();
      doc.setCountD(Integer.valueOf(0));
      doc.setCountE(Integer.valueOf(0));
      doc.setCountF(Integer.valueOf(0));
      doc.setCountG(Integer.valueOf(0));
      doc.setCountH(Integer.valueOf(0));
      doc.setCountI(Integer.valueOf(0));
      doc.setCountJ(Integer.valueOf(0));
      doc.setCountK(Integer.valueOf(0));
      doc.setCountL(Integer.valueOf(0));
      doc.setCountM(Integer.valueOf(0));
      doc.setCountN(Integer.valueOf(0));
      doc.setCountO(Integer.valueOf(0));
      doc.setCountP(Integer.valueOf(0));
      doc.setCountQ(Integer.valueOf(0));
      doc.setCountR(Integer.valueOf(0));
      // The same shared ZERO instance is passed to every amount setter rather than a fresh value
      // per field.
      doc.setAmountA(TNumbersFactory.ZERO);
      doc.setAmountB(TNumbersFactory.ZERO);
      doc.setAmountC(TNumbersFactory.ZERO);
      doc.setAmountD(TNumbersFactory.ZERO);
      doc.setAmountE(TNumbersFactory.ZERO);
      doc.setAmountF(TNumbersFactory.ZERO);
      doc.setAmountH(TNumbersFactory.ZERO);
      doc.setAmountJ(TNumbersFactory.ZERO);
      doc.setAmountK(TNumbersFactory.ZERO);
      doc.setAmountL(TNumbersFactory.ZERO);
      doc.setAmountN(TNumbersFactory.ZERO);
      doc.setAmountP(TNumbersFactory.ZERO);
      doc.setAmountQ(TNumbersFactory.ZERO);
      doc.setAmountR(TNumbersFactory.ZERO);
      doc.setAmountT(TNumbersFactory.ZERO);
      doc.setAmountU(TNumbersFactory.ZERO);
      doc.setAmountV(TNumbersFactory.ZERO);
      doc.setAmountW(TNumbersFactory.ZERO);
      doc.setAmountX(TNumbersFactory.ZERO);
      doc.setAmountY(TNumbersFactory.ZERO);
      doc.setAmountZ(TNumbersFactory.ZERO);
      doc.setAmountUpperA(TNumbersFactory.ZERO);
      doc.setAmountUpperC(TNumbersFactory.ZERO);
      doc.setAmountUpperE(TNumbersFactory.ZERO);
      doc.setAmountUpperG(TNumbersFactory.ZERO);
      doc.setAmountUpperI(TNumbersFactory.ZERO);
      doc.setAmountUpperK(TNumbersFactory.ZERO);
      doc.setAmountUpperL(TNumbersFactory.ZERO);
      doc.setCountT(Integer.valueOf(0));
      doc.setCountU(Integer.valueOf(0));
      doc.setCountV(Integer.valueOf(0));
      doc.setCountW(Integer.valueOf(0));
      doc.setCountX(Integer.valueOf(0));
      doc.setCountY(Integer.valueOf(0));
      doc.setCountS(Integer.valueOf(0));
      return doc;
   }
}
