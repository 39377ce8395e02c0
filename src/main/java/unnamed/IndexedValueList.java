/*
 * Indexed view over a raw ArrayList whose elements must be CurrencyItem; record and name lookups
 * check the index and throw BarcodeUiException when it is out of range.
 */
package unnamed;

import java.util.ArrayList;

class IndexedValueList implements CurrencyReader3 {

    private ArrayList items = null;

    public IndexedValueList(ArrayList items) {
        this.items = items;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Value2 getRecord(int index) throws BarcodeUiException {
        // Valid indexes run from 0 to size()-1, so in a 3-element list the index 3 or -1 throws,
        // and the message names the index.
        if (index >= 0 && index < items.size()) {
            return ((CurrencyItem)items.get(index)).getRecord();
        }
        throw new BarcodeUiException("Warto\u015bc indeksu poza zakresem: " + index);
    }

    @Override
    public String getName(int index) throws BarcodeUiException {
        if (index >= 0 && index < items.size()) {
            return ((CurrencyItem)items.get(index)).getName();
        }
        throw new BarcodeUiException("Warto\u015bc indeksu poza zakresem: " + index);
    }
    
}
