/*
 * Combo box tagged with a parameter key, so item listeners can find a row's combo by key rather
 * than by position.
 */
package unnamed;

import javax.swing.JComboBox;

class ParamComboBox extends JComboBox {
    private String key = null;

    final HzcParamsPanel owner;

    public ParamComboBox(HzcParamsPanel owner, String[] items, String key) {
        super(items);
        this.owner = owner;
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
