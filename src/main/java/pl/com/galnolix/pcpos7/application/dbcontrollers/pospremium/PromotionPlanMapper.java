/*
 * Maps one plan row into a nine-column promotion-plan record, turning PlanId into an identifier
 * through the session provider's int-id factory. The source ValidFrom and ValidUntil columns fill
 * the output DateFrom and DateTo slots. PlanType is copied as is and also decides the IsPromotion
 * flag. Missing optional columns fall back to defaults rather than nulls.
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

class PromotionPlanMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row r) {
        Row result = DataUtils.newBuilder();
        result.putColumn("PlanId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        result.putColumn("DateFrom", new ColumnDescriptor4(1, DataType4.DATE));
        result.putColumn("DateTo", new ColumnDescriptor4(2, DataType4.DATE));
        result.putColumn("PlanType", new ColumnDescriptor4(3, DataType4.INTEGER));
        result.putColumn("IsPromotion", new ColumnDescriptor4(4, DataType4.BOOLEAN));
        result.putColumn("LastUpdate", new ColumnDescriptor4(5, DataType4.DATE));
        result.putColumn("IsActive", new ColumnDescriptor4(6, DataType4.BOOLEAN));
        result.putColumn("ExternalId", new ColumnDescriptor4(7, DataType4.STRING));
        result.putColumn("Name", new ColumnDescriptor4(8, DataType4.STRING));

        return result;
    }

    @Override
    public Object[] transform(Row r, Object[] data) {
        Object[] row = new Object[9];

        row[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(data[r.getColumn("PlanId").getIndex()]));
        // The source ValidFrom and ValidUntil values land in the DateFrom and DateTo slots, 1 and
        // 2.
        row[1] = (Date) data[r.getColumn("ValidFrom").getIndex()];
        row[2] = (Date) data[r.getColumn("ValidUntil").getIndex()];
        // A null PlanType is stored as 1, and it then cannot set IsPromotion.
        if (data[r.getColumn("PlanType").getIndex()] != null) {
            row[3] = ((Integer) data[r.getColumn("PlanType").getIndex()]);
        } else {
            row[3] = 1;
        }

        // IsPromotion starts false and becomes true only when PlanType reads as 2; for example, 2
        // gives true, while 1 or 3 give false.
        row[4] = false;
        if (r.hasColumn("PlanType")) {
            if (data[r.getColumn("PlanType").getIndex()] != null) {
                INumber number = TNumbersFactory.createNumber(data[r.getColumn("PlanType").getIndex()].toString());

                if (number.asInt() == 2) { // 2=promocyjny
                    row[4] = true;
                }
            }
        }

        row[5] = (Date) data[r.getColumn("LastUpdate").getIndex()];

        // A null or absent IsActive keeps the plan active, while a value of "0" deactivates it.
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

        // ExternalId and Name default to empty strings when the column is absent or its value is
        // null, so slots 7 and 8 are never null.
        String externalId = "";
        if (r.hasColumn("externalId")) {
            if (data[r.getColumn("externalId").getIndex()] != null) {
                externalId = data[r.getColumn("externalId").getIndex()].toString();
            }
        }

        row[7] = externalId;

        String name = "";
        if (r.hasColumn("Name")) {
            if (data[r.getColumn("Name").getIndex()] != null) {
                name = data[r.getColumn("Name").getIndex()].toString();
            }
        }

        row[8] = name;

        return row;
    }

}
