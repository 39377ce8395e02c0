/*
 * Integer input holding a parameter name, an optional label and a JSpinner wrapped in a panel.
 * Both constructors place the spinner in a one-cell SpringLayout grid with no padding and set the
 * default value.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;

public class SpinnerParam {
    private String label = "";
    String name;
    /**
     * A default JSpinner uses a SpinnerNumberModel with Integer values, which is what getValue's
     * cast relies on.
     */
    JSpinner spinner = new JSpinner();
    private JPanel panel = null;


    public SpinnerParam(String paramName, int defval, String label) {
        name = paramName;
        this.label = label;
        panel = new JPanel(new SpringLayout());
        panel.add(spinner);
        SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 0, 0, 0, 0);
        spinner.setValue(new Integer(defval));
    }

    public SpinnerParam(String paramName, int defval) {
        name = paramName;
        // Without a label argument, getLabel returns null.
        label = null;
        panel = new JPanel(new SpringLayout());
        panel.add(spinner);
        SpringLayoutGrid.makeCompactGrid(panel, 1, 1, 0, 0, 0, 0);
        spinner.setValue(new Integer(defval));
    }

    public int getValue() {
        // Throws ClassCastException if the spinner's model is replaced with one that yields
        // non-Integer values.
        return ((Integer) (spinner.getValue())).intValue();
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public Component getPanel() {
        return panel;
    }
}
