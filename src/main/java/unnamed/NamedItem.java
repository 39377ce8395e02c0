/*
 * Pairs a Value2 with a display label; toString returns the label, so lists and combo boxes show
 * it.
 */
package unnamed;

class NamedItem {

    private String label;

    Value2 item;

    final MonitorEventBrowser owner;

    NamedItem(MonitorEventBrowser browser, Value2 var, String s) throws OperatorException {
        super();

        owner = browser;
        label = s;
        item = var;
    }

    @Override
    public String toString() {
        return label;
    }
}
