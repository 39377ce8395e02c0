/*
 * Builds one price-plan record from a group of joined rows, where each row carries the plan's
 * columns plus one product line. startsNewGroup splits the incoming rows wherever the PlanId
 * changes. collectGroup turns each group into an eleven-slot record: plan-level fields come from
 * the first row, and each row that has a product becomes a FieldStruct in the PricePlanProduct
 * table. Plan and product identifiers are built through the session provider's int-id factory, and
 * missing numeric values fall back to zero or fixed defaults.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.sql.Date;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.DataException;

class PricePlanWithProductsMapper implements GroupingTransformer {

    @Override
    public Row mapColumns(Row r) {
        // The slot indexes declared here are the positions collectGroup writes; PricePlanProduct
        // at index 6 holds a StructValue of product structs.
        Row result = DataUtils.newBuilder();
        result.putColumn("PlanId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        result.putColumn("ValidFrom", new ColumnDescriptor4(1, DataType4.DATE));
        result.putColumn("ValidUntil", new ColumnDescriptor4(2, DataType4.DATE));
        result.putColumn("PlanType", new ColumnDescriptor4(3, DataType4.INTEGER));
        result.putColumn("Creation", new ColumnDescriptor4(4, DataType4.DATE));
        result.putColumn("LastUpdate", new ColumnDescriptor4(5, DataType4.DATE));
        result.putColumn("PricePlanProduct", new ColumnDescriptor4(6, DataType4.TABLE));
        result.putColumn("IsActive", new ColumnDescriptor4(7, DataType4.BOOLEAN));
        result.putColumn("ExternalId", new ColumnDescriptor4(8, DataType4.STRING));
        result.putColumn("IsPromotion", new ColumnDescriptor4(9, DataType4.BOOLEAN));
        result.putColumn("Name", new ColumnDescriptor4(10, DataType4.STRING));
        return result;
    }

    @Override
    public boolean startsNewGroup(Row resultStructure, Object[] row1, Object[] row2) {
        // Returns true when the two rows carry different PlanIds after integer conversion; for
        // example, 7 and 8 start a new group, while 7 and 7 stay in the same one.
        ColumnInfo3 column = resultStructure.getColumn("PlanId");
        if (DataUtils.toInt(row1[column.getIndex()]) != DataUtils.toInt(row2[column.getIndex()])) {
            return true;

        } else {
            return false;
        }
    }

    @Override
    public Object[] collectGroup(Row r, ArrayList input) throws DataException {
        
        // input must hold at least one row, because the plan-level fields are read from
        // input.get(0); an empty list makes that call throw IndexOutOfBoundsException.
        Object[] row = new Object[11];

        // Every plan field is taken from the first row only. Values in later rows are never
        // consulted for plan fields and are read just for their products.
        row[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(((Object[]) input.get(0))[r.getColumn("PlanId").getIndex()]));
        row[1] = (Date) ((Object[]) input.get(0))[r.getColumn("ValidFrom").getIndex()];
        row[2] = (Date) ((Object[]) input.get(0))[r.getColumn("ValidUntil").getIndex()];
        // A null PlanType defaults to 1, which also keeps IsPromotion false further down.
        if (((Object[]) input.get(0))[r.getColumn("PlanType").getIndex()] != null) {
            row[3] = ((Integer) ((Object[]) input.get(0))[r.getColumn("PlanType").getIndex()]);
        } else {
            row[3] = 1;
        }
        row[4] = (Date) ((Object[]) input.get(0))[r.getColumn("CREATION").getIndex()];
        row[5] = (Date) ((Object[]) input.get(0))[r.getColumn("LastUpdate").getIndex()];

        // Rows whose ProductId is null add no entry, so a plan joined to no products yields an
        // empty table.
        StructValue productList = new StructValue(DataType4.STRUCT);
        for (int i = 0; i < input.size(); i++) {
            if (((Object[]) input.get(i))[r.getColumn("ProductId").getIndex()] != null) {
                FieldStruct fs = new FieldStruct();

                fs.setIdentifier("ProductId", PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(((Object[]) input.get(i))[r.getColumn("ProductId").getIndex()])));
                INumber number = TNumbersFactory.ZERO;
                // A null Price is stored as zero. PriceLevel and VatRate have no null guard, since
                // toString is called on them directly, so those columns must hold a value in every
                // product row.
                if (((Object[]) input.get(i))[r.getColumn("Price").getIndex()] != null) {
                    number = TNumbersFactory.createNumber(((Object[]) input.get(i))[r.getColumn("Price").getIndex()].toString());
                }
                fs.setBigDecimal("Price", number.asBigDecimal());
                fs.setInteger("PriceLevel", TNumbersFactory.createNumber(((Object[]) input.get(i))[r.getColumn("PriceLevel").getIndex()].toString()).asInteger());

                // Copies Price1 through Price4 under the same names, each defaulting to zero when
                // null.
                for (int j = 1; j <= 4; j++) {
                    number = TNumbersFactory.ZERO;
                    if (((Object[]) input.get(i))[r.getColumn("Price" + j).getIndex()] != null) {
                        number = TNumbersFactory.createNumber(((Object[]) input.get(i))[r.getColumn("Price" + j).getIndex()].toString());
                    }
                    fs.setBigDecimal("Price" + j, number.asBigDecimal());
                }

                String productName = "";
                // Optional text columns become empty strings when the column is absent or its
                // value is null. This way ProductName, ProductAbbrevName, Barcode and Pkwiu are
                // always set; note that AbbrevName is stored as ProductAbbrevName and Code as
                // Barcode.
                if (r.hasColumn("ProductName")) {
                    if (((Object[]) input.get(i))[r.getColumn("ProductName").getIndex()] != null) {
                        productName = ((Object[]) input.get(i))[r.getColumn("ProductName").getIndex()].toString();
                    }
                }

                fs.setString("ProductName", productName);

                String abbrevName = "";
                if (r.hasColumn("AbbrevName")) {
                    if (((Object[]) input.get(i))[r.getColumn("AbbrevName").getIndex()] != null) {
                        abbrevName = ((Object[]) input.get(i))[r.getColumn("AbbrevName").getIndex()].toString();
                    }
                }

                fs.setString("ProductAbbrevName", abbrevName);

                String barcode = "";
                if (r.hasColumn("Code")) {
                    if (((Object[]) input.get(i))[r.getColumn("Code").getIndex()] != null) {
                        barcode = ((Object[]) input.get(i))[r.getColumn("Code").getIndex()].toString();
                    }
                }

                fs.setString("Barcode", barcode);

                // The barcode variable is reused here to carry the Pkwiu value.
                barcode = "";
                if (r.hasColumn("Pkwiu")) {
                    if (((Object[]) input.get(i))[r.getColumn("Pkwiu").getIndex()] != null) {
                        barcode = ((Object[]) input.get(i))[r.getColumn("Pkwiu").getIndex()].toString();
                    }
                }

                fs.setString("Pkwiu", barcode);

                INumber number1 = TNumbersFactory.ZERO;

                fs.setBigDecimal("VatRate", TNumbersFactory.createNumber(((Object[]) input.get(i))[r.getColumn("VatRate").getIndex()].toString()).asBigDecimal());

                productList.add(fs);
            }
        }

        row[6] = productList;

        // Activity is read from the first row of the group, so later rows cannot change it.
        boolean isActive = true; // object będzie aktywny
        if (r.hasColumn("isActive")) {
            if (((Object[]) input.get(0))[r.getColumn("IsActive").getIndex()] != null) {
                INumber number = TNumbersFactory.createNumber(((Object[]) input.get(0))[r.getColumn("IsActive").getIndex()].toString());

                if (number.asInt() == 0) { // jeśli jest wartość 0 object będzie nieaktywny
                    isActive = false;
                }
            }
        }

        row[7] = isActive;

        String externalId = "";
        if (r.hasColumn("externalId")) {
            if (((Object[]) input.get(0))[r.getColumn("externalId").getIndex()] != null) {
                externalId = ((Object[]) input.get(0))[r.getColumn("externalId").getIndex()].toString();
            }
        }

        row[8] = externalId;
        
        // IsPromotion is true only when PlanType reads as 2. For example, a null PlanType is
        // stored as 1 above and leaves IsPromotion false.
        row[9] = false;
        if (r.hasColumn("PlanType")) {
            if (((Object[]) input.get(0))[r.getColumn("PlanType").getIndex()] != null) {
                INumber number = TNumbersFactory.createNumber(((Object[]) input.get(0))[r.getColumn("PlanType").getIndex()].toString());

                if (number.asInt() == 2) { // 2 promocyjny
                    row[9] = true;
                }
            }
        }
        
        // Name defaults to an empty string when the column is absent or its value is null.
        String name = "";
        if (r.hasColumn("Name")) {
            if (((Object[]) input.get(0))[r.getColumn("Name").getIndex()] != null) {
                name = ((Object[]) input.get(0))[r.getColumn("Name").getIndex()].toString();
            }
        }       
        row[10] = name;
        

        return row;
    }

}
