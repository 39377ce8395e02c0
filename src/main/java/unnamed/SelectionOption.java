/*
 * Describes a titled list of options that are read by index and allow either a single or a
 * multiple choice.
 */
package unnamed;

public interface SelectionOption {

    public String getTitle();

    public String getOptionAt( int index );

    public boolean isMultiple();
}
