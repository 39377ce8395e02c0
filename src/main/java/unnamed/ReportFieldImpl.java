/*
 * Holds one report parameter: a name, a field type, a kind, and parallel arrays of display labels
 * and values, with a current index that selects from both. The first constructor uses a single
 * value as both label and value; the second takes separate arrays. getLabel and getDefaultValue
 * read both arrays at the index that setWidth sets and getWidth returns.
 */
package unnamed;

class ReportFieldImpl implements ReportField
{
    private String label = null;
    private ReportFieldType type = null;
    private ReportFieldKind option = ReportFieldKind.Label;
    private String[] choices = null;
    private Object[] values = null;
    private int index = 0;

    ReportFieldImpl( String key, String value, ReportFieldType fieldType, ReportFieldKind fieldKind )
    {
        this.label = key;
        this.choices = new String[] { value };
        this.values = new String[] { value };
        this.type = fieldType;
        this.option = fieldKind;
    }

    ReportFieldImpl( String key, String[] labels, Object[] valuePool, ReportFieldKind fieldKind, ReportFieldType fieldType )
    {
        this.label = key;
        this.choices = labels;
        this.values = valuePool;
        this.type = fieldType;
        this.option = fieldKind;
    }

    @Override
    public String getName() { return label; }

    @Override
    public String getLabel() { return choices[index]; }

    @Override
    public ReportFieldType getFieldType() { return type; }

    /**
     * There is no range check, so an index beyond either array makes the next getLabel or
     * getDefaultValue throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public void setWidth( int newIndex ) { index = newIndex; }

    @Override
    public Object getDefaultValue() { return values[index]; }

    @Override
    public ReportFieldKind getKind() { return option; }

    @Override
    public String[] getOptions() { return choices; }

    @Override
    public int getWidth() { return index; }
}
