package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Panel view that also carries a label through Labeled; setIndex and setExpanded drive its state.
 */
public interface PanelView2 extends Labeled {
    JPanel getPanel();
    void setExpanded(boolean p0);
    void refresh();
    void close();
    void setIndex(int p0);
    Component getComponent();
}
