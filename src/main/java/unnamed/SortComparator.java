package unnamed;

import java.util.Comparator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Orders delivery lines by the value one grid column shows for them, as DeliveryDocumentFields
 * prints it; ORYGINAL_INDEKS is the entry order. Columns without a case in ProductColumnMap
 * compare equal. The document type and revision are taken as the caller passes them; the line
 * values do not depend on them.
 */
class SortComparator implements Comparator<LineItem2>
{
    private final DocumentColumn column;

    SortComparator(DocumentColumn column, Integer docType, Integer revision)
    {
        this.column = column;
    }

    @Override
    public int compare(LineItem2 item1, LineItem2 item2)
    {
        if (column == null)
            return 0;

        return compareValues(getColumnValue(item1), getColumnValue(item2));
    }

    private Object getColumnValue(LineItem2 item)
    {
        switch (ProductColumnMap.$SwitchMap$unnamed$ProductColumn[column.ordinal()])
        {
            case 1 : return item.getBarcode();
            case 2 : return item.getGrossValue();
            case 3 : return Integer.valueOf(item.getItemId());
            case 4 : return item.getOriginalQuantity();
            case 5 : return item.getProduct().getName();
            case 6 : return item.getGrossUnitPrice();
            case 7 : return item.getNetUnitPrice();
            case 8 : return item.getVatValue();
            case 9 : return item.getNetValue();
            case 10 : return item.getPurchasePriceNetto();
            case 11 :
                // Scaled by a positive conversion factor other than one, as the printed count.
                INumber count = item.getQuantity();
                if (item.getConversionFactor().compareTo(TNumbersFactory.ONE) != 0 && item.getConversionFactor().isPositive())
                    count = count.multiply(item.getConversionFactor());
                return count;
            case 12 : return item.getStockQuantity();
            case 13 : return item.getProduct().getUnitInfo().getName();
            case 14 : return item.getProduct().getCode();
            case 15 : return item.getVatRate().getRate();
            case 16 : return item.getProfit();
            case 17 : return item.getVatAmount();
            default : return null;
        }
    }

    /**
     * A missing value sorts before any present one.
     */
    private static int compareValues(Object value1, Object value2)
    {
        if (value1 == null || value2 == null)
            return (value1 == null ? 0 : 1) - (value2 == null ? 0 : 1);

        if (value1 instanceof INumber)
            return ((INumber) value1).compareTo((INumber) value2);

        if (value1 instanceof Integer)
            return ((Integer) value1).compareTo((Integer) value2);

        return value1.toString().compareTo(value2.toString());
    }
}
