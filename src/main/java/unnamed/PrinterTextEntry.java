package unnamed;

/**
 * One text row handed to a printer's item-info printout (printItemInfo), built by
 * PrinterFactory3.createTextLine from the alias, decoration and text in that order.
 */
class PrinterTextEntry implements TextLine {

    private final String alias;
    private final String decoration;
    private final String text;

    PrinterTextEntry(String alias, String decoration, String text) {
        this.alias = alias;
        this.decoration = decoration;
        this.text = text;
    }

    @Override
    public String getKey() {
        return alias;
    }

    @Override
    public String getValue() {
        return decoration;
    }

    @Override
    public String getLabel() {
        return text;
    }
}
