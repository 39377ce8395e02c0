/*
 * Immutable DataField2 created through ModelFactory.createDataField. Its static toXml writes a
 * DataField element, which CallbackRequestImpl.toXml places inside DataFieldList. Each selection
 * of the field becomes a child built by UserSelectionImpl.toXml.
 */
package unnamed;

final class DataFieldImpl implements DataField2
{
    private final DataType2 type;
    private final String defaultValue;
    private final int fieldId;
    private final String label;
    private final int minLength;
    private final int maxLength;
    private final boolean required;
    private final boolean secure;
    private final UserSelection[] selections;


    /**
     * The constructor takes arguments in a different order from the fields, with the type first.
     * The selections array is stored as the same reference the caller passed.
     */
    DataFieldImpl(DataType2 type, int fieldId, String label, String defaultValue, UserSelection[] selections, int minLength, int maxLength, boolean required, boolean secure)
    {
        this.type = type;
        this.defaultValue = defaultValue;
        this.fieldId = fieldId;
        this.label = label;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.required = required;
        this.secure = secure;
        this.selections = selections;
    }


    /**
     * Writes children in a fixed order: FieldID, Required, DataType, DefaultValue, Secure, Label,
     * MinLength, MaxLength, then any selections. Ints and booleans go through String.valueOf, so a
     * field with id 3 that is required writes "3" and "true".
     */
    static XmlElement toXml(DataField2 dataField)
    {
        XmlElement dfXml = new XmlElement("DataField", "");

        dfXml.createChild("FieldID", String.valueOf(dataField.getFieldId()));
        dfXml.createChild("Required", String.valueOf(dataField.isRequired()));
        // The enum toString gives the constant name, for example "CHOICE".
        dfXml.createChild("DataType", dataField.getDataType().toString());
        dfXml.createChild("DefaultValue", dataField.getDefaultValue());
        dfXml.createChild("Secure", String.valueOf(dataField.isSecure()));
        dfXml.createChild("Label", dataField.getLabel());
        dfXml.createChild("MinLength", String.valueOf(dataField.getMinLength()));
        dfXml.createChild("MaxLength", String.valueOf(dataField.getMaxLength()));
        // Selections are added directly under DataField, with no wrapping list element. An empty
        // array adds none, and a null array throws NullPointerException.
        for (UserSelection sel :dataField.getSelections())
            dfXml.addChild(UserSelectionImpl.toXml(sel));

        return dfXml;
    }


    @Override
    public final DataType2 getDataType()
    {
        return type;
    }


    @Override
    public final String getDefaultValue()
    {
        return defaultValue;
    }


    @Override
    public final int getFieldId()
    {
        return fieldId;
    }


    @Override
    public final String getLabel()
    {
        return label;
    }


    @Override
    public final int getMaxLength()
    {
        return maxLength;
    }


    @Override
    public final int getMinLength()
    {
        return minLength;
    }


    @Override
    public final boolean isRequired()
    {
        return required;
    }


    @Override
    public final boolean isSecure()
    {
        return secure;
    }


    @Override
    public UserSelection[] getSelections()
    {
        return selections;
    }

}
