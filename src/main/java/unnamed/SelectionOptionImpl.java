/*
 * Holds a title, a multiple-choice flag and the label and value lists passed in. Options are read
 * from the labels by index.
 */
package unnamed;

import java.util.ArrayList;

public class SelectionOptionImpl implements SelectionOption {

	private ArrayList labels = null;
    private ArrayList values = null;
    private String title = null;
    private boolean multiple = false;

    /** Creates a new instance of SelectionOptionImpl */
    public SelectionOptionImpl( ArrayList labels, ArrayList values, String label, boolean multiple ) {
    	// The lists are stored as given, not copied, so later changes made by the caller show
    	// through.
    	this.labels = labels;
        this.values = values;
        this.title = label;
        this.multiple = multiple;
    }

    @Override
    public String getOptionAt( int index ) {
    	// An index past the end gives an empty string. A negative index still reaches
    	// ArrayList.get, which throws, and a non-String element fails the cast.
    	return index < this.labels.size() ? (String) this.labels.get(index) : "";
    }

    @Override
    public String getTitle() {
    	return this.title;
    }

    @Override
    public boolean isMultiple() {
    	return this.multiple;
    }
}
