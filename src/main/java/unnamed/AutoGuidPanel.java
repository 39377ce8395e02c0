/*
 * Builds a fixed-position settings form for the current card panel's automatic key layout. It
 * holds a read-only pattern field with a browse button, an orientation combo, a key-spacing
 * spinner, a sort combo and an OK button, each created lazily by its getter and assembled once by
 * getMainPanel. refresh copies the current panel's settings into the controls while the updating
 * flag is raised, so the control listeners ignore those programmatic changes. Each on...Changed
 * handler writes one control's value into the current panel's ButtonSettings, asks the model to
 * redraw, and then calls refresh to re-read what was stored.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class AutoGuidPanel extends JPanel {
    private JLabel patternLabel;
    private JButton browseButton;
    private JButton okButton;
    private ActionListener okListener;
    private JTextField patternField;
    private JComboBox orientationCombo;
    private JPanel mainPanel;
    private JLabel keysLabel;
    private JLabel spacingLabel;
    private JSpinner spacingSpinner;
    private CardPanelsManager model;
    /**
     * Raised by refresh while it pushes settings into the controls; every handler returns early
     * while it is true, so those writes are not fed back into the model.
     */
    private boolean updating = false;
    private JLabel sortLabel;
    private JComboBox sortCombo;

    /**
     * Builds the form without a model or OK listener; refresh is not called, so the controls keep
     * their initial values.
     */
    public AutoGuidPanel() {
        buildLayout();
    }

    public AutoGuidPanel(CardPanelsManager model, ActionListener ol) {
        super();
        // okListener must be set before buildLayout, because getOkButton attaches it only at the
        // moment it first creates the button.
        okListener = ol;
        buildLayout();
        // The model is assigned after the layout, so the first refresh finds every component
        // already built; refresh returns at once if there is no current panel.
        this.model = model;
        refresh(this.model.getCurrentPanel());
    }

    private void buildLayout() {
        setLayout(new ConstraintLayout());
        // The constraint layout places only the main panel; every child is then positioned with
        // absolute bounds inside it.
        add(getMainPanel(), new Pair(new PairedFrame(12, 12, 376, 376), new PairedFrame(12, 12, 205, 205)));
        setSize(400, 205);
    }

    private JComboBox getSortCombo() {
        if (sortCombo == null) {
            sortCombo = new JComboBox();
            // Item order must match ButtonLabelMode's constant order, because refresh selects by
            // ordinal and onSortChanged maps the index back through values()[idx].
            sortCombo.setModel(new DefaultComboBoxModel(new Object[] { Messages11.getInstance().getString("TCpConfigPanelAutoGuid.Standardowo"), Messages11.getInstance().getString("TCpConfigPanelAutoGuid.Alfabetycznie") }));
            sortCombo.setDoubleBuffered(false);
            sortCombo.setBorder(null);
            sortCombo.setBounds(10,145,354,25);
            sortCombo.addItemListener(new SortItemListener(this));
        }
        return sortCombo;
    }

    private JLabel getSortLabel() {
        if (sortLabel == null) {
            sortLabel = new JLabel();
            sortLabel.setText(Messages11.getInstance().getString("TCpConfigPanelAutoGuid.Sortuj"));
            sortLabel.setBounds(8,125,41,16);
        }
        return sortLabel;
    }

    private JSpinner getSpacingSpinner() {
        if (spacingSpinner == null) {
            spacingSpinner = new JSpinner();
            // Initial value 0, minimum 0, no maximum, step 1, so the value is always a
            // non-negative Integer, which onSpinnerChanged casts directly.
            spacingSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
            spacingSpinner.setBounds(199,102,44,20);
            spacingSpinner.addChangeListener(new SpinnerChangeHandler(this));
        }
        return spacingSpinner;
    }

    private JLabel getSpacingLabel() {
        if (spacingLabel == null) {
            spacingLabel = new JLabel();
            spacingLabel.setText(Messages11.getInstance().getString("TCpConfigPanelAutoGuid.Odstep_miedzy_klawiszami"));
            spacingLabel.setBounds(9,104,188,16);
        }
        return spacingLabel;
    }

    private JLabel getKeysLabel() {
        if (keysLabel == null) {
            keysLabel = new JLabel();
            keysLabel.setText(Messages11.getInstance().getString("TCpConfigPanelAutoGuid.Ukladaj_klawisze"));
            keysLabel.setBounds(9,51,118,16);
        }
        return keysLabel;
    }

    private JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
            // With a null layout each child depends on its own setBounds call.
            mainPanel.setLayout(null);
            mainPanel.add(getPatternLabel());
            mainPanel.add(getKeysLabel());
            mainPanel.add(getSpacingLabel());
            mainPanel.add(getSpacingSpinner());
            mainPanel.add(getBrowseButton());
            mainPanel.add(getPatternField());
            mainPanel.add(getOrientationCombo());
            mainPanel.add(getSortLabel());
            mainPanel.add(getSortCombo());
            mainPanel.add(getOkButton());
        }
        return mainPanel;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new JButton();
            okButton.setText("OK");
            okButton.setFocusable(false);
            okButton.setBounds(150,173,80,26);
            // Whatever happens on OK is decided by the listener passed to the constructor.
            okButton.addActionListener(okListener);
        }
        return okButton;
    }

    private JComboBox getOrientationCombo() {
        if (orientationCombo == null) {
            orientationCombo = new JComboBox();
            // The first item stands for TextDirection ordinal 0 and the second for ordinal 1; a
            // panel whose direction ordinal is 1 shows the second item.
            orientationCombo.setModel(new DefaultComboBoxModel(new Object[] { Messages11.getInstance().getString("TCpConfigPanelAutoGuid.Rzedami"), Messages11.getInstance().getString("TCpConfigPanelAutoGuid.Kolumnami") }));
            orientationCombo.setDoubleBuffered(false);
            orientationCombo.setBorder(null);
            orientationCombo.setBounds(9,70,356,25);
            orientationCombo.addItemListener(new OrientationListener(this));
        }
        return orientationCombo;
    }

    private JTextField getPatternField() {
        if (patternField == null) {
            patternField = new JTextField();
            // Read-only: the text only changes through refresh, and the initial text below is
            // replaced there whenever a panel exists.
            patternField.setEditable(false);
            patternField.setText("jTextField1");
            patternField.setBounds(9,26,328,20);
        }
        return patternField;
    }

    private JButton getBrowseButton() {
        if (browseButton == null) {
            browseButton = new JButton();
            browseButton.setText("...");
            browseButton.setBounds(343,26,22,20);
            browseButton.addActionListener(new BrowseListener2(this));
        }
        return browseButton;
    }

    private JLabel getPatternLabel() {
        if (patternLabel == null) {
            patternLabel = new JLabel();
            patternLabel.setText(Messages11.getInstance().getString("TCpConfigPanelAutoGuid.Wzorzec_listy_klawiszy"));
            patternLabel.setBounds(9,8,156,16);
        }
        return patternLabel;
    }

    private void refresh(CardPanel av) {
        // A null panel leaves the controls as they are and does not touch the flag.
        if (av == null) return;
        updating = true;
        // The finally block clears the flag even if a settings getter throws, so the handlers are
        // not left switched off.
        try {
            if (av.getSettings().getPattern() != null)
                getPatternField().setText(av.getSettings().getPattern().toString());
            else
                getPatternField().setText(Messages11.getInstance().getString("TCpConfigPanelAutoGuid.nieustawiony"));
            // The pattern controls are enabled only in Auto sort mode; in any other mode they stay
            // visible but greyed out.
            if (av.getSortMode() == SortMode2.Auto) {
                getPatternLabel().setEnabled(true);
                getBrowseButton().setEnabled(true);
                getPatternField().setEnabled(true);
            } else {
                getPatternLabel().setEnabled(false);
                getBrowseButton().setEnabled(false);
                getPatternField().setEnabled(false);
            }
            getOrientationCombo().setSelectedIndex(av.getSettings().getDirection().ordinal());
            getSortCombo().setSelectedIndex(av.getSettings().getLabelMode().ordinal());
            getSpacingSpinner().setValue(av.getSettings().getPadding());
        } finally {
            updating = false;
        }
    }

    /**
     * Stores the spinner value as the panel padding; the cast assumes the current panel's settings
     * object is a ButtonSettings.
     */
    final void onSpinnerChanged(ChangeEvent e) {
        if (!updating && model.getCurrentPanel() != null) {
            ((ButtonSettings)model.getCurrentPanel().getSettings()).setPadding((Integer)getSpacingSpinner().getValue());
            model.refreshView();
            // Re-reading after the write keeps every control in line with what the settings
            // actually hold.
            refresh(model.getCurrentPanel());
        }
    }

    final void onOrientationChanged(ItemEvent e) {
        if (!updating && model.getCurrentPanel() != null) {
            // The selected index is used directly as a TextDirection ordinal; index 0 becomes
            // values()[0].
            int idx = getOrientationCombo().getSelectedIndex();
            ((ButtonSettings)model.getCurrentPanel().getSettings()).setDirection(TextDirection.values()[idx]);
            model.refreshView();
            refresh(model.getCurrentPanel());
        }
    }

    /**
     * Lets the model edit the current panel's items, then reloads the form so a changed pattern or
     * mode shows up.
     */
    final void onResetRequested(ActionEvent e) {
        if (!updating && model.getCurrentPanel() != null) {
            model.editPanelItems();
            refresh(model.getCurrentPanel());
        }
    }

    /**
     * Item listeners receive both the deselect and the select event of one change, so this may
     * write the same index twice.
     */
    final void onSortChanged(ItemEvent e) {
        if (!updating && model.getCurrentPanel() != null) {
            int idx = getSortCombo().getSelectedIndex();
            ((ButtonSettings)model.getCurrentPanel().getSettings()).setLabelMode(ButtonLabelMode.values()[idx]);
            model.refreshView();
            refresh(model.getCurrentPanel());
        }
    }
}
