/*
 * Edits a Pattern3 in a modal dialog. Three radios select fixed list patterns built by Pattern2,
 * and a fourth allows free text that Pattern2.parse turns into a pattern. showDialog loads the
 * starting pattern into the radios and text area, then waits until onOk, onCancel or the window
 * closing sets selectedPattern and the dialog is hidden, and returns that field. The updating flag
 * keeps loadPattern's own radio changes from being treated in onRadioChanged as user choices.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.NoSuchElementException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

public class PatternConfigPanel extends JPanel {
    private JRadioButton userRadio;
    private JTextArea userDefinedArea;
    private JScrollPane userDefinedScroll;
    private JButton cancelButton;
    private JButton okButton;
    private JRadioButton categoryRadio;
    private JRadioButton itemRadio;
    private ButtonGroup radioGroup;
    /**
     * Holds the argument passed to showDialog, which may be null. Cancel and window closing return
     * it unchanged.
     */
    Pattern3 initialPattern = null;
    /**
     * True only while loadPattern sets the radios, so onRadioChanged ignores those changes.
     */
    private boolean updating = false;
    /**
     * The dialog's result, read by showDialog once the modal wait ends. It is set by onOk,
     * onCancel or PatternWindowListener.
     */
    Pattern3 selectedPattern = null;
    private JDialog dialog = null;
    CardPanelsManager parent = null;
    private JTextArea helpArea;
    private JScrollPane helpScroll;
    private JRadioButton gastroRadio;

    public PatternConfigPanel() {
        buildLayout();
    }

    private void buildLayout() {
        setLayout(new ConstraintLayout());
        add(getCategoryRadio()
        , new Pair(new IndexedRange(24, 242, 8, 8)
        , new IndexedRange(54, 46, 46)));
        add(getItemRadio()
        , new Pair(new IndexedRange(24, 242, 8, 8)
        , new IndexedRange(26, 46, 46)));
        add(getGastroRadio()
        , new Pair(new IndexedRange(24, 242, 12, 12)
        , new IndexedRange(84, 210, 262)));
        add(getUserRadio()
        , new Pair(new IndexedRange(24, 242, 12, 12)
        , new IndexedRange(114, 210, 262)));
        add(getOkButton()
        , new Pair(new IndexedRange(175, 69, 10, 10)
        , new GridCell2(12, 222, 220)));
        add(getCancelButton()
        , new Pair(new IndexedRange(250, 10, 10)
        , new GridCell2(12, 222, 220)));
        add(getUserDefinedScroll()
        , new Pair(new PairedFrame(12, 12, 22)
        , new IndexedRange(144, 65, 10, 10)));
        add(getHelpScroll()
        , new Pair(new PairedFrame(12, 12, 22)
        , new PairedFrame(215, 44, 22)));
        // Grouping must come after all four radios exist. The category radio was selected before
        // it joined, so the group starts with it as its selection, and onRadioChanged and onOk
        // find one of the four models.
        groupRadios();
        setSize(488, 577);
    }

    private JScrollPane getHelpScroll() {
        if (helpScroll == null) {
            helpScroll = new JScrollPane();
            helpScroll.setViewportView(getHelpArea());
        }
        return helpScroll;
    }

    private JTextArea getHelpArea() {
        if (helpArea == null) {
            helpArea = new JTextArea();
            helpArea.setText(Messages11.getInstance().getString("TCpConfigPatternPanel.Sposob_uzycia") + "PARAMLIST;CATEGORY=<id kategorii>\nPARAMLIST;CATEGORYNAME=<nazwa kategorii>\nITEMLIST;GROUP=<id asortymentu>\nITEMLIST;GROUPNAME=<nazwa asortymentu>\nITEMLIST;CATPARAM=<id kategorii>/<id parametru>\nITEMLIST;CATPARAMNAME=<nazwa kategorii>/<nazwa parametru>\nUSERDEFINED;<warunek_1>;<warunek_2>;...;<warunek_n>\n\n" + Messages11.getInstance().getString("TCpConfigPatternPanel.Przyklady") + "ITEMLIST;GROUP=1\nITEMLIST;GROUPNAME=Owoce\nITEMLIST;CATPARAM=1/3\nITEMLIST;CATPARAMNAME=Kolor/czerwony\nPARAMLIST;CATEGORYNAME=Kolor");
            Font f = helpArea.getFont();
            helpArea.setFont(new java.awt.Font(f.getName(), java.awt.Font.ITALIC, f.getSize()));
            helpArea.setDisabledTextColor(new Color(0, 0, 255));
            helpArea.setForeground(new Color(0, 0, 255));
            helpArea.setBackground(getBackground());
            helpArea.setBorder(BorderFactory.createEmptyBorder());
            // With the area enabled, the blue foreground applies. The disabled text colour is the
            // same blue, so the text stays blue either way, and the copied panel background makes
            // it read as plain help text.
            helpArea.setEnabled(true);
            helpArea.setEditable(false);
        }
        return helpArea;
    }

    private void groupRadios() {
        radioGroup = new ButtonGroup();
        radioGroup.add(getUserRadio());
        radioGroup.add(getCategoryRadio());
        radioGroup.add(getItemRadio());
        radioGroup.add(getGastroRadio());
    }

    private JRadioButton getGastroRadio() {
        if (gastroRadio == null) {
            gastroRadio = new JRadioButton();
            gastroRadio.setText(Messages11.getInstance().getString("TCpConfigPatternPanel.Lista_zestawow_gastronomicznych"));
            gastroRadio.addChangeListener(new PatternGastroRadioListener(this));
        }
        return gastroRadio;
    }

    private JRadioButton getItemRadio() {
        if (itemRadio == null) {
            itemRadio = new JRadioButton();
            itemRadio.setText(Messages11.getInstance().getString("TCpConfigPatternPanel.Lista_asortymentow"));
            itemRadio.addChangeListener(new PatternItemRadioListener(this));
        }
        return itemRadio;
    }

    private JRadioButton getCategoryRadio() {
        if (categoryRadio == null) {
            categoryRadio = new JRadioButton();
            // Selected before the group exists, so it becomes the group's first selection when
            // groupRadios adds it.
            categoryRadio.setSelected(true);
            categoryRadio.setText(Messages11.getInstance().getString("TCpConfigPatternPanel.Lista_kategorii"));
            categoryRadio.addChangeListener(new PatternCategoryRadioListener(this));
        }
        return categoryRadio;
    }

    private JRadioButton getUserRadio() {
        if (userRadio == null) {
            userRadio = new JRadioButton();
            userRadio.setText(Messages11.getInstance().getString("TCpConfigPatternPanel.Uzytkownika"));
            userRadio.addChangeListener(new PatternUserRadioListener(this));
        }
        return userRadio;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setText(Messages11.getInstance().getString("TCpConfigPatternPanel.OK"));
            okButton.addActionListener(new PatternOkListener(this));
        }
        return okButton;
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(Messages11.getInstance().getString("TCpConfigPatternPanel.Anuluj"));
            cancelButton.addActionListener(new PatternCancelListener(this));
        }
        return cancelButton;
    }

    private JScrollPane getUserDefinedScroll() {
        if (userDefinedScroll == null) {
            userDefinedScroll = new JScrollPane();
            userDefinedScroll.setViewportView(getUserDefinedArea());
        }
        return userDefinedScroll;
    }

    private JTextArea getUserDefinedArea() {
        if (userDefinedArea == null) {
            userDefinedArea = new JTextArea();
            userDefinedArea.setText("");
            Font old = userDefinedArea.getFont();
            // Only the font family changes to Monospaced; style and size are kept from the default
            // font.
            Font font = new Font("Monospaced",old.getStyle(),old.getSize());
            userDefinedArea.setFont(font);
        }
        return userDefinedArea;
    }

    /**
     * Each call builds a new dialog owned by the parent's dialog and moves this panel into it.
     * setVisible(true) blocks until a handler hides the dialog. With JDialog's default
     * hide-on-close, closing the window also ends the wait, after PatternWindowListener has set
     * the result.
     */
    Pattern3 showDialog(Pattern3 initialPattern, CardPanelsManager parent) {
        this.parent = parent;
        dialog = new JDialog(parent.getDialog());
        dialog.add(this);
        dialog.addWindowListener(new PatternWindowListener(this));
        dialog.setModal(true);
        dialog.setTitle(Messages11.getInstance().getString("TCpConfigPatternPanel.Konfiguracja_patternu"));
        dialog.setSize(getSize());
        loadPattern(initialPattern);
        // A null reference centres the dialog on the screen rather than on the parent.
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        dialog.dispose();
        return selectedPattern;
    }

    private void loadPattern(Pattern3 initialPattern) {
        this.initialPattern = initialPattern;
        // Only the local parameter is replaced and the field stays null. So showDialog(null, ...)
        // shows the group-list pattern with the item radio selected, yet Cancel returns null.
        if (initialPattern == null)
            initialPattern = Pattern2.createGroupList();
        try {
            // Selecting a radio below fires change events. The flag, cleared in finally even when
            // an unknown type throws, keeps onRadioChanged from replacing the loaded text with a
            // freshly built default.
            updating = true;
            // The text is filled for every type, so a fixed pattern's string is shown (disabled).
            // That string becomes the starting text if the user later switches to the user radio.
            userDefinedArea.setText(initialPattern.toString());
            switch (initialPattern.getType()) {
            case GROUPLIST:
                radioGroup.setSelected(getItemRadio().getModel(), true);
                userDefinedArea.setEnabled(false);
                break;
            case GASTROSETLIST:
                radioGroup.setSelected(getGastroRadio().getModel(), true);
                userDefinedArea.setEnabled(false);
                break;
            case CATEGORYLIST:
                radioGroup.setSelected(getCategoryRadio().getModel(), true);
                userDefinedArea.setEnabled(false);
                break;
            // Only group, gastro-set and category lists have their own radio. Item and parameter
            // lists count as user-defined and stay editable as text.
            case ITEMLIST:
            case PARAMLIST:
            case USERDEFINED:
                radioGroup.setSelected(getUserRadio().getModel(), true);
                userDefinedArea.setEnabled(true);
                break;
            // Any other type is refused with NoSuchElementException after the text is set but
            // before any radio changes.
            default:
                throw new java.util.NoSuchElementException("Nieznany enum: " + initialPattern.getType().toString());
            }
        }
        finally {
            updating = false;
        }
    }

    /**
     * A ChangeListener fires on any button-model change, such as press or rollover, not only on
     * selection. Each call reads the group's current selection, so repeated calls give the same
     * result. A fixed radio replaces the text with that list's default pattern string. The user
     * radio only re-enables editing and keeps the text already shown.
     */
    final void onRadioChanged(ChangeEvent e) {
        if (!updating) {
            javax.swing.ButtonModel selectedButton = radioGroup.getSelection();
            if (selectedButton == getItemRadio().getModel()) {
                Pattern2 p = Pattern2.createGroupList();
                userDefinedArea.setText(p.toString());
                userDefinedArea.setEnabled(false);
            }
            else
                if (selectedButton == getCategoryRadio().getModel()) {
                    Pattern2 p = Pattern2.createCategoryList();
                    userDefinedArea.setText(p.toString());
                    userDefinedArea.setEnabled(false);
                }
                else
                    if (selectedButton == getGastroRadio().getModel()) {
                        Pattern2 p = Pattern2.createGastroSetList();
                        userDefinedArea.setText(p.toString());
                        userDefinedArea.setEnabled(false);
                    }
                    else
                        if (selectedButton == getUserRadio().getModel())
                            userDefinedArea.setEnabled(true);
                        else
                            throw new java.util.NoSuchElementException("Niezdefiniowana wybrana opcja");
        }
    }

    final void onCancel(ActionEvent e) {
        // Same result as closing the window: the dialog returns the pattern it was given, null
        // included.
        selectedPattern = initialPattern;
        dialog.setVisible(false);
    }

    /**
     * Fixed radios ignore the text area and build a new pattern on each press. For the user radio
     * the text is parsed. On a PatternException the parent shows the error, and the early return
     * leaves the dialog open with selectedPattern unchanged so the text can be corrected.
     */
    final void onOk(ActionEvent e) {
        javax.swing.ButtonModel selectedButton = radioGroup.getSelection();
        if (selectedButton == getItemRadio().getModel()) {
            selectedPattern = Pattern2.createGroupList();
        }
        else
            if (selectedButton == getGastroRadio().getModel()) {
                selectedPattern = Pattern2.createGastroSetList();
            }
            else
                if (selectedButton == getCategoryRadio().getModel()) {
                    selectedPattern = Pattern2.createCategoryList();
                }
                else
                    if (selectedButton == getUserRadio().getModel())
                        try {
                            selectedPattern = Pattern2.parse(userDefinedArea.getText());
                        }
                        catch (PatternException pe) {
                            parent.showError(pe.getMessage(), pe);
                            return;
                        }
                    else
                        throw new java.util.NoSuchElementException("Niezdefiniowana wybrana opcja");
        // Hiding the dialog is what lets showDialog's modal wait return.
        dialog.setVisible(false);
    }
}
