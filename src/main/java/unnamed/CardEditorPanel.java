/*
 * Builds a Swing editor for a card's text template: a plain-text editor pane, buttons that insert
 * placeholder tokens or toggle HTML tags around the selection, and a preview button showing the
 * text with sample values substituted. Construction lays out every control through lazily created
 * getters; edit then loads the text and colors, opens a modal dialog and blocks until it is
 * hidden, returning resultText. Each toolbar click goes through a small listener class into one of
 * the package-private action methods, which change the pane's text, restore focus and call
 * refreshPreview. Formatting buttons are enabled only while the text starts with <HTML>, and
 * placeholder buttons are shown only when fullToolbar is set.
 */
package unnamed;

import com.alee.laf.button.WebButtonUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CardEditorPanel extends JPanel {

// region Builder

    public CardEditorPanel() {
        // The public constructor loads no icons and shows every placeholder button; create is the
        // way to get a panel with icons.
        useIcons = false;
        fullToolbar = true;
        buildLayout();
    }

    /**
     * Always enables icons; fullToolbar decides whether the ten placeholder-insert buttons are
     * visible, as applied in updateButtonStates.
     */
    static CardEditorPanel create(boolean fullToolbar) {
        return new CardEditorPanel(true, fullToolbar);
    }

// endregion

// region Main pieces

    private void buildLayout() {
        // Every getter is called here, so all controls and their fields exist once construction
        // ends; edit and the action methods read fields such as editorPane and previewButton
        // directly and rely on this. Each control is placed with a Pair of constraints read by
        // ConstraintLayout.
        setLayout(new ConstraintLayout());
        add(getScrollPane(), new Pair(new PairedFrame(11, 12, 22), new IndexedRange(134, 136, 10, 10)));
        add(getCancelButton(), new Pair(new GridCell2(12, 241, 241), new IndexedRange(276, 12, 12)));
        add(getOkButton(), new Pair(new GridCell2(87, 12, 12), new IndexedRange(276, 12, 12)));
        add(getNameButton(), new Pair(new IndexedRange(12, 58, 211), new IndexedRange(12, 17, 10, 10)));
        add(getBarcodeButton(), new Pair(new IndexedRange(11, 72, 58, 211), new IndexedRange(35, 17, 12, 12)));
        add(getPriceButton(), new Pair(new IndexedRange(12, 72, 58, 211), new IndexedRange(58, 17, 12, 12)));
        add(getUnitButton(), new Pair(new IndexedRange(11, 72, 58, 211), new IndexedRange(82, 17, 12, 12)));
        add(getShortNameButton(), new Pair(new IndexedRange(90, 72, 58, 211), new IndexedRange(12, 17, 12, 12)));
        add(getAmountButton(), new Pair(new IndexedRange(89, 72, 58, 211), new IndexedRange(35, 17, 12, 12)));
        add(getColorButton(), new Pair(new IndexedRange(60, 24, 391, 391), new IndexedRange(105, 23, 12, 12)));
        add(getHtmlButton(), new Pair(new IndexedRange(11, 43, 391, 391), new IndexedRange(105, 23, 12, 12)));
        add(getBoldButton(), new Pair(new IndexedRange(90, 24, 361, 361), new IndexedRange(105, 23, 12, 12)));
        add(getJustifyButton(), new Pair(new IndexedRange(120, 24, 331, 331), new IndexedRange(105, 23, 12, 12)));
        add(getAlignLeftButton(), new Pair(new IndexedRange(150, 24, 301, 301), new IndexedRange(105, 23, 12, 12)));
        add(getAlignCenterButton(), new Pair(new IndexedRange(180, 24, 271, 271), new IndexedRange(105, 23, 12, 12)));
        add(getAlignRightButton(), new Pair(new IndexedRange(210, 24, 241, 241), new IndexedRange(105, 23, 12, 12)));
        add(getNewlineButton(), new Pair(new IndexedRange(240, 24, 58, 211), new IndexedRange(105, 23, 12, 12)));
        add(getDeleteButton(), new Pair(new IndexedRange(270, 24, 50, 182), new IndexedRange(105, 23, 12, 12)));
        add(getPreviewButton(), new Pair(new PairedFrame(300, 12, 34), new IndexedRange(12, 116, 12, 12)));
        add(getPrice2Button(), new Pair(new IndexedRange(167, 77, 52, 52), new IndexedRange(35, 17, 12, 12)));
        add(getPrice3Button(), new Pair(new IndexedRange(168, 77, 52, 52), new IndexedRange(58, 17, 12, 12)));
        add(getPrice4Button(), new Pair(new IndexedRange(168, 77, 52, 52), new IndexedRange(81, 17, 12, 12)));
        add(getPrice1Button(), new Pair(new IndexedRange(168, 77, 10, 10), new IndexedRange(12, 17, 12, 12)));
        // This size later becomes the dialog's minimum size in edit.
        setSize(478, 314);
    }

// endregion

// region Controls

    private JButton getAmountButton() {
        // Lazy creation: the button is built and its listener attached only on the first call, so
        // the repeated calls from updateButtonStates return the same instance and never add a
        // second listener. Labels and tooltips come from Messages11 by key.
        if (amountButton == null) {
            amountButton = new JButton();
            amountButton.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Ilosc")); //NON-NLS
            // The <HTML> prefix makes Swing render the looked-up tooltip text as HTML.
            amountButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_amount")); //$NON-NLS-1$ //NON-NLS
            amountButton.addActionListener(new InsertAmountListener(this));
        }
        return amountButton;
    }

    private JButton getShortNameButton() {
        if (shortNameButton == null) {
            shortNameButton = new JButton();
            shortNameButton.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Skrot")); //NON-NLS
            shortNameButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_nameshort")); //$NON-NLS-1$ //NON-NLS
            shortNameButton.addActionListener(new InsertShortNameListener(this));
        }
        return shortNameButton;
    }

    private JButton getUnitButton() {
        if (unitButton == null) {
            unitButton = new JButton();
            unitButton.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Jm")); //NON-NLS
            unitButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_unit")); //$NON-NLS-1$ //NON-NLS
            unitButton.addActionListener(new InsertUnitListener(this));
        }
        return unitButton;
    }

    private JButton getPriceButton() {
        if (priceButton == null) {
            priceButton = new JButton();
            priceButton.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Cena")); //NON-NLS
            priceButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_price")); //$NON-NLS-1$ //NON-NLS
            priceButton.addActionListener(new InsertPriceListener(this));
        }
        return priceButton;
    }

    private JButton getPrice1Button() {
        if (price1Button == null) {
            price1Button = new JButton();
            price1Button.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Cena_1")); //NON-NLS
            price1Button.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_price1")); //$NON-NLS-1$ //NON-NLS
            price1Button.addActionListener(new InsertPrice1Listener(this));
        }
        return price1Button;
    }

    private JButton getPrice2Button() {
        if (price2Button == null) {
            price2Button = new JButton();
            price2Button.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Cena_2")); //NON-NLS
            price2Button.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_price2")); //$NON-NLS-1$ //NON-NLS
            price2Button.addActionListener(new InsertPrice2Listener(this));
        }
        return price2Button;
    }

    private JButton getPrice3Button() {
        if (price3Button == null) {
            price3Button = new JButton();
            price3Button.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Cena_3")); //NON-NLS
            price3Button.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_price3")); //$NON-NLS-1$ //NON-NLS
            price3Button.addActionListener(new InsertPrice3Listener(this));
        }
        return price3Button;
    }

    private JButton getPrice4Button() {
        if (price4Button == null) {
            price4Button = new JButton();
            price4Button.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Cena_4")); //NON-NLS
            price4Button.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_price4")); //$NON-NLS-1$ //NON-NLS
            price4Button.addActionListener(new InsertPrice4Listener(this));
        }
        return price4Button;
    }

    private JButton getBarcodeButton() {
        if (barcodeButton == null) {
            barcodeButton = new JButton();
            barcodeButton.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Kod")); //NON-NLS
            barcodeButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_barcode")); //$NON-NLS-1$ //NON-NLS
            barcodeButton.addActionListener(new InsertBarcodeListener(this));
        }
        return barcodeButton;
    }

    private JButton getNameButton() {
        if (nameButton == null) {
            nameButton = new JButton();
            nameButton.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Nazwa")); //NON-NLS
            nameButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_name")); //$NON-NLS-1$ //NON-NLS
            nameButton.addActionListener(new InsertNameListener(this));
        }
        return nameButton;
    }

    private JButton getPreviewButton() {
        if (previewButton == null) {
            // PreviewButton receives this panel; refreshPreview sets its text and edit sets its
            // colors.
            previewButton = new PreviewButton(this);
            previewButton.setOpaque(true);
            previewButton.setRolloverEnabled(false);
            previewButton.setFocusable(false);
            previewButton.setFocusPainted(false);
            // Being disabled and unfocusable, the button fires no actions and only displays the
            // substituted text.
            previewButton.setEnabled(false);
        }
        return previewButton;
    }

    private JButton getAlignRightButton() {
        if (alignRightButton == null) {
            alignRightButton = new JButton();
            alignRightButton.setBorderPainted(false);
            alignRightButton.setOpaque(true);
            alignRightButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_html_ktory_spowoduje_wyrownanie_do_prawej")); //NON-NLS
            alignRightButton.addActionListener(new AlignRightListener(this));
            // useIcons is final and assigned before buildLayout runs, so it is known when this
            // getter executes; without icons this button has no text, only a tooltip.
            if (useIcons) {
                final ImageIcon icon = new ImageIcon(CardEditorPanel.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/d_right.png"));
                alignRightButton.setIcon(icon);
            }
        }
        return alignRightButton;
    }

    private JButton getAlignCenterButton() {
        if (alignCenterButton == null) {
            alignCenterButton = new JButton();
            alignCenterButton.setBorderPainted(false);
            alignCenterButton.setOpaque(true);
            alignCenterButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_html_ktory_spowoduje_wysrodkowanie")); //NON-NLS
            alignCenterButton.addActionListener(new AlignCenterListener(this));
            if (useIcons) {
                final ImageIcon icon = new ImageIcon(CardEditorPanel.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/d_center.png"));
                alignCenterButton.setIcon(icon);
            }
        }
        return alignCenterButton;
    }

    private JButton getAlignLeftButton() {
        if (alignLeftButton == null) {
            alignLeftButton = new JButton();
            alignLeftButton.setBorderPainted(false);
            alignLeftButton.setOpaque(true);
            alignLeftButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_html_ktory_spowoduje_wyrownanie_do_lewej")); //NON-NLS
            alignLeftButton.addActionListener(new AlignLeftListener(this));
            if (useIcons) {
                final ImageIcon icon = new ImageIcon(CardEditorPanel.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/d_left.png"));
                alignLeftButton.setIcon(icon);
            }
        }
        return alignLeftButton;
    }

    private JButton getJustifyButton() {
        if (justifyButton == null) {
            justifyButton = new JButton();
            justifyButton.setBorderPainted(false);
            justifyButton.setOpaque(true);
            justifyButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_html_ktory_spowoduje_wyjustowanie")); //NON-NLS
            // This button is wired to ItalicListener, so clicking it calls applyItalic.
            justifyButton.addActionListener(new ItalicListener(this));
            if (useIcons) {
                final ImageIcon icon = new ImageIcon(CardEditorPanel.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/d_italic.png"));
                justifyButton.setIcon(icon);
            }
        }
        return justifyButton;
    }

    private JButton getBoldButton() {
        if (boldButton == null) {
            boldButton = new JButton();
            boldButton.setBorderPainted(false);
            boldButton.setOpaque(true);
            boldButton.addActionListener(new BoldListener(this));
            boldButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_html_ktory_spowoduje_pogrubienie")); //NON-NLS
            if (useIcons) {
                final ImageIcon icon = new ImageIcon(CardEditorPanel.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/d_bold.png"));
                boldButton.setIcon(icon);
            }
        }
        return boldButton;
    }

    private JButton getColorButton() {
        if (colorButton == null) {
            colorButton = new JButton();
            colorButton.setBorderPainted(false);
            colorButton.setOpaque(true);
            colorButton.addActionListener(new ColorListener(this));
            colorButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_html_ktory_spowoduje_pokolorowanie")); //NON-NLS
            if (useIcons) {
                final ImageIcon icon = new ImageIcon(CardEditorPanel.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/d_color.png"));
                colorButton.setIcon(icon);
            }
        }
        return colorButton;
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Anuluj")); //NON-NLS
            // CancelListener30 calls cancel, which hides the dialog and so ends the blocking wait
            // in edit.
            cancelButton.addActionListener(new CancelListener30(this));
        }
        return cancelButton;
    }

    private JButton getNewlineButton() {
        if (newlineButton == null) {
            newlineButton = new JButton();
            newlineButton.setBorderPainted(false);
            newlineButton.setOpaque(true);
            newlineButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Enter_wstawia_znak_html_przejscia_do_nastepnej_linii")); //NON-NLS
            newlineButton.addActionListener(new InsertNewlineListener(this));
            if (useIcons) {
                final ImageIcon icon = new ImageIcon(CardEditorPanel.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/d_enter.png"));
                newlineButton.setIcon(icon);
            }
        }
        return newlineButton;
    }

    private JButton getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new JButton();
            deleteButton.setBorderPainted(false);
            deleteButton.setOpaque(true);
            deleteButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Delete_usuwa_znak_przed_kursorem_lub_zaznaczony_fragment_tekstu")); //NON-NLS
            deleteButton.addActionListener(new DeleteCharListener(this));
            if (useIcons) {
                final ImageIcon icon = new ImageIcon(CardEditorPanel.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/d_del.png"));
                deleteButton.setIcon(icon);
            }
        }
        return deleteButton;
    }

    private JButton getHtmlButton() {
        if (htmlButton == null) {
            htmlButton = new JButton();
            htmlButton.setBorderPainted(false);
            htmlButton.setOpaque(true);
            htmlButton.setToolTipText("<HTML>" + Messages11.getInstance().getString("TCpConfigBtnDescription.Wstawia_znacznik_html_ktory_wlaczy_obsluge_html")); //NON-NLS
            htmlButton.addActionListener(new ToggleHtmlListener(this));
            if (useIcons) {
                final ImageIcon icon = new ImageIcon(CardEditorPanel.class.getResource("/pl/com/galnolix/utilities/swing/cardpanels2/d_htm.png"));
                htmlButton.setIcon(icon);
            }
        }
        return htmlButton;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setText(Messages11.getInstance().getString("TCpConfigBtnDescription.Ok")); //NON-NLS
            okButton.addActionListener(new CardEditorConfirmListener(this));
        }
        return okButton;
    }

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            // Creating the scroll pane also creates the editor pane through its getter, which
            // buildLayout triggers first.
            scrollPane.setViewportView(getEditorPane());
        }
        return scrollPane;
    }

    private JEditorPane getEditorPane() {
        if (editorPane == null) {
            editorPane = new JEditorPane();
            editorPane.setEditable(true);
            // The pane keeps JEditorPane's default plain-text content type, so tags are shown and
            // edited as raw text.
            editorPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
            // Every document change, including the whole-text setText calls made by the action
            // methods, is reported to DocumentChangeListener2.
            editorPane.getDocument().addDocumentListener(new DocumentChangeListener2(this));
        }
        return editorPane;
    }

// endregion

// region Actions

    String edit(
            String superCardText,
            String title,
            Color cardBackgroundColor,
            Color cardForegroundColor,
            Component center,
            CardPanelsManager manager
    ) {
        // fontColor is also the starting color offered by chooseColor; backgroundColor is used
        // only below for the preview.
        fontColor = cardForegroundColor;
        backgroundColor = cardBackgroundColor;
        // Kept so that cancel can hand this exact text back as the result.
        originalText = superCardText;
        editorPane.setText(originalText);
        // WebButtonUI takes separate top and bottom background colors, so both are set to the card
        // color and the plain background is cleared; any other UI gets the color through
        // setBackground.
        if (previewButton.getUI() instanceof WebButtonUI) {
            previewButton.setBackground(null);
            final WebButtonUI ui = (WebButtonUI) previewButton.getUI();
            ui.setTopBgColor(backgroundColor);
            ui.setBottomBgColor(backgroundColor);
        } else {
            previewButton.setBackground(backgroundColor);
        }
        previewButton.setForeground(fontColor);
        // Button states depend on whether the loaded text starts with <HTML>, so they are
        // refreshed before the dialog appears.
        updateButtonStates();
        refreshPreview();
        // A new dialog owned by the manager's dialog is created on each call, and this panel is
        // added to it.
        dialog = new JDialog(manager.getDialog());
        dialog.addWindowListener(new WindowClosingListener(this));
        dialog.add(this);
        dialog.setModal(true);
        dialog.setTitle(title);
        // Uses the panel's current size, 478 by 314 from buildLayout unless it has changed since.
        dialog.setMinimumSize(this.getSize());
        dialog.pack();
        dialog.setLocationRelativeTo(center);
        // Being modal, setVisible blocks here until cancel, confirm or anything else hides the
        // dialog; dispose then releases the dialog's resources.
        dialog.setVisible(true);
        dialog.dispose();
        // resultText is not reset at the start of edit, so if the dialog is hidden without cancel
        // or confirm, the value left by an earlier call, initially empty, is returned.
        return resultText;
    }

    final void refreshPreview() {
        repaint();
        // Each placeholder token is replaced by a fixed sample value; the patterns are regular
        // expressions but contain only letters, digits and underscores, so they match literally.
        // The tokens differ before their closing underscore, so _name_ never matches inside
        // _nameShort_ and _price_ never matches inside _price1_.
        String text = editorPane.getText()
                .replaceAll("_name_", "Baklerek wytapiany - Santos") //NON-NLS
                .replaceAll("_nameShort_", "Baklerek") //NON-NLS
                .replaceAll("_price_", "8.39")//NON-NLS
                .replaceAll("_price1_", "1.39") //NON-NLS
                .replaceAll("_price2_", "2.39") //NON-NLS
                .replaceAll("_price3_", "3.39") //NON-NLS
                .replaceAll("_price4_", "4.39")//NON-NLS
                .replaceAll("_unit_", "szt.")//NON-NLS
                .replaceAll("_barcode_", "1013")//NON-NLS
                .replaceAll("_amount_", "13");//NON-NLS
        // Text starting with <HTML> is rendered by Swing as HTML on the preview; any other text
        // appears as plain text.
        previewButton.setText(text);
        repaint();
    }

    final void applyBold() {
        wrapSelection("<b>", "</b>");
    }

    final void applyItalic() {
        wrapSelection("<i>", "</i>");
    }

    /**
     * Toggles a tag pair around the current selection and then reselects the result, so pressing
     * the same button again undoes the wrap.
     */
    private void wrapSelection(String openTag, String closeTag) {
        String selectedText = editorPane.getSelectedText();
        // With nothing selected the text is left unchanged; focus and preview are still refreshed.
        if (selectedText != null && selectedText.length() > 0) {
            int selectionStart = editorPane.getSelectionStart();
            editorPane.getSelectionEnd();
            final String result = wrapText(selectedText, openTag, closeTag);
            editorPane.replaceSelection(result);
            // Example: selecting abc at offset 5 and pressing bold gives <b>abc</b>, length 10,
            // selected from 5 to 15; pressing bold again strips it back to abc, selected from 5 to
            // 8.
            final int end = selectionStart + result.length();
            editorPane.setSelectionStart(selectionStart);
            editorPane.setSelectionEnd(end);
        }
        editorPane.grabFocus();
        refreshPreview();
    }

    /**
     * Unwraps only when the selection both starts with openTag and ends with closeTag; anything
     * else is wrapped, so a selection starting with <b> but missing </b> gains a second <b>.
     */
    private String wrapText(String selectedText, String openTag, String closeTag) {
        String result;
        if (selectedText.startsWith(openTag) && selectedText.endsWith(closeTag)) {
            result = selectedText.substring(openTag.length(), selectedText.length() - closeTag.length());
        } else {
            result = openTag + selectedText + closeTag;
        }
        return result;
    }

    final void alignRight() {
        wrapSelection("<p align=\"right\">", "</p>");
    }

    final void alignCenter() {
        wrapSelection("<p align=\"center\">", "</p>");
    }

    final void alignLeft() {
        wrapSelection("<p align=\"left\">", "</p>");
    }

    /**
     * Picks a color for the selection and wraps it in a font tag, replaces the color of an
     * existing font wrap, or unwraps it when the chooser is closed without a color; nothing
     * happens without a selection.
     */
    final void chooseColor() {
        final String selectedText = editorPane.getSelectedText();
        if (selectedText != null && selectedText.length() > 0) {
            // JColorChooser returns null when closed without choosing; the current font color is
            // the initial choice.
            final Color newColor = JColorChooser.showDialog(dialog, Messages11.getInstance().getString("TCpConfigBtnDescription.Wybierz_kolor"), fontColor);//NON-NLS
            String colorString;
            String openTag;
            String closeTag = "</font>"; //NON-NLS
            if (newColor != null) {
                // Each channel becomes two upper-case hex digits, e.g. (255, 128, 0) gives FF8000
                // and the tag <font color="#FF8000">.
                colorString = String.format("%02X%02X%02X", newColor.getRed(), newColor.getGreen(), newColor.getBlue());
            } else {
                colorString = "------";
            }
            // When no color was chosen, openTag is used only for its prefix test below; its color
            // part never reaches the text.
            openTag = String.format("<font color=\"#%s\">", colorString);//NON-NLS
            String result;
            final int selectionStart = editorPane.getSelectionStart();
            editorPane.getSelectionEnd();
            // Only the "<font color" prefix is compared, so a font tag of any color matches
            if (selectedText.startsWith(openTag.substring(0, 11)) && selectedText.endsWith(closeTag)) {
                if (newColor == null) {
                    // The first '>' ends the opening tag, so <font color="#FF0000">abc</font>
                    // becomes abc.
                    result = selectedText.substring(selectedText.indexOf('>') + 1, selectedText.length() - closeTag.length());
                } else {
                    // The old opening tag is cut up to and including its closing '>', so any
                    // color notation in it is replaced.
                    result = openTag + selectedText.substring(selectedText.indexOf('>') + 1, selectedText.length() - closeTag.length()) + closeTag;
                }
            } else {
                if (newColor == null) {
                    // No color chosen on text without a font wrap leaves it as it was.
                    result = selectedText;
                } else {
                    result = openTag + selectedText + closeTag;
                }
            }
            // As in wrapSelection, the replaced range is reselected so another color choice acts
            // on the whole wrapped text.
            editorPane.replaceSelection(result);
            final int end = selectionStart + result.length();
            editorPane.setSelectionStart(selectionStart);
            editorPane.setSelectionEnd(end);
        }
        editorPane.grabFocus();
        refreshPreview();
    }

    /**
     * Deletes the selection, or else the single character before the caret, and keeps the caret
     * where the deleted text began.
     */
    final void deleteChar() {
        int inserPosition = editorPane.getSelectionStart();
        // Without a selection selectionStart equals the caret, so inserPosition is the caret
        // position in both branches.
        if (editorPane.getSelectedText() != null && editorPane.getSelectedText().length() != 0) {
            editorPane.replaceSelection("");
            editorPane.setCaretPosition(inserPosition);
        } else if (editorPane.getText().length() != 0) {
            StringBuilder sb = new StringBuilder(editorPane.getText());
            final int position = editorPane.getCaretPosition();
            // At caret 0 nothing is deleted. Example: text abc with the caret at 2 becomes ac with
            // the caret at 1.
            if (position > 0) {
                sb.deleteCharAt(position - 1);
                // setText replaces the whole document and moves the caret, so the caret is placed
                // explicitly afterward.
                editorPane.setText(sb.toString());
                editorPane.setCaretPosition(inserPosition - 1);
            }
        }
        editorPane.grabFocus();
        refreshPreview();
    }

    /**
     * Adds or removes the HTML prefix that switches both the preview rendering and the formatting
     * buttons.
     */
    final void toggleHtml() {
        final String text = editorPane.getText();
        // Both spellings are six characters, so the same substring removes either; the prefix
        // added back is always upper case, the only form updateButtonStates recognizes.
        if (text.startsWith("<HTML>") || text.startsWith("<html>")) {
            editorPane.setText(text.substring("<HTML>".length()));
        } else {
            editorPane.setText("<HTML>" + text);
        }
        updateButtonStates();
        refreshPreview();
    }

    final void cancel() {
        // Hiding the dialog ends the blocking setVisible in edit, which then returns this
        // unchanged original text.
        resultText = originalText;
        dialog.setVisible(false);
    }

    final void confirm() {
        // The pane's current text, placeholders and tags included, becomes what edit returns once
        // the dialog is hidden.
        resultText = editorPane.getText();
        dialog.setVisible(false);
    }

    final void insertNewline() {
        insertText("<br>\n"); //NON-NLS
        // insertText leaves the inserted break selected; collapsing the selection to its end puts
        // the caret after it so the next insertion does not replace it.
        editorPane.setSelectionStart(editorPane.getSelectionEnd());
        refreshPreview();
    }

    /**
     * Each insert method adds one placeholder token that refreshPreview maps to a sample value.
     */
    final void insertAmount() {
        insertText("_amount_"); //NON-NLS
        refreshPreview();
    }

    final void insertShortName() {
        insertText("_nameShort_"); //NON-NLS
        refreshPreview();
    }

    final void insertUnit() {
        insertText("_unit_"); //NON-NLS
        refreshPreview();
    }

    final void insertPrice() {
        insertText("_price_"); //NON-NLS
        refreshPreview();
    }

    final void insertPrice1() {
        insertText("_price1_"); //NON-NLS
        refreshPreview();
    }

    final void insertPrice2() {
        insertText("_price2_"); //NON-NLS
        refreshPreview();
    }

    final void insertPrice3() {
        insertText("_price3_"); //NON-NLS
        refreshPreview();
    }

    final void insertPrice4() {
        insertText("_price4_"); //NON-NLS
        refreshPreview();
    }

    final void insertBarcode() {
        insertText("_barcode_"); //NON-NLS
        refreshPreview();
    }

    final void insertName() {
        insertText("_name_"); //NON-NLS
        refreshPreview();
    }

    /**
     * Puts the token in place of the selection or at the caret and leaves the token selected, so a
     * following insert replaces it instead of adding beside it.
     */
    private void insertText(String insertion) {
        String selectedText = editorPane.getSelectedText();
        int begin;
        int end;
        if (selectedText != null && selectedText.length() > 0) {
            int selectionStart = editorPane.getSelectionStart();
            editorPane.getSelectionEnd();
            // The token replaces the whole selection, whatever its length.
            editorPane.replaceSelection(insertion);
            begin = selectionStart;
            end = begin + insertion.length();
            editorPane.setSelectionStart(begin);
            editorPane.setSelectionEnd(end);
        } else {
            // Without a selection the token goes in at the caret and the text is rebuilt and set
            // whole. Example: caret 3 in abcdef with _unit_ gives abc_unit_def with offsets 3 to 9
            // selected.
            final int inserPosition = editorPane.getCaretPosition();
            StringBuilder sb = new StringBuilder(editorPane.getText());
            sb.insert(inserPosition, insertion);
            editorPane.setText(sb.toString());
            begin = inserPosition;
            end = begin + insertion.length();
            editorPane.setSelectionStart(begin);
            editorPane.setSelectionEnd(end);
        }
        editorPane.grabFocus();
        refreshPreview();
    }

    /**
     * Recomputes button states from the current text and the toolbar flag; called after loading
     * text in edit and after each HTML toggle.
     */
    final void updateButtonStates() {
        // Only an exact upper-case <HTML> prefix counts; the html and delete buttons are not
        // touched here and stay enabled.
        final boolean htmlEnabled = getEditorPane().getText().startsWith("<HTML>");
        getBoldButton().setEnabled(htmlEnabled);
        getColorButton().setEnabled(htmlEnabled);
        getJustifyButton().setEnabled(htmlEnabled);
        getAlignCenterButton().setEnabled(htmlEnabled);
        getAlignLeftButton().setEnabled(htmlEnabled);
        getAlignRightButton().setEnabled(htmlEnabled);
        getNewlineButton().setEnabled(htmlEnabled);
        // Visibility follows the final fullToolbar flag, so every call gives the same result.
        getBarcodeButton().setVisible(fullToolbar);
        getUnitButton().setVisible(fullToolbar);
        getNameButton().setVisible(fullToolbar);
        getShortNameButton().setVisible(fullToolbar);
        getPriceButton().setVisible(fullToolbar);
        getPrice1Button().setVisible(fullToolbar);
        getPrice2Button().setVisible(fullToolbar);
        getPrice3Button().setVisible(fullToolbar);
        getPrice4Button().setVisible(fullToolbar);
        getAmountButton().setVisible(fullToolbar);
    }

// endregion

// region Fields

    private JButton colorButton;
    private JButton boldButton;
    private JButton justifyButton;
    private JButton alignLeftButton;
    private JButton alignCenterButton;
    private JButton alignRightButton;
    private JEditorPane editorPane;
    private JScrollPane scrollPane;
    private JButton okButton;
    private JButton cancelButton;
    private JButton previewButton;
    /**
     * A new dialog is assigned in each edit call; cancel and confirm hide it and edit disposes it.
     */
    private JDialog dialog;
    /**
     * Set from the text passed to edit; cancel copies it into resultText.
     */
    String originalText = ""; //NON-NLS
    /**
     * Returned by edit; set by cancel or confirm.
     */
    String resultText = ""; //NON-NLS
    private JButton newlineButton;
    private JButton nameButton;
    private JButton barcodeButton;
    private JButton priceButton;
    private JButton price2Button;
    private JButton price3Button;
    private JButton price4Button;
    private JButton price1Button;
    private JButton unitButton;
    private JButton shortNameButton;
    private JButton amountButton;
    /**
     * Both flags are fixed by the constructors before buildLayout runs.
     */
    private final boolean useIcons;
    private final boolean fullToolbar;
    /**
     * Set in edit from the card's foreground and offered as the starting color in chooseColor.
     */
    private Color fontColor;
    private Color backgroundColor;
    private JButton htmlButton;
    private JButton deleteButton;

// endregion

// region Constructor

    private CardEditorPanel(boolean useIcons, boolean fullToolbar) {
        // The flags are assigned before buildLayout because the getters it calls read useIcons,
        // and updateButtonStates later reads fullToolbar.
        this.useIcons = useIcons;
        this.fullToolbar = fullToolbar;
        buildLayout();
    }

// endregion

}
