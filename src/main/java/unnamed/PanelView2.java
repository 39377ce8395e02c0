package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Labelled input row of a document view: setEditable locks or unlocks it, reload and commit copy
 * its value from and to the document, storeDescription writes it to the item at the given index.
 */
public interface PanelView2 extends Labeled {
    JPanel getPanel();
    void setEditable(boolean p0);
    void reload();
    void commit();
    void storeDescription(int p0);
    Component getComponent();
}
