/*
 * Turns an id into its label by looking up the id's string form; unknown ids give an empty string.
 */
package unnamed;

import java.util.HashMap;

class LabelProviderMap implements KeyFormatter {

    final HashMap labels;

    LabelProviderMap(HashMap labels) {
        this.labels = labels;
    }

    @Override
    public String formatKey(Value2 kv) {
        String val = (String) labels.get(kv.toString());
        return val != null ? val : "";
    }
}
