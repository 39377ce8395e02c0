/*
 * Maps one price-plan row to an eight-column record: mapColumns fixes the output order and
 * transform fills the matching slots. Dates are copied as java.sql.Date and absent values get
 * defaults. PlanId stays a plain int here rather than being turned into an identifier.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.sql.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class PricePlanMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row r) {
        Row result = DataUtils.newBuilder();
        result.putColumn("PlanId", new ColumnDescriptor4(0, DataType4.INTEGER));
        result.putColumn("ValidFrom", new ColumnDescriptor4(1, DataType4.DATE));
        result.putColumn("ValidUntil", new ColumnDescriptor4(2, DataType4.DATE));
        result.putColumn("PlanType", new ColumnDescriptor4(3, DataType4.INTEGER));
        result.putColumn("Creation", new ColumnDescriptor4(4, DataType4.DATE));
        result.putColumn("LastUpdate", new ColumnDescriptor4(5, DataType4.DATE));
        result.putColumn("IsActive", new ColumnDescriptor4(6, DataType4.BOOLEAN));
        result.putColumn("ExternalId", new ColumnDescriptor4(7, DataType4.STRING));

        return result;
    }

    @Override
    public Object[] transform(Row r, Object[] data) {
        Object[] row = new Object[8];

        row[0] = DataUtils.toInt(data[r.getColumn("PlanId").getIndex()]);
        // These casts require each source value to be a java.sql.Date or null; any other type
        // throws ClassCastException.
        row[1] = (Date) data[r.getColumn("ValidFrom").getIndex()];
        row[2] = (Date) data[r.getColumn("ValidUntil").getIndex()];
        // A null PlanType falls back to 1.
        if (data[r.getColumn("PlanType").getIndex()] != null) {
            row[3] = ((Integer) data[r.getColumn("PlanType").getIndex()]);
        } else {
            row[3] = 1;
        }
        row[4] = (Date) data[r.getColumn("CREATION").getIndex()];
        row[5] = (Date) data[r.getColumn("LastUpdate").getIndex()];

        // A null value and a missing column both leave the plan active. For example, "0"
        // deactivates it, while "1" or "5" leave it active.
        boolean isActive = true; // object będzie aktywny
        if (r.hasColumn("isActive")) {
            if (data[r.getColumn("IsActive").getIndex()] != null) {
                INumber number = TNumbersFactory.createNumber(data[r.getColumn("IsActive").getIndex()].toString());

                if (number.asInt() == 0) { // jeśli jest wartość 0 object będzie nieaktywny
                    isActive = false;
                }
            }
        }

        row[6] = isActive;

        // ExternalId defaults to an empty string, so row[7] is never null.
        String externalId = "";
        if (r.hasColumn("externalId")) {
            if (data[r.getColumn("externalId").getIndex()] != null) {
                externalId = data[r.getColumn("externalId").getIndex()].toString();
            }
        }

        row[7] = externalId;

        return row;
    }

}
