/*
 * Builds and runs a Swing editor for one barcode format. addListener fills the host panel with
 * widgets taken from the BarcodeFormatEditor model and records each starting value. save reports
 * the changed fields to an optional FieldList, copies the name into the model and commits, while
 * setModal asks for confirmation and cancels the model. refresh pushes the editor's key bindings
 * and close pops them; both save and cancel call close after closing the host. The original*
 * fields link the build step to the change report, and -1 means a value was never recorded.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class BarcodeFormatEditor2 implements WindowHandle {

    /**
     * Host panel handed in by addListener; save and setModal close it and set it to null.
     */
    private PanelView editorHost = null;
    /**
     * Set to null once a save or cancel completes, so no method may use the model after that.
     */
    BarcodeFormatEditor model = null;
    private JTextField nameField = new JTextField(10);
    private JTextField prefixField = new JTextField(10);  // prefiks
    private JTextField formatField = new JTextField(20);  // format kodu-kreskowego

    /**
     * The combos, the slider and the check box exist only after addListener, which is why
     * updateFields and setFieldsEditable test them for null.
     */
    private JComboBox groupCombo = null;
    private JComboBox precisionCombo = null;
    private JComboBox variableCombo = null;
    // suwak dlugosci czesci stalej
    JSlider lengthSlider = null;
    private KeyboardButton saveButton = null;
    private KeyboardButton cancelButton = null;
    private ToolbarItem saveAction = null;
    private ToolbarItem cancelAction = null;
    // Formatka na ktorej umieszczony jest edytor
    final PosWindow context;
    /**
     * Key bindings created in addListener; refresh pushes them only once they exist.
     */
    private ReceiptKeyBindings panelHolder;
    private Font labelFont = null;
    private Font fieldFont = null;
    // True gdy edycja jest dopuszczona
    private boolean editable = true;
    /**
     * May be null, in which case save skips the change report and only commits.
     */
    private final FieldList changeListener;

    /**
     * Starting values for the change report: originalPrefix is taken in the constructor and the
     * rest in addListener, and -1 marks an index or length not yet recorded, so save skips that
     * field.
     */
    private String originalPrefix = null;
    private int originalLength = -1;
    private int originalGroupIndex = -1;
    private boolean originalControlDigit = false;
    private JCheckBox controlDigitCheck = null;
    private int originalVariableIndex = -1;
    private int originalPrecisionIndex = -1;

    // Konstruktor klasy
 public BarcodeFormatEditor2(PosWindow context, BarcodeFormatEditor model, ToolbarItem saveAction, ToolbarItem cancelAction, Font labelFont, Font fieldFont, boolean editable, FieldList changeListener) {
        this.model = model;
        this.saveAction = saveAction;
        this.cancelAction = cancelAction;
        this.context = context;
        this.labelFont = labelFont;
        this.fieldFont = fieldFont;
        this.editable = editable;
        this.changeListener = changeListener;
        // The prefix is taken here from the model's raw value, before addListener clamps the
        // field, so a stored prefix of 35 shows as 29 and save reports it as changed from 35 to
        // 29.
        originalPrefix = this.model.getPrefix(); // przedrostek, prefix
    }

    final void save() {
        // A read-only editor only shows a message; nothing is reported, committed or closed.
        if (!editable) {
            showReadOnlyMessage();
            return;
        }

        // poproś o potwierdzenie zmian
        if (context.askQuestion(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Pytanie"), BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Czy_potwierdzasz_wprowadzone_zmiany")) != YesNoOption.YES) {
            // Any answer other than YES leaves the editor open and the model untouched.
            return;
        }
        // jeśli ustawiliśmy obiekt obsługujący zmianę zawartości listy
        // to przekaż mu stare i nowe wartości zmienionych pól
        if (changeListener != null) {
            // The model still holds the old name here, because setName runs only after the report.
            if (!model.getName().equals(nameField.getText())) {
                changeListener.addText(model.getName(),
                        nameField.getText(),
                        BarcodeFormatChangeActions.changeNameAction);
            }
            // zmiana przedrostka kodu kreskowego
            if (!originalPrefix.equals(prefixField.getText())) {
                changeListener.addText(originalPrefix,
                        prefixField.getText(),
                        BarcodeFormatChangeActions.changePrefixAction);
            }

            // The -1 test also keeps lengthSlider from being read before addListener has created
            // it; a length recorded as 4 and moved to 6 is reported as 4 to 6.
            if (originalLength != -1 && originalLength != lengthSlider.getValue()) {
                changeListener.addNumber(TNumbersFactory.createNumber(originalLength),
                        TNumbersFactory.createNumber(lengthSlider.getValue()),
                        BarcodeFormatChangeActions.changeLengthAction);
            }
            // Both indexes are turned into display text through the subgroup source, so the report
            // carries labels, not positions.
            if (originalGroupIndex != -1 && originalGroupIndex != groupCombo.getSelectedIndex()) {
                String oldValue = model.getSubgroupSelector().getSource().getValue(originalGroupIndex);
                String newValue = model.getSubgroupSelector().getSource().getValue(groupCombo.getSelectedIndex());
                changeListener.addText(oldValue,
                        newValue,
                        BarcodeFormatChangeActions.changePluSubgroupAction);
            }
            // This test has no -1 guard, so addListener must have created controlDigitCheck; the
            // two booleans are reported as the text true or false.
            if (originalControlDigit != controlDigitCheck.isSelected()) {
                changeListener.addText(String.valueOf(originalControlDigit),
                        String.valueOf(controlDigitCheck.isSelected()),
                        BarcodeFormatChangeActions.changeCheckDigitAction);
            }
            // Same index-to-text lookup as for the group, through the variable-part source.
            if (originalVariableIndex != -1 && originalVariableIndex != variableCombo.getSelectedIndex()) {
                String oldValue = model.getVariablePartSelector().getSource().getValue(originalVariableIndex);
                String newValue = model.getVariablePartSelector().getSource().getValue(variableCombo.getSelectedIndex());
                changeListener.addText(oldValue,
                        newValue,
                        BarcodeFormatChangeActions.changeVariablePartAction);
            }
            // Same lookup again, through the precision source.
            if (originalPrecisionIndex != -1 && originalPrecisionIndex != precisionCombo.getSelectedIndex()) {
                String oldValue = model.getPrecisionSelector().getSource().getValue(originalPrecisionIndex);
                String newValue = model.getPrecisionSelector().getSource().getValue(precisionCombo.getSelectedIndex());
                changeListener.addText(oldValue,
                        newValue,
                        BarcodeFormatChangeActions.changeVariablePrecisionAction);
            }
        }
        // zapisz zmiany
        try {
            // Only the name is copied from the widgets here before commit is called.
            model.setName(nameField.getText());
            // On BarcodeFormatException the change report has already been sent, and the editor
            // stays open with its bindings pushed, so the user can correct the input and save
            // again.
            model.commit();
        } catch (BarcodeFormatException ex) {
            context.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            context.showError(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Blad"),
                    BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Blad_podczas_zapisu_formatu_kodu") + ex.getMessage(), ex);
            return;
        }
        // The host is closed, the references are dropped and the key panel is popped. Each
        // successful save or cancel must pop exactly what refresh pushed.
        if (editorHost != null) {
            editorHost.close();
        }
        model = null;
        editorHost = null;
        close();
    }

    // Anuluj zmiany i zamknij edytor
    @Override
    public void setModal(boolean modal) throws ProcessingException {
        // zadaj potwierdzenia rezygnacji z wprowadzonych zmian
        if (context.askQuestion(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Pytanie"), BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Czy_rezygnujesz_z_wprowadzonych_zmian")) != YesNoOption.YES) {
            // Declining keeps the editor open; unlike save there is no read-only check here, so a
            // read-only editor can still be cancelled.
            return;
        }
        // przywroc stan poczatkowy
        model.cancel();
        // Same teardown as after a successful save, but no change report is sent on cancel.
        if (editorHost != null) {
            editorHost.close();
        }
        model = null;
        editorHost = null;
        close();
    }

    //Aktualizuj zawartosci elementow GUI na podstawie danych z obiektu BarcodeFormatEditor
    final void updateFields() {
        // Re-reads the part-type text and re-applies the model's subgroup index; addListener calls
        // this once per variable-part entry, after groupCombo exists.
        if (formatField != null) {
            formatField.setText(model.getPartTypeText());
        }
        if (groupCombo != null) {
            groupCombo.setSelectedIndex(model.getSubgroupSelector().getIndex());
        }
    }

    // to normalizuje numer przedrostka
    void normalizePrefix(JTextField field) {
        // Empty text becomes 21, and any other text is parsed as an integer and clamped to 21..29:
        // 5 becomes 21, 45 becomes 29 and 25 stays 25.
        String text = field.getText().toString();
        if (text.length() == 0) {
            text = "21";
        }
        int intValue = new Integer(text).intValue();
        if (intValue > 29) {
            text = "29";
        } else if (intValue < 21) {
            text = "21";
        }
        // setText replaces the document content, so document listeners attached to the field see
        // the result.
        field.setText(text);
    }

    // rozmiar okna nie jest udostepniany
    @Override
    public Dimension getSize2() throws ProcessingException {
        // Always throws, so callers cannot get a size from this window.
        throw new ProcessingException("");
    }

    //Sprawdź, czy okno jest aktualnie widoczne
    @Override
    public boolean isVisibleOnScreen() {
        // Constant answer; the window reports itself as visible whatever its state.
        return true;
    }

    //Sprawdź, czy okno jest aktualnie aktywne
    @Override
    public boolean isActive() {
        // Constant answer; the window never reports itself as active.
        return false;
    }

    // Buduje zawartosc okna edytora
    @Override
    public void addListener(PanelView panelView) {
        // Must run before refresh, which pushes panelHolder only once it exists, and before save,
        // which reads the widgets and originals set here.
        panelHolder = new ReceiptKeyBindings();
        this.editorHost = panelView;
        // Layout dla okna edytora
        this.editorHost.getContainer().setLayout(new BorderLayout());
        // Pasek z przyciskami
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // przycisk Zapisz
        saveButton = context.createActionButton(panelHolder, saveAction);
        saveButton.setText(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Zapisz"));
        // Save goes through SaveButtonListener5 to save, and Cancel goes through
        // ApplyActionListener3.
        saveButton.addActionListener(new SaveButtonListener5(this));
        buttonPanel.add(saveButton);
        // przycisk Anuluj
        cancelButton = context.createActionButton(panelHolder, cancelAction);
        cancelButton.setText(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Anuluj"));
        cancelButton.addActionListener(new ApplyActionListener3(this));
        buttonPanel.add(cancelButton);
        // umieszczenie przyciskow
        this.editorHost.getContainer().add(buttonPanel, BorderLayout.SOUTH);
        // etykieta dla pola-nazwa
        JLabel nameLabel = new JLabel(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Nazwa"), JLabel.LEFT);
        nameLabel.setFont(labelFont);
        // pole tekstowe z nazwa formatu
        nameField.setDocument(new LimitedLengthDocument(BarcodeFormatEditor2.this, 40));
        nameField.setFont(fieldFont);
        // The document is replaced before the text is set, so the name is inserted into the new
        // document.
        nameField.setText(model.getName());
        nameField.addFocusListener(new FocusSelectAllListener(BarcodeFormatEditor2.this, nameField, false));
        //-----------------------------------------------------------------------------------------------------------------
        // etykieta dla przedrostka-prefix
        JLabel prefixLabel = new JLabel(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Przedrostek_21_29"), JLabel.LEFT);
        prefixLabel.setFont(labelFont);
        // pole tekstowe z przedrostkiem (zakres 21..29)
        prefixField.setFont(fieldFont);

        prefixField.setEditable(true);
        prefixField.addFocusListener(new FocusSelectAllListener(BarcodeFormatEditor2.this, prefixField, true));
        // The digits document replaces the default one before the listener is attached, because a
        // listener added first would stay on the discarded document.
        prefixField.setDocument(new DigitsOnlyDocument(BarcodeFormatEditor2.this, prefixField));
        
        // dodaj obiekt obserwujacy zmiany w edytorze
        prefixField.getDocument().addDocumentListener(new TextFieldDocumentListener(BarcodeFormatEditor2.this, prefixField));
        // ustal wartosc
        prefixField.setText(model.getPrefix());
        // Clamping after the listener is attached means the listener also sees the clamped value,
        // e.g. an empty model prefix arriving as 21.
        normalizePrefix(prefixField);
        //-----------------------------------------------------------------------------------------------------------------
        // etykieta dla dlugosci-lenght
        JLabel lengthLabel = new JLabel(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Dlugosc_czesci_stalej"), JLabel.LEFT);
        lengthLabel.setFont(labelFont);
        // suwak dlugosci czesci stalej
        lengthSlider = new JSlider();
        // Lengths run from 1 to 8, with a tick and a label at each step; JSlider shows a selector
        // index outside that range at the nearest end, while originalLength keeps the raw index.
        lengthSlider.setMinimum(1);
        lengthSlider.setMaximum(8);
        lengthSlider.setMajorTickSpacing(1);
        lengthSlider.setMinorTickSpacing(1);
        lengthSlider.setPaintTicks(true);
        lengthSlider.setPaintLabels(true);
        lengthSlider.setValue(model.getFixedLengthSelector().getIndex());
        originalLength = model.getFixedLengthSelector().getIndex();
        lengthSlider.setFont(fieldFont);
        // dodaj obserwatora zmian
        lengthSlider.addChangeListener(new SpinnerChangeListener(BarcodeFormatEditor2.this));
        //-----------------------------------------------------------------------------------------------------------------
        // etykieta dla zestawu grupa plu
        JLabel groupLabel = new JLabel(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Identyfikator_podgrupy_PLU"), JLabel.LEFT);
        groupLabel.setFont(labelFont);
        // comboBox ze zbiorem pozycji ktory moze ulec edycji
        int groupSize = model.getSubgroupSelector().getSource().count();
        String[] groupChoice = new String[groupSize];
        for (int i = 0; i < groupSize; i++) {
            groupChoice[i] = model.getSubgroupSelector().getSource().getValue(i);
        }
        groupCombo = new JComboBox(groupChoice);
        // The listener is attached only after this call, so the model's own selection fires no
        // event, and an index of -1 leaves the combo with nothing selected.
        groupCombo.setSelectedIndex(model.getSubgroupSelector().getIndex());
        originalGroupIndex = model.getSubgroupSelector().getIndex();
        groupCombo.setFont(fieldFont);
        // dodaj obserwatora zmian
        groupCombo.addActionListener(new FormatComboListener(BarcodeFormatEditor2.this));
        // zmien pozycje na pierwsza
        if ((groupCombo.getSelectedIndex() == -1) & (groupSize > 0)) {
            // With nothing selected and a non-empty list, the first entry is chosen; the listener
            // is already attached and sees this, and the original is set to 0 so save does not
            // report it.
            groupCombo.setSelectedIndex(0);
            originalGroupIndex = 0;
        }
        
        //-----------------------------------------------------------------------------------------------------------------
        // etykieta dla cyfry kontrolnej w srodku kodu
        JLabel controlDigitLabel = new JLabel(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Dodatkowa_cyfra_kontrolna_w_srodku_kodu"), JLabel.LEFT);
        controlDigitLabel.setFont(labelFont);
        // pole wyboru cyfry kontrolnej
        controlDigitCheck = new JCheckBox();
        controlDigitCheck.setSelected(model.containsCheckDigit());
        originalControlDigit = model.containsCheckDigit();
        // dodaj obserwatora
        controlDigitCheck.addActionListener(new CheckBoxListener(BarcodeFormatEditor2.this));
        //-----------------------------------------------------------------------------------------------------------------
        // etykieta dla  czesc zmienna zawiera
        JLabel variableLabel = new JLabel(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Czesc_zmienna_zawiera"), JLabel.LEFT);
        variableLabel.setFont(labelFont);
        int variableSize = model.getVariablePartSelector().getSource().count();
        String[] variableChoice = new String[variableSize];
        for (int i = 0; i < variableSize; i++) {
            variableChoice[i] = model.getVariablePartSelector().getSource().getValue(i);
            // Each pass re-reads the part-type text and re-applies the subgroup index; the
            // variable list being built is not touched.
            updateFields();
        }
        variableCombo = new JComboBox(variableChoice);
        variableCombo.setSelectedIndex(model.getVariablePartSelector().getIndex());
        originalVariableIndex = model.getVariablePartSelector().getIndex();
        variableCombo.setFont(fieldFont);
        variableCombo.addActionListener(new ComboListener(BarcodeFormatEditor2.this));
        // Same first-entry fallback as for the group combo, with the original set to 0.
        if ((variableCombo.getSelectedIndex() == -1) & (variableSize > 0)) {
            variableCombo.setSelectedIndex(0);
            originalVariableIndex = 0;
        }
        //-----------------------------------------------------------------------------------------------------------------
        // etykieta dla precyzji czesci zmiennej-precision
        JLabel precisionLabel = new JLabel(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Precyzja_czesci_zmiennej"), JLabel.LEFT);
        precisionLabel.setFont(labelFont);
        int precisionSize = model.getPrecisionSelector().getSource().count();
        String[] precisionChoice = new String[precisionSize];
        for (int i = 0; i < precisionSize; i++) {
            precisionChoice[i] = model.getPrecisionSelector().getSource().getValue(i);
        }
        precisionCombo = new JComboBox(precisionChoice);
        precisionCombo.setSelectedIndex(model.getPrecisionSelector().getIndex());
        originalPrecisionIndex = model.getPrecisionSelector().getIndex();
        precisionCombo.setFont(fieldFont);
        // dodaj obserwatora zmian
        precisionCombo.addActionListener(new PrecisionComboListener(BarcodeFormatEditor2.this));
        // ustaw wartosc domyslna
        if ((precisionCombo.getSelectedIndex() == -1) & (precisionSize > 0)) {
            // Same fallback for precision.
            precisionCombo.setSelectedIndex(0);
            originalPrecisionIndex = 0;
        }
        //-----------------------------------------------------------------------------------------------------------------
         // etykieta dla format
        JLabel formatLabel = new JLabel(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Format"), JLabel.LEFT);
        formatLabel.setFont(labelFont);
        // pole z formatem kodu (tylko do odczytu)
        formatField.setFont(fieldFont);
        formatField.setText(model.getPartTypeText());
        // Read-only and outside the focus cycle; only the model fills it, here and in
        // updateFields.
        formatField.setEditable(false);
        formatField.setFocusable(false);
        // panel z polem przedrostka
        JPanel spinnerPanel = new JPanel(new SpringLayout());
        spinnerPanel.add(prefixField);
        SpringLayoutGrid.makeCompactGrid(spinnerPanel, 1, 1, 0, 0, 150, 0);
        // panel z polami tekstowymi i etykietami
        JPanel fieldsPanel = new JPanel(new SpringLayout());
        // Sixteen components in label and field pairs make the 8 rows by 2 columns passed to
        // makeCompactGrid below, so a new row needs one more pair and a higher row count.
        fieldsPanel.add(nameLabel);
        fieldsPanel.add(nameField);
        fieldsPanel.add(prefixLabel);
        fieldsPanel.add(spinnerPanel);
        fieldsPanel.add(lengthLabel);
        fieldsPanel.add(lengthSlider);
        fieldsPanel.add(groupLabel);
        fieldsPanel.add(groupCombo);
        fieldsPanel.add(controlDigitLabel);
        fieldsPanel.add(controlDigitCheck);
        fieldsPanel.add(variableLabel);
        fieldsPanel.add(variableCombo);
        fieldsPanel.add(precisionLabel);
        fieldsPanel.add(precisionCombo);
        fieldsPanel.add(formatLabel);
        fieldsPanel.add(formatField);
        // Dopasuj pozycje komponentow
        SpringLayoutGrid.makeCompactGrid(fieldsPanel, 8 + 0, 2, 10, 10, 10, 10);
        // The title and editability are applied after this, once every widget exists.
        this.editorHost.getContainer().add(fieldsPanel, BorderLayout.CENTER);
        // ------------------------------------------------------------------------------------------------------------------   
        // ustaw podpis okna
        this.editorHost.setTitle(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Format") + model.getName());
        // ustal edytowalnosc pol
        setFieldsEditable(editable);
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }

    // umiesc obsluge klawiszy edytora na stosie paneli
    @Override
    public void refresh() {
        // Each push here needs exactly one matching close.
        if (panelHolder != null) {
            context.getKeyboard().pushBindings(panelHolder);
        }
    }

    // zdejmij panel ze stosu paneli
    @Override
    public void close() {
        // Pops without any check, so each call must follow an earlier refresh.
        context.getKeyboard().popBindings();
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public Point getLocation() {
        // Callers get null, never a position.
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    // Komunikat że nie mozna edytowac listy formatow kodow kreskowych
    private void showReadOnlyMessage() {
        context.showMessage(BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Edycja_zablokowana"),
                BarcodeUiMessages.getInstance().getString("JVEBarcodeFormat.Nie_mozna_edytowac_listy_formatow_kodow_kreskowych"));
    }

    /**
     * Disables Save and every input but leaves Cancel enabled, so a read-only editor can still be
     * closed; each widget is checked for null in case it has not been built yet.
     */
    private void setFieldsEditable(boolean enabled) {
        // przycisk Zapisz
        if (saveButton != null) {
            saveButton.setEnabled(enabled);
        }
        // pole z nazwa formatu
        if (nameField != null) {
            nameField.setEditable(enabled);
        }
        // prefix
        if (prefixField != null) {
            prefixField.setEditable(enabled);
        }
        if (lengthSlider != null) {
            lengthSlider.setEnabled(enabled);
        }
        if (groupCombo != null) {
            groupCombo.setEnabled(enabled);
        }
        if (controlDigitCheck != null) {
            controlDigitCheck.setEnabled(enabled);
        }
        if (variableCombo != null) {
            variableCombo.setEnabled(enabled);
        }
        if (precisionCombo != null) {
            precisionCombo.setEnabled(enabled);
        }
    }

}
