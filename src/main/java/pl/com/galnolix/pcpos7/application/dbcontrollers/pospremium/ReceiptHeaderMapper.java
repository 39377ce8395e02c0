package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;

/**
 * Builds the export record of one fiscal report from its rows joined with the report's VAT rows:
 * the POS number, report time, system number, report number and operator external id, and the "vatInfo" table
 * that the fiscal report export reads (vatExtId, Brutto, vatValue).
 */
class ReceiptHeaderMapper implements GroupingTransformer {

    /** VAT rate external ids keyed by the rate times 100 (exempt -1 as -100). */
    private final Map vatRateExtIds;
    private final DbConnection dbConnection;

    ReceiptHeaderMapper(Map vatRateExtIds, DbConnection dbConnection) {
        this.vatRateExtIds = vatRateExtIds;
        this.dbConnection = dbConnection;
    }

    @Override
    public Row mapColumns(Row srcRow) {
        Row row = DataUtils.newBuilder();
        row.putColumn("PosId", new ColumnDescriptor4(0, DataType4.INTEGER));
        row.putColumn("FRSystemNumber", new ColumnDescriptor4(1, DataType4.INTEGER));
        row.putColumn("ReportTime", new ColumnDescriptor4(2, DataType4.DATE));
        row.putColumn("OperatorExtId", new ColumnDescriptor4(3, DataType4.STRING));
        row.putColumn("vatInfo", new ColumnDescriptor4(4, DataType4.TABLE));
        row.putColumn("Number", new ColumnDescriptor4(5, DataType4.INTEGER));
        return row;
    }

    @Override
    public boolean startsNewGroup(Row srcRow, Object[] firstRowValues, Object[] secondRowValues) {
        // true ends the group: rows of another report start a new record
        return DataUtils.toInt(firstRowValues[srcRow.getColumn("frid").getIndex()]) != DataUtils.toInt(secondRowValues[srcRow.getColumn("frid").getIndex()])
                || DataUtils.toInt(firstRowValues[srcRow.getColumn("posid").getIndex()]) != DataUtils.toInt(secondRowValues[srcRow.getColumn("posid").getIndex()]);
    }

    @Override
    public Object[] collectGroup(Row srcRow, ArrayList groupData) throws DataException {
        Object[] first = (Object[]) groupData.get(0);
        Object[] values = new Object[6];
        try {
            values[0] = ReceiptExchangeDao.readPosNumber(DataUtils.toInt(first[srcRow.getColumn("posid").getIndex()]), dbConnection, false);
            values[1] = DataUtils.toInteger(first[srcRow.getColumn("frid").getIndex()]);
            values[2] = first[srcRow.getColumn("reportdate").getIndex()];
            // The operator column is selected only when the report is read with its operator.
            if (srcRow.hasColumn("operatorid") && first[srcRow.getColumn("operatorid").getIndex()] != null) {
                values[3] = OperatorDbController.loadOperator(dbConnection,
                        PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(first[srcRow.getColumn("operatorid").getIndex()])), false).getString("ExternalId");
            }
        } catch (DataExchangeException e) {
            throw new DataException(e.getMessage(), e);
        } catch (DetailedException e) {
            throw new DataException(e.getMessage(), e);
        }
        StructValue vatInfo = new StructValue(DataType4.STRUCT);
        for (int i = 0; i < groupData.size(); i++) {
            Object[] data = (Object[]) groupData.get(i);
            // A report without VAT rows comes from the outer join as one row with no rate.
            if (data[srcRow.getColumn("vatrate").getIndex()] == null) {
                continue;
            }
            FieldStruct vat = new FieldStruct();
            Integer rateKey = TNumbersFactory.createNumber(data[srcRow.getColumn("vatrate").getIndex()].toString()).multiply(TNumbersFactory.createNumber(100)).asInteger();
            vat.setString("vatExtId", (String) vatRateExtIds.get(rateKey));
            vat.setBigDecimal("Brutto", TNumbersFactory.createNumber(data[srcRow.getColumn("brutto").getIndex()].toString()).asBigDecimal());
            vat.setBigDecimal("vatValue", TNumbersFactory.createNumber(data[srcRow.getColumn("vatValue").getIndex()].toString()).asBigDecimal());
            vatInfo.add(vat);
        }
        values[4] = vatInfo;
        values[5] = DataUtils.toInteger(first[srcRow.getColumn("number").getIndex()]);
        return values;
    }
}
