/*
 * Holds a label that subclasses set through the protected field; callers only read it.
 */
package unnamed;

public class LabelHolder {

    protected String label;

    public String getLabel() {
        return label;
    }

}
