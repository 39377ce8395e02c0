/*
 * Holds one product row for the label scale, copied out of a FieldAccessor at construction so it
 * stays usable after the view is closed. Rows of the nested Barcodes table become ReceiptItem7
 * components built against the owner's formatSource. Only the name can change after construction.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ComponentFactory4;
import unnamed.FieldAccessor;
import unnamed.ItemDescriptor;
import unnamed.ReceiptItem7;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DataException;


class LabelScaleProduct implements ItemDescriptor {

    private Value2 productId;
    private String name;
    private String[] descriptions;
    private boolean allocated;
    private int unitPrecision;
    private int validityDays;
    private int shortcutKeyCode;
    private int group;
    private INumber price;
    private ReceiptItem7[] barcodes;
    final LabelScaleDataSource owner;

    /**
     * ValidityDays, ShortcutKeyCode, GroupId and UnitPrecision are unboxed with intValue, so a
     * null in any of them throws NullPointerException.
     */
    LabelScaleProduct(LabelScaleDataSource dataSource, FieldAccessor row) throws DataException {
        owner = dataSource;
        unitPrecision = 0;

        productId = row.getValue("ProductId");
        name = row.getString("Name");
        allocated = row.getBoolean("isAllocated");
        // Exactly four description slots; getDescription guards the index.
        descriptions = new String[4];
        descriptions[0] = row.getString("Description1");
        descriptions[1] = row.getString("Description2");
        descriptions[2] = row.getString("Description3");
        descriptions[3] = row.getString("Description4");
        validityDays = row.getInteger("ValidityDays").intValue();
        shortcutKeyCode = row.getInteger("ShortcutKeyCode").intValue();
        group = row.getInteger("GroupId").intValue();
        price = TNumbersFactory.createNumber(row.getBigDecimal("Price"));
        ValueList3 list = row.getTable("Barcodes");
        ArrayList aux = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            FieldAccessor bcRow = (FieldAccessor) list.getItem(i);
            aux.add(ComponentFactory4.createComponent(bcRow, dataSource.formatSource));
        }
        // Sized from aux so toArray fills this array in place and returns it.
        barcodes = new ReceiptItem7[aux.size()];
        barcodes = (ReceiptItem7[]) aux.toArray(barcodes);
        unitPrecision = row.getInteger("UnitPrecision").intValue();
    }

    @Override
    public ReceiptItem7[] getBarcodes() {
        return barcodes;
    }

    @Override
    public String getDescription(int descriptionId) {
        // Ids outside 0..3 give an empty string instead of an exception, e.g. 4 returns "".
        if (descriptionId < 0 || descriptionId > 3) {
            return "";
        } else {
            return descriptions[descriptionId];
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String newName) {
        name = newName;
    }

    @Override
    public INumber getPrice() {
        return price;
    }

    @Override
    public Value2 getProductId() {
        return productId;
    }

    @Override
    public int getShortcutKeyCode() {
        return shortcutKeyCode;
    }

    @Override
    public int getValidityDays() {
        return validityDays;
    }

    @Override
    public boolean isAllocated() {
        return allocated;
    }

    @Override
    public int getUnitPrecision() {
        return unitPrecision;
    }

    @Override
    public int getGroup() {
        return group;
    }
}
