/*
 * Base parameter row: a panel with the label aligned right, an empty footer panel aligned left,
 * and a title. Subclasses set the label and title and add their controls to the footer.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormRow implements PosAdminView {

    protected String label = "";
    protected String title = "";
    
    @Override
    public JPanel getPanel() {
        // A new panel is built on each call, holding the label's value at that moment.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(
                new JLabel(label));
        return panel;
    }

    @Override
    public JPanel getFooterPanel() {
        return new JPanel(new FlowLayout(FlowLayout.LEFT));
    }

    @Override
    public String getTitle() {
            return title;
    }
    
}
