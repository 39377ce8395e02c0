/*
 * Exposes a map of item names to values as a labeled item. getNames returns the map's keys and
 * transform looks up one value by name, so values must be set before either is called.
 */
package unnamed;

import java.util.Map;

class FilterValues extends AbstractLabeledItem {

    Map values = null;
    final ReportFilterStore store;

    FilterValues(ReportFilterStore store) {
        this.store = store;
    }

    @Override
    public String[] getNames() {

        return (String[]) values.keySet().toArray(new String[values.keySet().size()]);
    }

    @Override
    public String transform(String itemName) {

        return (String) values.get(itemName);
    }
}
