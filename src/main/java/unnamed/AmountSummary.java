/*
 * Holds fourteen monetary totals as INumber values: net and tax, their detail and warehouse
 * variants, and eight numbered amounts. Each starts at TNumbersFactory.ZERO, and the accessor
 * constructor instead reads every one from a named column of the current row.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountSummary
{
  INumber net = TNumbersFactory.ZERO;
  INumber tax = TNumbersFactory.ZERO;
  INumber netDetail = TNumbersFactory.ZERO;
  INumber netWarehouse = TNumbersFactory.ZERO;
  INumber taxWarehouse = TNumbersFactory.ZERO;
  INumber taxDetail = TNumbersFactory.ZERO;
  INumber amount1 = TNumbersFactory.ZERO;
  INumber amount2 = TNumbersFactory.ZERO;
  INumber amount3 = TNumbersFactory.ZERO;
  INumber amount4 = TNumbersFactory.ZERO;
  INumber amount5 = TNumbersFactory.ZERO;
  INumber amount6 = TNumbersFactory.ZERO;
  INumber amount7 = TNumbersFactory.ZERO;
  INumber amount8 = TNumbersFactory.ZERO;

  /**
   * Keeps every total at the ZERO set by the field initialisers.
   */
  AmountSummary()
  {
  }

  /**
   * Reads each column with getBigDecimal and wraps it through createNumber. A DataException from
   * any read propagates, so the caller never receives a partly filled summary.
   */
  AmountSummary(FieldAccessor resultAccessor) throws DataException
  {
    net = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("Netto"));
    tax = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("podatek"));
    netDetail = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("nettoDet"));
    netWarehouse = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("nettoMag"));
    taxWarehouse = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("podatekMag"));
    taxDetail = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("podatekDet"));
    // The eight numbered amounts map one-to-one, in order, onto the columns kwota1 through kwota8.
    amount1 = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("kwota1"));
    amount2 = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("kwota2"));
    amount3 = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("kwota3"));
    amount4 = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("kwota4"));
    amount5 = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("kwota5"));
    amount6 = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("kwota6"));
    amount7 = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("kwota7"));
    amount8 = TNumbersFactory.createNumber(resultAccessor.getBigDecimal("kwota8"));
  }
}
