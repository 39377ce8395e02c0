/*
 * Contract for an input component that exposes its main and secondary Swing panels, input and code
 * fields and focus target, and can be cleared, enabled, given an INumber value, resized and
 * refreshed.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galnolix.utilities.numbers.INumber;

public interface InputPanel {

    JPanel getPanel();

    JPanel getSecondaryPanel();

    JTextField getInputField();

    java.awt.Component getFocusComponent();

    JTextField getCodeField();

    void clear();

    void setEnabled(boolean enabled);

    void setValue(INumber value);

    void setSize(Dimension size);

    void refresh();

}
