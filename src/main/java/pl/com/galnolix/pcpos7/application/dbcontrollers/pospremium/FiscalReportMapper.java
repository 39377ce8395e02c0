/*
 * Folds runs of source rows that share a FiscalReportId into one output row: the report id plus a
 * VAT table with one struct per source row. startsNewGroup compares two adjacent rows to mark
 * where a run ends, and collectGroup then receives the rows of one run as Object[] entries in
 * groupData. Each row's VAT rate is turned into an integer key, which selects an external code
 * from the map passed to the constructor.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.DataException;

//---------------------------------------------------------------------------

class FiscalReportMapper implements GroupingTransformer
 {
  /**
   * Keys are the Integer tax codes built in collectGroup: -1 for negative rates, otherwise the
   * rate times 100. A key that is absent leaves VatRateExtId null.
   */
  private Map vatRateCodes;
  
  /**
   * @category structors
   */
  FiscalReportMapper(Map vatRateCodes)
   {
    this.vatRateCodes = vatRateCodes;
	}

  //---------------------------------------------------------------------------

  @Override
  public Row mapColumns(Row srcRow)
   {
    Row fiscalReportRow = DataUtils.newBuilder();
    
    // FiscalReportId  (INTEGER)
    fiscalReportRow.putColumn("FiscalReportId", new ColumnDescriptor4(0, DataType4.INTEGER));

    // VAT  (TABLE)
    fiscalReportRow.putColumn("VAT", new ColumnDescriptor4(1, DataType4.TABLE));
    
    return fiscalReportRow;
   }

  @Override
  public Object[] collectGroup(Row srcRow, ArrayList groupData) throws DataException
   {
    Object[] ResultValues = new Object[2];
    // The id is read from the first row only, which holds for the whole group because
    // startsNewGroup splits at every change of id. An empty groupData would throw
    // IndexOutOfBoundsException.
    ResultValues[0] = DataUtils.toInt(((Object[]) groupData.get(0))[srcRow.getColumn("FiscalReportId").getIndex()]);
    StructValue vatData = new StructValue(DataType4.STRUCT);
    for(int i = 0; i < groupData.size(); i++)
     {
      FieldStruct row = new FieldStruct();
      // negative rates map to code -1, others to the rate in hundredths
      BigDecimal vatrate = TNumbersFactory.createNumber(((Object[]) groupData.get(i))[srcRow.getColumn("VatRateValue").getIndex()].toString()).asBigDecimal();
      // Worked example: a rate of 0.08 becomes 8.00 and then key 8, and a zero rate gives key 0.
      // Only values below zero take the -1 branch.
      Integer taxCode = vatrate.compareTo(BigDecimal.ZERO) == -1 ? Integer.valueOf(-1) : TNumbersFactory.createNumber(vatrate.multiply(new BigDecimal(100))).asInteger();
      row.setString("VatRateExtId", (String)vatRateCodes.get(taxCode));
      BigDecimal brutto = TNumbersFactory.createNumber(((Object[]) groupData.get(i))[srcRow.getColumn("Brutto").getIndex()].toString()).asBigDecimal();
      row.setBigDecimal("TotalBrutto", brutto);
      BigDecimal vat = TNumbersFactory.createNumber(((Object[]) groupData.get(i))[srcRow.getColumn("Vat").getIndex()].toString()).asBigDecimal();
      row.setBigDecimal("TotalVat", vat);
      // Netto is derived rather than read, e.g. brutto 123.00 minus vat 23.00 gives 100.00.
      row.setBigDecimal("TotalNetto", brutto.subtract(vat));
      vatData.add(row);
     }
    ResultValues[1] = vatData;
    return ResultValues;
   }

  @Override
  public boolean startsNewGroup(Row srcRow, Object[] firstRowValues, Object[] secondRowValues)
   {
    ColumnInfo3 column = srcRow.getColumn("FiscalReportId");
	  // Only adjacent rows are compared, so rows must arrive ordered by FiscalReportId. Otherwise
	  // one report id would produce several groups.
	  if(DataUtils.toInt(firstRowValues[column.getIndex()]) != DataUtils.toInt(secondRowValues[column.getIndex()]))
	    return true;
	  else
	    return false;
	}

 }
