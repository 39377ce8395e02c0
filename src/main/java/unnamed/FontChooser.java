/*
 * Builds a modal dialog on each call and blocks until it closes, then returns the font held in a
 * one-element array that only the OK button fills. The family, style and size controls all rebuild
 * the preview font through one shared Runnable, so OK returns exactly what the preview shows.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Modal font picker: family, style and size with a preview. Returns null when cancelled.
 */
class FontChooser {

    private FontChooser() {
    }

    static Font showDialog(Component parent, String title, Font initial) {
        // A null initial font falls back to a plain 12-point dialog font.
        final Font start = initial == null ? new Font(Font.DIALOG, Font.PLAIN, 12) : initial;
        // The owner is the parent itself when it is a Window, otherwise its window ancestor; a
        // null parent gives an ownerless dialog.
        Window owner = parent == null ? null : (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent));
        final JDialog dlg = new JDialog(owner, title);
        dlg.setModal(true);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        final JComboBox<String> familyBox = new JComboBox<String>(families);
        // If the family is not in the installed list, the selection stays on the first family. The
        // preview still shows start until a control changes.
        familyBox.setSelectedItem(start.getFamily());
        final JComboBox<String> styleBox = new JComboBox<String>(new String[] {"Plain", "Bold", "Italic", "Bold Italic"});
        // Masking keeps only the bold and italic bits. With PLAIN 0, BOLD 1 and ITALIC 2, the
        // result 0 to 3 indexes the four style names; for example BOLD|ITALIC gives 3, which
        // selects Bold Italic.
        styleBox.setSelectedIndex(start.getStyle() & (Font.BOLD | Font.ITALIC));
        // The spinner allows 1 to 200 in steps of 1. A starting size outside that range makes
        // SpinnerNumberModel throw IllegalArgumentException.
        final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(start.getSize(), 1, 200, 1));
        final JLabel preview = new JLabel("AaBbCc 123", JLabel.CENTER);
        preview.setFont(start);

        // The style index is passed back as the Font style, reversing the mapping above.
        final Runnable update = () -> preview.setFont(new Font((String) familyBox.getSelectedItem(),
                styleBox.getSelectedIndex(), ((Number) sizeSpinner.getValue()).intValue()));
        familyBox.addActionListener(e -> update.run());
        styleBox.addActionListener(e -> update.run());
        sizeSpinner.addChangeListener(e -> update.run());

        JPanel fields = new JPanel(new GridLayout(1, 3, 5, 5));
        fields.add(familyBox);
        fields.add(styleBox);
        fields.add(sizeSpinner);

        // The array lets the OK lambda write the result; it stays null on cancel or when the
        // window is closed.
        final Font[] result = new Font[1];
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            result[0] = preview.getFont();
            dlg.dispose();
        });
        JButton cancel = new JButton("Anuluj");
        cancel.addActionListener(e -> dlg.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        dlg.getContentPane().setLayout(new BorderLayout(5, 5));
        dlg.getContentPane().add(fields, BorderLayout.NORTH);
        dlg.getContentPane().add(preview, BorderLayout.CENTER);
        dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
        dlg.setSize(480, 180);
        dlg.setLocationRelativeTo(parent);
        // The dialog is modal, so this call blocks, and result[0] is read only after OK or cancel
        // has disposed the dialog.
        dlg.setVisible(true);
        return result[0];
    }
}
