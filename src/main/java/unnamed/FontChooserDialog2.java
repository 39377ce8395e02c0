/*
 * Modal font chooser built from AWT lists of installed families and fixed sizes, two style
 * checkboxes and a preview label. Every item change calls updateFont, which rebuilds the font,
 * family, bold and italic fields from the controls and shows the font in the preview. showDialog
 * blocks in setVisible until OK or Cancel hides the dialog, then returns the font field: OK
 * refreshes it, Cancel sets it to null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class FontChooserDialog2 extends JDialog {

	/**
	 * Okno dialogowe do zmiany czcionki
	 *
	 */

    Font
        font;

    String
        family;

    int
        size;

    boolean
        bold,
        italic;

    private String 
    	previewText = FieldMessages.getInstance().getString("TFontChooser.Display_tekst");

    private String 
        families[];

    private List
        familyList;

    private List
        sizeList;

    private Checkbox
        boldBox;

    private Checkbox
        italicBox;

    /**
     * Offered point sizes; a given font whose size is not in this list keeps the default size
     * selection.
     */
    private final String
        sizes[] = {
            "6", "7", "8", "10", "11", "12",
            "14", "16", "18", "20", "24", "30",
            "36", "40", "48", "60", "72","120",
            "200"
        };

    private JLabel
        preview;

    /**
     * Both constructors make the dialog modal to the owner; initComponents packs before
     * setLocationRelativeTo, so the final size is used for placement.
     */
    private FontChooserDialog2(Frame owner, String title, Font font) {
        super(owner, title, true);
        initComponents(font);
        setLocationRelativeTo(owner);
    }

    private FontChooserDialog2(Dialog owner, String title, Font font) {
        super(owner, title, true);
        initComponents(font);
        setLocationRelativeTo(owner);
    }

    private void initComponents(Font font) {
        Container panel = getContentPane();
        JButton btn;

        Panel container = new Panel();
        container.setLayout(new FlowLayout());

        familyList = new List(8);
        container.add(familyList);
        families = GraphicsEnvironment.
                getLocalGraphicsEnvironment().
                getAvailableFontFamilyNames();
        for (int n = 0; n < families.length; n++)
            familyList.add(families[n]);
        familyList.select(0);

        sizeList = new List(8);
        container.add(sizeList);
        for (int n = 0; n < sizes.length; n++)
            sizeList.add(sizes[n]);
        // Index 3 is "10", the default size when no font is given or its size is not listed.
        sizeList.select(3);

        panel.add(container, BorderLayout.NORTH);

        Panel options = new Panel();
        // The style panel sits inside the north panel, beside the two lists, with one checkbox per
        // row.
        container.add(options);
        options.setLayout(new GridLayout(0, 1));

        options.add(boldBox =
                new Checkbox(FieldMessages.getInstance().getString("TFontChooser.Pogrubiony"), false));
        options.add(italicBox =
                new Checkbox(FieldMessages.getInstance().getString("TFontChooser.Pochylony"), false));

        // One listener serves all four controls, so any change refreshes the preview.
        ItemListener itemChangeListener =
                new ItemChangeListener3(this);
        boldBox.addItemListener(itemChangeListener);
        italicBox.addItemListener(itemChangeListener);

        familyList.addItemListener(itemChangeListener);
        sizeList.addItemListener(itemChangeListener);

        preview = new JLabel(previewText, JLabel.CENTER);
        preview.setPreferredSize(new Dimension(200, 50));
        preview.setBorder
                (BorderFactory.createEtchedBorder());
        panel.add(preview, BorderLayout.CENTER);

        container = new Panel();

        btn = new JButton(FieldMessages.getInstance().getString("TFontChooser.OK"));
        container.add(btn);
        btn.addActionListener(new OkListener5(this));

        btn = new JButton(FieldMessages.getInstance().getString("TFontChooser.Anuluj"));
        container.add(btn);
        btn.addActionListener(new CancelListener32(this));

        if (font != null) {
            // Family names are matched ignoring case; without a match the first family stays
            // selected.
            for (int n = 0; n < families.length; n++)
                if (families[n].equalsIgnoreCase(font.getFamily())) {
                    familyList.select(n);
                    break;
                }

            for (int n = 0; n < sizes.length; n++)
                if (Integer.valueOf(sizes[n]) == font.getSize()) {
                    sizeList.select(n);
                    break;
                }

            boldBox.setState(font.isBold());
            italicBox.setState(font.isItalic());
        }
        panel.add(container, BorderLayout.SOUTH);

        // Called after the preset selections so font and preview reflect them even when no item
        // event fires; it needs preview to be built already.
        updateFont();
        pack();
    }

    /**
     * Reads the current controls and ORs the style bits; e.g. both boxes checked gives Font.BOLD |
     * Font.ITALIC with the parsed list size.
     */
    final void updateFont() {
        family = familyList.getSelectedItem();
        int
            size = Integer.parseInt(sizeList.getSelectedItem()),
            style = 0;

        bold = boldBox.getState();
        italic = italicBox.getState();

        if (bold)
            style |= Font.BOLD;
        if (italic)
            style |= Font.ITALIC;

        font = new Font(family, style, size);
        preview.setFont(font);
    }

    /**
     * Pobierz wybraną wartość
     */
    public Font getSelectedFont() {
        return font;
    }

    /**
     * Pokaż dialog
     */
    public static Font showDialog(Frame owner, String title, Font font) {
        // setVisible blocks because the dialog is modal; copying the owner's always-on-top state
        // keeps the dialog from falling behind its owner.
        FontChooserDialog2
            dialog = new FontChooserDialog2(owner, title, font);
        dialog.setAlwaysOnTop(owner.isAlwaysOnTop());
        dialog.setVisible(true);
        dialog.dispose();
        return dialog.getSelectedFont();
    }

    /**
     * Pokaż dialog
     */
    public static Font showDialog(Dialog owner, String title, Font font) {
        FontChooserDialog2
            dialog = new FontChooserDialog2(owner, title, font);
        dialog.setAlwaysOnTop(owner.isAlwaysOnTop());
        dialog.setVisible(true);
        dialog.dispose();
        return dialog.getSelectedFont();
    }
}
