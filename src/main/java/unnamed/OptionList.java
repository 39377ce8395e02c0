/*
 * Titled list of OptionEntry choices, where setSelection picks one by index.
 */
package unnamed;

public interface OptionList {

    void setSelection(int i);

    OptionEntry[] getOptions();

    String getTitle();

}
