/*
 * Non-editable combo box that shows labels while callers read and set parallel values; index n of
 * values belongs to index n of labels, so both arrays need the same order and length.
 */
package unnamed;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValueComboBox extends JComboBox {

	/**
	 * Prosty komponent do wyboru: JComboBox, w którym możliwa
	 * jest separacja wybieranej wartości od tekstu wyświetlanego
	 * jako komentarz
	 *
	 */

    private final JTextField
        editorField;

    private final Vector
        items = new Vector();

    String
        values[];

    String
        labels[];


    public ValueComboBox(String values[], String labels[]) {
        super();
        this.values = values;
        this.labels = labels;

        editorField = (JTextField)getEditor().getEditorComponent();
        editorField.setBackground((new JPanel()).getBackground());
        for (String labelName: labels)
            items.addElement(labelName);

        setModel(new DefaultComboBoxModel(items));
        setEditable(false);
    }

    /**
     * Pobierz wartość
     */
    public String getSelectedValue()
    {
        // The selected label's index picks the value, since the model holds labels in array order.
        return values[getSelectedIndex()]; 
    }

    public void setSelectedValue(String value)
    {
        int
            place = 0;

        // The whole array is scanned, so the last equal value wins; if none matches, index 0 is
        // selected.
        for (int n = 0; n < values.length; n++)
            if (values[n].equals(value))
                place = n;
        setSelectedIndex(place);
    }

}
