/*
 * One choice of an OptionList, read as code, label and value.
 */
package unnamed;

public interface OptionEntry {

    String getCode();

    String getLabel();

    String getValue();
}
