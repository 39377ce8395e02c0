/*
 * Read-only description of one input field in a prompt, with its format, limits and choices.
 */
package unnamed;

public interface DataField2 
{
    int getFieldId();
    boolean isRequired();
    DataType2 getDataType();
    String getDefaultValue();
    boolean isSecure();
    String getLabel();
    int getMinLength();
    int getMaxLength();
    UserSelection[] getSelections();
}
