/*
 * Swing panel that edits one button or table of a card-panel editor. It copies the item held by
 * holder into combo boxes, spinners, a slider, check boxes and colour buttons, and writes each
 * user change straight back to that item before asking the editor to redraw. Getters create
 * components lazily, and buildLayout places them once, with captions and extra controls chosen
 * from editor.getMode(). Small listener classes forward each Swing event to the matching on...
 * method here. refreshControls loads item state while the updating flag is set, so the handlers
 * ignore the events that this programmatic loading fires.
 */
package unnamed;

import com.alee.laf.button.WebButtonUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class ButtonConfigPanel extends JPanel {

    /**
     * Holds the button built by getChooseImageButton, whose enabled state follows the image source
     * through updateChooseImageEnabled.
     */
    private JButton fontButtonHolder;

    private JButton pictureButton;
    private JButton keyLabelButton;
    private JCheckBox tableCountCheckBox;
    private JCheckBox tableValueCheckBox;
    /**
     * Owner of the edited item; its mode picks captions, size and extra check boxes, and every
     * handler calls its refreshView after a change. Listener classes in the package read this
     * field directly; it is null only with the no-argument constructor.
     */
    CardPanelsManager editor;
    /**
     * Wrapper of the edited item; all reads and writes go through holder.getItem(). It is assigned
     * after buildLayout, so the layout code must not use it.
     */
    CardPanelButton2 holder;

    private JComboBox actionCombo;
    private JButton fontButton;
    private JButton textButton;
    private JButton backgroundButton;
    private JPanel keyPanel;

    /**
     * Builds the layout without editor or holder, so the generic captions and the CardPanels size
     * apply; refreshControls needs both, so it is not called.
     */
    public ButtonConfigPanel() {
        buildLayout();
    }

    /**
     * editor is set first because buildLayout and the getters read its mode; holder is set after
     * the controls exist, and refreshControls then loads the item into them.
     */
    public ButtonConfigPanel(CardPanelsManager editor, CardPanelButton2 holder) {
        this.editor = editor;
        buildLayout();
        this.holder = holder;
        refreshControls();
    }

    /**
     * Puts the key panel inside a 12-pixel margin; the panel is 261 by 473 with no editor or in
     * CardPanels mode, and 38 pixels taller (511) in the other modes.
     */
    private void buildLayout() {
        setLayout(new ConstraintLayout());
        add(getKeyPanel(), new Pair(new PairedFrame(12,12,237), new PairedFrame(12,12,449)));
        if (editor == null || editor.getMode() == PanelType.CardPanels)
            setSize(261, 473);
        else
            setSize(261, 511);
    }

    /**
     * A ChangeListener fires on every model change of the box, such as press or rollover, not only
     * on selection, so onValueCheckChanged rereads isSelected each time and may store the same
     * value repeatedly.
     */
    private JCheckBox getTableValueCheckBox() {
        if (tableValueCheckBox == null) {
            tableValueCheckBox = new JCheckBox();
            tableValueCheckBox.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wartosc_rachunkow_na_stoliku"));
            tableValueCheckBox.addChangeListener(new ManualCheckListener(this));
        }
        return tableValueCheckBox;

    }

    /**
     * refreshControls calls this getter in every mode, so the box exists even when only GastroRoom
     * mode places it on the panel.
     */
    private JCheckBox getTableCountCheckBox() {
        if (tableCountCheckBox == null) {
            tableCountCheckBox = new JCheckBox();
            tableCountCheckBox.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Liczba_rachunkow_na_stoliku"));
            tableCountCheckBox.addChangeListener(new StateChangeAdapter(this));
        }
        return tableCountCheckBox;
    }

    private JButton getKeyLabelButton() {
        if (keyLabelButton == null) {
            keyLabelButton = new JButton();
            String labelTxt = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Napis_na_klawiszu");
            // Without an editor the generic caption chosen above stays on the button.
            if (editor != null)
                switch (editor.getMode()) {
                    case CardPanels:
                        labelTxt = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Napis_na_klawiszu2");
                        break;
                    case GastroRoom:
                        labelTxt = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Napis_na_stoliku");
                        break;
                    case Canteen:
                        labelTxt = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Napis_na_klawiszu2");
                        break;
                }
            keyLabelButton.setText(labelTxt);
            keyLabelButton.setFocusable(false);
            keyLabelButton.addActionListener(new TargetButtonListener(this));
        }
        return keyLabelButton;
    }

    private JButton getPictureButton() {
        if (pictureButton == null) {
            pictureButton = new JButton();
            pictureButton.setFocusable(false);
            pictureButton.addActionListener(new PictureButtonListener(this));
        }
        return pictureButton;
    }

    /**
     * The enabled state is not fixed here; refreshControls and onImageSourceChanged set it.
     */
    private JButton getChooseImageButton() {
        if (fontButtonHolder == null) {
            fontButtonHolder = new JButton();
            fontButtonHolder.setFocusable(false);
            fontButtonHolder.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybierz_obrazek"));
            fontButtonHolder.addActionListener(new ChooseButtonImageListener(this));
        }
        return fontButtonHolder;
    }

    private JSpinner gapSpinner;

    private JLabel gapLabel;

    private JSpinner widthSpinner;

    private JLabel heightLabel;

    private JSpinner heightSpinner;

    private JLabel widthLabel;

    private JComboBox scalingCombo;

    private JLabel scalingLabel;

    private JComboBox imageSourceCombo;

    private JLabel imageSourceLabel;

    private JPanel imagePanel;

    private JLabel patternLabel;

    private JButton patternBrowseButton;

    private JTextField patternField;

    /**
     * True only while refreshControls copies item values into controls; every handler checks it so
     * those programmatic changes are neither written back to the item nor cause nested refreshes.
     */
    private boolean updating = false;

    private JSpinner getGapSpinner() {
        if (gapSpinner == null) {
            gapSpinner = new JSpinner();
            gapSpinner.setFocusable(false);
            gapSpinner.setRequestFocusEnabled(false);
            // Gap runs from -300 to 500 in steps of 5, starting at 0. The listener sits on the
            // model, so the values set by refreshControls reach it too and are filtered out by
            // updating.
            SpinnerModel vm = new SpinnerNumberModel(0, -300, 500, 5);
            gapSpinner.setModel(vm);
            vm.addChangeListener(new GapChangeListener(this));
        }
        return gapSpinner;
    }

    private JLabel getGapLabel() {
        if (gapLabel == null) {
            gapLabel = new JLabel();
            gapLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Odstep_od_opisu"));
            gapLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return gapLabel;
    }

    private JSpinner getWidthSpinner() {
        if (widthSpinner == null) {
            widthSpinner = new JSpinner();
            widthSpinner.setFocusable(false);
            widthSpinner.setRequestFocusEnabled(false);
            // Width and height accept 1 to 5000 in steps of 10, starting at 10.
            SpinnerModel m = new SpinnerNumberModel(10,1,5000,10);
            widthSpinner.setModel(m);
            m.addChangeListener(new WidthChangeListener(this));
        }
        return widthSpinner;
    }

    private JLabel getHeightLabel() {
        if (heightLabel == null) {
            heightLabel = new JLabel();
            heightLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wys"));
            heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return heightLabel;
    }

    private JSpinner getHeightSpinner() {
        if (heightSpinner == null) {
            heightSpinner = new JSpinner();
            heightSpinner.setFocusable(false);
            heightSpinner.setRequestFocusEnabled(false);
            SpinnerModel m = new SpinnerNumberModel(10,1,5000,10);
            heightSpinner.setModel(m);
            m.addChangeListener(new HeightChangeListener(this));
        }
        return heightSpinner;
    }

    private JLabel getWidthLabel() {
        if (widthLabel == null) {
            widthLabel = new JLabel();
            widthLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Szer"));
        }
        return widthLabel;
    }

    private JComboBox getScalingCombo() {
        if (scalingCombo == null) {
            scalingCombo = new JComboBox();
            // Entry order matters: onScalingChanged turns the index into
            // ButtonSizeMode.values()[index], and refreshControls selects getSizeMode().ordinal(),
            // so the third entry means the third ButtonSizeMode constant.
            scalingCombo.setModel(new DefaultComboBoxModel(new Object[] { Messages11.getInstance().getString("TCpConfigPanelBtnManual.Nie_skaluj"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Do_klawisza"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Do_klawisza_proporcjonalnie"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Staly_rozmiar_ustaw_ponizej") }));
            scalingCombo.setDoubleBuffered(false);
            scalingCombo.setBorder(null);
            scalingCombo.setFocusable(false);
            scalingCombo.addItemListener(new ScalingListener(this));
        }
        return scalingCombo;
    }

    private JLabel getScalingLabel() {
        if (scalingLabel == null) {
            scalingLabel = new JLabel();
            scalingLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Skalowanie"));
        }
        return scalingLabel;
    }

    private JComboBox getImageSourceCombo() {
        if (imageSourceCombo == null) {
            imageSourceCombo = new JComboBox();
            // The item order must follow ImageSource2 declaration order, because the index is
            // mapped through ImageSource2.values().
            imageSourceCombo.setModel(new DefaultComboBoxModel(new Object[] { Messages11.getInstance().getString("TCpConfigPanelBtnManual.Brak"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Z_pliku_po_kodzie"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Ze_wskazanego_pliku"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Z_bazy_danych"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Z_bazy_danych_po_kodzie") }));
            imageSourceCombo.setDoubleBuffered(false);
            imageSourceCombo.setBorder(null);
            imageSourceCombo.setFocusable(false);
            imageSourceCombo.addItemListener(new ImageSourceListener(this));
        }
        return imageSourceCombo;
    }

    private JLabel getImageSourceLabel() {
        if (imageSourceLabel == null) {
            imageSourceLabel = new JLabel();
            imageSourceLabel.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Zrodlo_obrazka"));
        }
        return imageSourceLabel;
    }

    private JPanel getImagePanel() {
        if (imagePanel == null) {
            imagePanel = new JPanel();
            imagePanel.setBorder(BorderFactory.createTitledBorder(null, Messages11.getInstance().getString("TCpConfigPanelBtnManual.Obrazek"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
            imagePanel.setLayout(new ConstraintLayout());
            imagePanel.add(getImageSourceLabel(), new Pair(new PairedFrame(0,0,41), new IndexedRange(0, 12, 12)));
            imagePanel.add(getScalingLabel(), new Pair(new IndexedRange(2,180, 12, 12), new IndexedRange(85,12,12)));
            imagePanel.add(getWidthLabel(), new Pair(new IndexedRange(5, 10, 10), new IndexedRange(138, 12, 12)));
            imagePanel.add(getWidthSpinner(), new Pair(new IndexedRange(39,44, 10, 10), new IndexedRange(138, 12, 12)));
            imagePanel.add(getHeightSpinner(), new Pair(new IndexedRange(123,44, 10, 10), new IndexedRange(138, 12, 12)));
            imagePanel.add(getGapLabel(), new Pair(new IndexedRange(2, 116, 12, 12), new IndexedRange(158, 12, 12)));
            imagePanel.add(getHeightLabel(), new Pair(new IndexedRange(86,34, 10, 10), new IndexedRange(138, 12, 12)));
            imagePanel.add(getGapSpinner(), new Pair(new IndexedRange(123,44, 10, 10), new IndexedRange(159, 10, 10)));
            imagePanel.add(getImageSourceCombo(), new Pair(new PairedFrame(0,0,147), new IndexedRange(22, 12, 12)));
            imagePanel.add(getPictureButton(), new Pair(new GridCell2(0,28,145,155), new IndexedRange(53, 26, 12, 12)));
            imagePanel.add(getChooseImageButton(), new Pair(new PairedFrame(0,34,118), new IndexedRange(53,12,12)));
            imagePanel.add(getScalingCombo(), new Pair(new PairedFrame(0,0,128), new IndexedRange(107,12,12)));
        }
        return imagePanel;
    }

    private JTextField getPatternField() {
        if (patternField == null) {
            patternField = new JTextField();
            // Placeholder only; refreshControls replaces it with the item's title.
            patternField.setText("TxtPattern");
            // Read-only, so the target changes only through the dialogs opened by
            // onTargetButtonClicked.
            patternField.setEditable(false);
            patternField.setFocusable(false);
        }
        return patternField;
    }

    private JButton getPatternBrowseButton() {
        if (patternBrowseButton == null) {
            patternBrowseButton = new JButton();
            patternBrowseButton.setText("..."); // NOI18N
            patternBrowseButton.setFocusable(false);
            patternBrowseButton.addActionListener(new PatternBrowseListener(this));
        }
        return patternBrowseButton;
    }

    private JLabel getPatternLabel() {
        if (patternLabel == null) {
            patternLabel = new JLabel();
            // Placeholder only; refreshControls sets the caption from buildTargetLabel for the
            // item's panel mode.
            patternLabel.setText("LblPattern:"); // NOI18N
        }
        return patternLabel;
    }

    private JSlider alphaSlider;

    private JSlider getAlphaSlider() {
        if (alphaSlider == null) {
            alphaSlider = new JSlider();
            alphaSlider.setMajorTickSpacing(50);
            // With JSlider's default minimum of 0, the range 0 to 255 covers every Color alpha
            // value.
            alphaSlider.setMaximum(255);
            alphaSlider.setMinorTickSpacing(10);
            alphaSlider.setPaintTicks(true);
            alphaSlider.setFocusable(false);
            alphaSlider.addChangeListener(new ButtonAlphaListener(this));
        }
        return alphaSlider;
    }

    private JComboBox getActionCombo() {
        if (actionCombo == null) {
            actionCombo = new JComboBox();
            // The four entries map to PanelMode ordinals 1 to 4, so the index is ordinal minus 1.
            // Reordering either this list or the enum breaks the mapping.
            String[] charSet = new String[] { Messages11.getInstance().getString("TCpConfigPanelBtnManual.Otwiera_panel"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_towar"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_towar_i_wraca_na_gl_panel"), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_towar_i_wraca_panel_wyzej") };
            // Without an editor the CardPanels texts above stay; the cases only swap captions and
            // never change the count or order of the four entries.
            if (editor != null)
                switch (editor.getMode()) {
                    case CardPanels:
                        charSet[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Otwiera_panel");
                        charSet[1] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_towar");
                        charSet[2] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_towar_i_wraca_na_gl_panel");
                        charSet[3] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_towar_i_wraca_panel_wyzej");
                        break;
                    case GastroRoom:
                        charSet[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Otwiera_sale");
                        charSet[1] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_stolik");
                        charSet[2] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_stolik_i_wraca_na_gl_sale");
                        charSet[3] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_stolik_i_wraca_sale_wyzej");
                        break;
                    case Canteen:
                        charSet[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Otwiera_panel");
                        charSet[1] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_towar");
                        charSet[2] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_towar_i_wraca_na_gl_panel");
                        charSet[3] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wybiera_towar_i_wraca_panel_wyzej");
                        break;
                }
            actionCombo.setModel(new DefaultComboBoxModel(new Object[] {
                charSet[0],
                charSet[1],
                charSet[2],
                charSet[3] 
            }));
            actionCombo.setDoubleBuffered(false);
            actionCombo.setBorder(null);
            actionCombo.setFocusable(false);
            actionCombo.addItemListener(new ActionComboListener(this));
        }
        return actionCombo;
    }

    private JPanel getKeyPanel() {
        if (keyPanel == null) {
            keyPanel = new JPanel();
            String labelTxt = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Zaznaczony_klawisz");
            if (editor != null)
                switch (editor.getMode()) {
                    case CardPanels:
                        labelTxt = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Zaznaczony_klawisz2");
                        break;
                    case GastroRoom:
                        labelTxt = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Zaznaczony_stolik");
                        break;
                    case Canteen:
                        labelTxt = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Zaznaczony_klawisz2");
                        break;
                }
            keyPanel.setBorder(BorderFactory.createTitledBorder(null, labelTxt, TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); // NOI18N
            keyPanel.setLayout(new ConstraintLayout());
            keyPanel.add(getActionCombo(), new Pair(new PairedFrame(12,12,142), new IndexedRange(0, 12, 12)));
            keyPanel.add(getPatternBrowseButton(), new Pair(new GridCell2(12,22,28,145), new IndexedRange(53,20, 12, 12)));
            keyPanel.add(getPatternLabel(), new Pair(new IndexedRange(12, 146, 12, 12), new IndexedRange(31, 221, 221)));
            keyPanel.add(getPatternField(), new Pair(new IndexedRange(12, 169, 46, 46), new IndexedRange(53, 221, 221)));
            keyPanel.add(getBackgroundButton(), new Pair(new IndexedRange(12,71, 12, 12), new IndexedRange(105, 12, 12)));
            keyPanel.add(getTextButton(), new Pair(new GridCell2(12, 71, 12, 12), new IndexedRange(105, 12, 12)));
            keyPanel.add(getAlphaSlider(), new Pair(new PairedFrame(12,12,36), new IndexedRange(137, 30, 10, 10)));
            keyPanel.add(getFontButton(), new Pair(new PairedFrame(12,12,127), new IndexedRange(173, 10, 10)));
            keyPanel.add(getKeyLabelButton(), new Pair(new PairedFrame(11,12,43), new IndexedRange(79, 20, 221, 221)));
            // Only GastroRoom mode shows the two table check boxes, and the image panel then
            // starts lower (256 instead of 205) to leave room for them.
            if (editor != null && editor.getMode() == PanelType.GastroRoom) {
                keyPanel.add(getTableCountCheckBox(), new Pair(new IndexedRange(12, 204, 12, 12), new IndexedRange(205, 220, 220)));
                keyPanel.add(getTableValueCheckBox(), new Pair(new IndexedRange(12, 12, 12), new IndexedRange(226, 10, 10)));
                keyPanel.add(getImagePanel(), new Pair(new PairedFrame(0,-1,204), new IndexedRange(256, 208, 12, 12)));
            }
            else
                keyPanel.add(getImagePanel(), new Pair(new PairedFrame(0,0,204), new IndexedRange(205, 208, 10, 10)));
        }
        return keyPanel;
    }

    private JButton getBackgroundButton() {
        if (backgroundButton == null) {
            backgroundButton = new JButton();
            backgroundButton.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Tlo"));
            backgroundButton.setFocusable(false);
            // The bevel border with an unfilled, opaque content area lets the button's own
            // background show the colour preview that refreshControls sets.
            backgroundButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.WHITE, Color.GRAY));
            backgroundButton.setContentAreaFilled(false);
            backgroundButton.setOpaque(true);
            backgroundButton.addActionListener(new BackgroundColorListener2(this));
        }
        return backgroundButton;
    }

    private JButton getTextButton() {
        if (textButton == null) {
            textButton = new JButton();
            textButton.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Napis"));
            textButton.setFocusable(false);
            textButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.WHITE, Color.GRAY));
            textButton.setContentAreaFilled(false);
            textButton.setOpaque(true);
            textButton.addActionListener(new FontColorAction(this));
        }
        return textButton;
    }

    private JButton getFontButton() {
        if (fontButton == null) {
            fontButton = new JButton();
            fontButton.setText(Messages11.getInstance().getString("TCpConfigPanelBtnManual.Czcionka_napisu"));
            fontButton.setFocusable(false);
            fontButton.addActionListener(new FontChooserAction2(this));
        }
        return fontButton;
    }

    /**
     * Color(int) ignores the alpha byte of getRGB, so the copy is opaque: a background of (200, 0,
     * 0, 64) previews as (200, 0, 0, 255). The alpha slider shows transparency instead.
     */
    private Color copyColor(Color c) {
        return new Color(c.getRGB());
    }

    /**
     * Needs non-null holder and editor. Every setter here fires listener events; updating mutes
     * them and is cleared in finally, so an exception while loading cannot leave the handlers
     * silenced.
     */
    final void refreshControls() {
        updating = true;
        try {
            // SubPanelAuto selects entry 0 explicitly; any other mode selects ordinal minus one,
            // so a mode with ordinal 3 selects index 2.
            if (holder.getItem().getPanelMode().equals(PanelMode.SubPanelAuto))
                getActionCombo().setSelectedIndex(0);
            else
                getActionCombo().setSelectedIndex(holder.getItem().getPanelMode().ordinal() - 1);
            // With WebButtonUI the preview colour goes into the UI's top and bottom background
            // colours and the component background is cleared; other look-and-feels receive it
            // through setBackground.
            if (getBackgroundButton().getUI() instanceof WebButtonUI) {
                getBackgroundButton().setBackground(null);
                WebButtonUI ui = (WebButtonUI)getBackgroundButton().getUI();
                ui.setTopBgColor(copyColor(holder.getItem().getBackground()));
                ui.setBottomBgColor(copyColor(holder.getItem().getBackground()));
            }
            else
                getBackgroundButton().setBackground(copyColor(holder.getItem().getBackground()));
            // Each preview button uses the other colour as its text colour, so both previews show
            // background and text together.
            getBackgroundButton().setForeground(copyColor(holder.getItem().getForeground()));
            if (getBackgroundButton().getUI() instanceof WebButtonUI) {
                getTextButton().setBackground(null);
                WebButtonUI ui = (WebButtonUI)getTextButton().getUI();
                ui.setTopBgColor(copyColor(holder.getItem().getForeground()));
                ui.setBottomBgColor(copyColor(holder.getItem().getForeground()));
            }
            else
                getTextButton().setBackground(copyColor(holder.getItem().getForeground()));
            getTextButton().setForeground(copyColor(holder.getItem().getBackground()));
            // The slider carries the alpha that copyColor strips from the previews.
            getAlphaSlider().setValue(holder.getItem().getBackground().getAlpha());
            getPatternLabel().setText(buildTargetLabel(holder.getItem().getPanelMode()));
            getPatternField().setText(holder.getItem().getTitle());
            getImageSourceCombo().setSelectedIndex(holder.getItem().getImageSource().ordinal());
            // Called directly because onImageSourceChanged does nothing while updating is set.
            updateChooseImageEnabled(holder.getItem().getImageSource());
            getScalingCombo().setSelectedIndex(holder.getItem().getSizeMode().ordinal());
            getWidthSpinner().setValue(holder.getItem().getWidth());
            getHeightSpinner().setValue(holder.getItem().getHeight());
            // The gap spinner shows the item's column count, which onGapChanged writes back.
            getGapSpinner().setValue(holder.getItem().getColumns());
            // Both table boxes are loaded in every mode, although they are placed on the panel
            // only in GastroRoom mode.
            getTableCountCheckBox().setSelected(holder.getItem().isVisible());
            getTableValueCheckBox().setSelected(holder.getItem().isEnabled());
        }
        finally {
            updating = false;
        }
    }

    /**
     * Picks the caption of the target field. It uses the first label for the three item kinds, the
     * second for SubPanelAuto and the third for SubPanelManual, with the texts chosen by editor
     * mode, which needs a non-null editor. It returns "?:" for any kind that none of the cases
     * covers.
     */
    private String buildTargetLabel(PanelMode kind) {
        String[] labels = new String[3];
        switch (editor.getMode()) {
            case CardPanels:
                labels[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Kod_towaru");
                labels[1] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wzorzec_listy_klawiszy");
                labels[2] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Otwierany_panel");
                break;
            case GastroRoom:
                labels[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Numer_stolika");
                labels[1] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wzorzec_listy_klawiszy");
                labels[2] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Otwierana_sala");
                break;
            case Canteen:
                labels[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Kod_towaru");
                labels[1] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Wzorzec_listy_klawiszy");
                labels[2] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Otwierany_panel");
                break;
        }
        switch (kind) {
            case Item:
            case ItemAndBack:
            case ItemAndBackToTop:
                return labels[0];
            case SubPanelAuto:
                return labels[1];
            case SubPanelManual:
                return labels[2];
        }
        return "?:";
    }

    /**
     * Target written to the item when its kind changes: empty for the three item kinds, the
     * literal GROUPLIST for SubPanelAuto, and the first panel name for SubPanelManual, which needs
     * getPanelNames to return at least one name.
     */
    private String defaultTargetValue(PanelMode kind) {
        switch(kind) {
            case Item:
            case ItemAndBack:
            case ItemAndBackToTop:
                return "";
            case SubPanelAuto:
                return "GROUPLIST";
            case SubPanelManual:
                return editor.getPanelNames()[0];
        }
        return "";
    }

    /**
     * Ignores intermediate values while the thumb is dragged and applies the final one. RGB is
     * kept and only alpha is replaced: background (10, 20, 30, 255) with the slider at 128 becomes
     * (10, 20, 30, 128).
     */
    final void onAlphaChanged(ChangeEvent e) {
        if (!updating && !getAlphaSlider().getValueIsAdjusting()) {
            int alpha = getAlphaSlider().getValue();
            Color c = holder.getItem().getBackground();
            Color c2 = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
            holder.getItem().setBackground(c2);
            editor.refreshView();
        }
    }

    /**
     * Adds one to the combo index to reach the PanelMode constant, so index 0 gives values()[1].
     * It resets the target to the new kind's default, then reloads the controls so the target
     * label, field and combo match. JComboBox fires ItemEvents for both the deselected and the
     * selected entry, so this can run twice per choice, both times reading the same selected
     * index.
     */
    final void onActionChanged(ItemEvent e) {
        if (!updating) {
            int level = getActionCombo().getSelectedIndex();
            PanelMode kind = PanelMode.values()[level + 1];
            holder.getItem().setKind(kind);
            holder.getItem().setCode(defaultTargetValue(kind));
            editor.refreshView();
            refreshControls();
        }
    }

    /**
     * Opens a dialog that fits the item's kind and stores its result as the item's code: a text
     * input for the item kinds, numeric only in GastroRoom mode; the pattern editor for
     * SubPanelAuto; and a list of panel names for SubPanelManual. The view and controls are
     * refreshed after any kind.
     */
    final void onTargetButtonClicked(ActionEvent e) {
        if (!updating) {
            PanelButton2 btn = holder.getItem();
            switch (btn.getPanelMode()) {
                case Item:
                case ItemAndBack:
                case ItemAndBackToTop:
                    // One-element array carrying the caption passed to the input dialog; it stays
                    // null if the mode matches no case.
                    String[] blacklist = new String[1];
                    NameInputDialog frm = new NameInputDialog();
                    switch (editor.getMode()) {
                        case CardPanels:
                            blacklist[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Kod_towaru");
                            break;
                        case GastroRoom:
                            blacklist[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Numer_stolika");
                            frm.setNumericRequired(true);
                            break;
                        case Canteen:
                            blacklist[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Kod_towaru");
                            break;
                    }
                    btn.setCode(frm.editCode(btn.getTitle(), blacklist[0], editor));
                    break;
                case SubPanelAuto:
                    // A title that does not parse falls back to a fresh group-list pattern, so the
                    // dialog always receives a pattern.
                    Pattern2 pattern = parsePattern(btn.getTitle());
                    Pattern3 lbls = new PatternConfigPanel().showDialog(pattern, editor);
                    // A null result, such as from a cancelled dialog, leaves the item's code
                    // unchanged.
                    if (lbls != null)
                        btn.setCode(lbls.toString());
                    refreshControls();
                    break;
                case SubPanelManual:
                    btn.setCode(new ListSelectionPanel().showDialog(editor.getPanelNames(), btn.getTitle(), Messages11.getInstance().getString("TCpConfigPanelBtnManual.Panel_otwierany_klawiszem"), editor));
                    break;
            }
            editor.refreshView();
            refreshControls();
        }
    }

    /**
     * Returns the parsed pattern, or the group-list default on PatternException, so bad text never
     * propagates an exception to the caller.
     */
    private Pattern2 parsePattern(String txtPattern) {
        try {
            return Pattern2.parse(txtPattern);
        }
        catch (PatternException e2) {
            return Pattern2.createGroupList();
        }
    }

    /**
     * Uses the combo index directly as the ImageSource2 ordinal and stores that source on the
     * item. It then updates the choose-image button and redraws, without reloading the other
     * controls.
     */
    final void onImageSourceChanged(ItemEvent e) {
        if (!updating) {
            int index = getImageSourceCombo().getSelectedIndex();
            // The combo index is used directly as the ImageSource2 ordinal.
            ImageSource2 type = ImageSource2.values()[index];
            holder.getItem().setBarcodeMode(type);
            updateChooseImageEnabled(type);
            editor.refreshView();
        }
    }

    /**
     * Disables the choose-image button for None and the two barcode-based sources; every other
     * ImageSource2 constant enables it.
     */
    private void updateChooseImageEnabled(ImageSource2 type) {
        switch (type) {
            case None:
            case AutoByBarcode:
            case AutoByBarcodeFromDb:
                getChooseImageButton().setEnabled(false);
                break;
            default:
                getChooseImageButton().setEnabled(true);
        }
    }

    /**
     * Lets the editor assign an image to the item through setButtonImage, then redraws.
     */
    final void onCopyButtonClicked(ActionEvent e) {
        if (!updating) {
            editor.setButtonImage(holder.getItem());
            editor.refreshView();
        }
    }

    /**
     * Resets the item's image path to an empty string; no control shows the path, so only the view
     * is redrawn.
     */
    final void onClearPatternClicked(ActionEvent e) {
        if (!updating) {
            holder.getItem().setImagePath("");
            editor.refreshView();
        }
    }

    /**
     * The selected index becomes the ButtonSizeMode ordinal, for example index 1 gives
     * values()[1].
     */
    final void onScalingChanged(ItemEvent e) {
        if (!updating) {
            int level = getScalingCombo().getSelectedIndex();
            ButtonSizeMode mode = ButtonSizeMode.values()[level];
            holder.getItem().setSizeMode(mode);
            editor.refreshView();
        }
    }

    final void onWidthChanged(ChangeEvent e) {
        if (!updating) {
            // The model holds Integer values, so the cast unboxes; steps from the arrows stay
            // within 1 to 5000.
            int size = (int)getWidthSpinner().getValue();
            holder.getItem().setWidth(size);
            editor.refreshView();
        }
    }

    final void onHeightChanged(ChangeEvent e) {
        if (!updating) {
            int size = (int)getHeightSpinner().getValue();
            holder.getItem().setHeight(size);
            editor.refreshView();
        }
    }

    /**
     * Stores the spinner value, from -300 to 500, as the item's column count.
     */
    final void onGapChanged(ChangeEvent e) {
        if (!updating) {
            int value = (int)getGapSpinner().getValue();
            holder.getItem().setColumns(value);
            editor.refreshView();
        }
    }

    /**
     * Opens the text editor with the current label, a caption chosen by mode, and the item's
     * colours for the preview. The item text, view and controls change only when the returned text
     * differs from the current label, which must be non-null for the equals call.
     */
    final void onEditTextClicked(ActionEvent e) {
        if (!updating) {
            PanelButton2 btn = holder.getItem();
            CardEditorPanel frm = CardEditorPanel.create(false);
            Color c = btn.getBackground();
            Color col = btn.getForeground();
            String[] blacklist = new String[1];
            switch (editor.getMode()) {
                case CardPanels:
                    blacklist[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Napis_na_klawiszu3");
                    break;
                case GastroRoom:
                    blacklist[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Napis_na_stoliku2");
                    break;
                case Canteen:
                    blacklist[0] = Messages11.getInstance().getString("TCpConfigPanelBtnManual.Napis_na_klawiszu3");
                    break;
            }
            String s = btn.getLabel();
            String s2 = frm.edit(s, blacklist[0], c, col, this, editor);
            if (!s.equals(s2)) {
                btn.setText(s2);
                editor.refreshView();
                refreshControls();
            }
        }
    }

    /**
     * Stores the table-count box's selection through setHighlighted and redraws.
     */
    final void onCountCheckChanged(ChangeEvent e) {
        if (!updating) {
            holder.getItem().setHighlighted(getTableCountCheckBox().isSelected());
            editor.refreshView();
        }
    }

    /**
     * Stores the table-value box's selection through setBordered and redraws.
     */
    final void onValueCheckChanged(ChangeEvent e) {
        if (!updating) {
            holder.getItem().setBordered(getTableValueCheckBox().isSelected());
            editor.refreshView();
        }
    }
}
