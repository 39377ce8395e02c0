/*
 * Shared font, size and color settings, plus factory methods for labels, text fields and text
 * panes styled alike. The public static fonts have no initializer, so they must be set before the
 * factories or scaleSize are used.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class SwingComponents {

    public static boolean debugFlag = false;
    public static Font baseFont;
    public static Font labelFont;
    public static Dimension defaultSize;
    /**
     * Background color given to every created text field and text pane.
     */
    public static final Color fieldBackground = new Color(255, 255, 224);

    /**
     * Scales a size by baseFont's size relative to 10. Font 15 turns 20 into 30 and turns 25 into
     * 37, because the cast truncates 37.5.
     */
    static int scaleSize(int size) {
        if (baseFont.getSize() == 10) {
            return size;
        } else {
            return (int) ((double) size * ((double) baseFont.getSize() / 10.f));
        }
    }

    
    public static JLabel createLabel(String caption) {
        JLabel label = new JLabel(caption);
        label.setFont(labelFont);
        return label;
    }

    public static JTextField createTextField(String text, boolean edit) {
        JTextField edt = new JTextField();

        // Only the admin product gets labelFont on text fields; otherwise the field keeps its
        // default font.
        if (MainApplication.isPosAdminProduct()) {
            edt.setFont(labelFont);
        }

        edt.setEditable(edit);
        edt.setBackground(fieldBackground);
        edt.setForeground(Color.BLACK);
        edt.setHorizontalAlignment(SwingConstants.CENTER);
        edt.setText(text);

        return edt;
    }

    public static JTextPane createTextPane(String text, boolean edit) {
        JTextPane textPane = new JTextPane();
        SimpleAttributeSet attrs;
        StyledDocument doc;

        textPane.setFont(labelFont);
        textPane.setEditable(edit);
        textPane.setBackground(fieldBackground);
        textPane.setForeground(Color.BLACK);
        doc = textPane.getStyledDocument();
        attrs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_CENTER);

        // Center alignment is applied to the document's paragraphs before setText fills in the
        // text.
        doc.setParagraphAttributes(0, doc.getLength(), attrs, false);
        textPane.setText(text);
        // A zero preferred size means the pane asks for no space of its own from layouts that
        // honor preferred sizes.
        textPane.setPreferredSize(new Dimension(0, 0));
        textPane.setSize(new Dimension(0, 0));

        return textPane;
    }
}
