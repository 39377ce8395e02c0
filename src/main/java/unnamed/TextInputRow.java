/*
 * One labelled text field bound to a receipt state's note. The constructor builds label and field
 * in the owner's edit font, attaches a key listener and hands the field to the lifecycle listener.
 * reload copies the note into the field; commit and storeDescription write non-empty text back, to
 * the note or to one item's typed description, and then lock the field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class TextInputRow implements PanelView2 {
    private String title;
    LifecycleListener registrar;
    private ReceiptState document;
    private JTextField input;
    private JPanel panel;
    final FontSettings owner;

    TextInputRow(String s, PosWindow w, LifecycleListener r, ReceiptState d, String itemPanelTitle, FontSettings owners) {
        owner = owners;
        title = s;
        registrar = r;
        document = d;

        panel = new JPanel(new BorderLayout());

        JLabel lab1 = new JLabel(itemPanelTitle);
        lab1.setFont(owner.getEditFieldFont());

        input = new JTextField();
        input.setFont(owner.getEditFieldFont());
        VisualElementsFactory.addFocusHighlight(input);

        panel.add(lab1, BorderLayout.WEST);
        panel.add(input, BorderLayout.CENTER);

        input.addKeyListener(new TextInputKeyListener(this));

        registrar.onAdd(input);
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public CommandHandler getSource() {
        return null;
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public void setEditable(boolean e) {
        // Both flags are switched, so a locked field is disabled, not only read-only.
        input.setEnabled(e);
        input.setEditable(e);

    }

    @Override
    public void reload() {
        // A null note leaves whatever text the field already holds.
        if (document.getNote() != null) input.setText(document.getNote());
    }

    @Override
    public void commit() {
        String s = input.getText();
        // Empty text is never written, so it cannot clear an existing note, but the field is
        // locked in either case.
        if (s != null && s.length() > 0) document.setNote(s);
        setEditable(false);
    }

    @Override
    public void storeDescription(int itemIndex) {
        String s = input.getText();
        // Same rule as commit: empty text keeps the current item note.
        if (s != null && s.length() > 0) document.setTypedDescription(itemIndex, s);
        setEditable(false);
    }

    @Override
    public Component getComponent() {
        return input;
    }

}
