/*
 * Mutable holder for one label-table row, whose fields the table model reads and writes directly.
 * A new row starts with nonZero false and a quantity of zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pojedyczy wiersz w tabeli listy towarów przekazanych z dokumentu
 */
class LabelRow {
        LabelRow(DeliveryLabelTableModel m) {
            table = m;nonZero = false;
            quantity = TNumbersFactory.ZERO;  
        }
        
        Value2 product;
        String name;
        int count;
        /**
         * Kept boxed so that it matches the Boolean class declared for the print column.
         */
        Boolean print;
        boolean nonZero;
        INumber quantity;
        final DeliveryLabelTableModel table;                        
    }
