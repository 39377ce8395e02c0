/*
 * Edits the name and, when the product has one, the external identifier of a single Printout
 * inside a PanelView supplied by the host. The constructor only stores its arguments. addListener
 * builds the buttons and fields in the parent's container, and refresh installs the key handlers
 * on the host keyboard. save commits and setModal discards; each then closes the parent window and
 * resets the keyboard. Buttons call back through SaveActionListener16 and CancelActionListener17,
 * and keys through SaveKeyHandler2 and CancelKeyHandler2 to onSaveKey and onCancelKey. When
 * editable is false, save only shows a message, and the fields and save button are made read-only.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;

public class AssortmentEditorPanel implements WindowHandle {

    /**
     * Stays null unless addListener finds an external identifier on the product, and save and
     * setFieldsEditable test it before use.
     */
    private JTextField externalIdField = null;
    /**
     * Created in addListener; refresh does nothing while it is null, so refresh has to follow
     * addListener for the key handlers to be installed.
     */
    private ReceiptKeyBindings localKeys;
    private Font labelFont = null;
    private Font fieldFont = null;
    /**
     * The two button keys are bound to the buttons in addListener, while saveKey and cancelKey are
     * bound to the key handlers in refresh.
     */
    private Key2 saveButtonKey = null;
    private Key2 cancelButtonKey = null;
    private Key2 saveKey = null;
    private Key2 cancelKey = null;
    private IconProvider saveIcon = null;
    private IconProvider cancelIcon = null;
    private PanelView window = null;
    /**
     * Asortyment edytowany w oknie dialogowym.
     */
    private Printout product = null;
    /**
     * addListener replaces this placeholder with a 20-column field filled from the product name,
     * and save reads that replacement.
     */
    private JTextField nameField = new JTextField(10);
    private KeyboardButton saveButton = null;
    private KeyboardButton cancelButton = null;
    private final PosWindow context;
    private boolean editable = true;
    private FieldList changeLogger = null;
    private MonitoringBuilder auditLogger = null;

    /**
     * Only stores references; no Swing component exists until addListener runs.
     */
    public AssortmentEditorPanel(PosWindow context, Printout product, Key2 saveButtonKey, Key2 cancelButtonKey, Key2 saveKey, Key2 cancelKey, IconProvider saveIcon, IconProvider cancelIcon, Font labelFont, Font fieldFont, boolean editable, FieldList changeLogger, MonitoringBuilder auditLogger) throws ProductSaveException {
        this.product = product;
        this.saveKey = saveKey;
        this.cancelKey = cancelKey;
        this.saveButtonKey = saveButtonKey;
        this.cancelButtonKey = cancelButtonKey;
        this.context = context;
        this.saveIcon = saveIcon;
        this.cancelIcon = cancelIcon;
        this.labelFont = labelFont;
        this.fieldFont = fieldFont;
        this.editable = editable;
        this.changeLogger = changeLogger;
        this.auditLogger = auditLogger;
    }

    /**
     * Wywoływana w przypadku, gdy uzytkownik zatwierdzi zmiany wprowadzone przez niego w polach ekranowych.
     * Uzupełnione pola są przepisywane do asortymentu i okno dialogowe zamknięte.
     */
    final void save() {
        // A locked editor returns here, so neither log nor the product is touched.
        if (!editable) {
            showLockedMessage();
            return;
        }
        if (changeLogger != null) {
            // Logs old and new name only when they differ, e.g. "Cola" edited to "Cola 0.5" adds
            // one entry and an unchanged "Cola" adds none; a null product name would throw here.
            if (!product.getName().equals(nameField.getText())) {
                changeLogger.addText(product.getName(), nameField.getText(), ChangeTypeRegistry.changeItemName);
            }
        }
        // Each save of an editable panel adds one addAssortment record with the field text,
        // whether or not the name changed.
        if (auditLogger != null) {
            if (auditLogger != null) {
                auditLogger.addSimpleRecord(ModuleRegistry.undefinedModule, OperationTypeRegistry.addAssortment, nameField.getText());
            }
        }

        // Both setters run before commit so that commit sees the new values; if commit fails, the
        // product keeps them in memory.
        product.setName(nameField.getText());
        try {
            if (externalIdField != null) {
                product.setExternalId(externalIdField.getText());
            }
            product.commit();
        } catch (ProductSaveException ex) {
            context.getLogger().log(Level.SEVERE, "", ex);
            context.showError(ProductMessages.getInstance().getString("TVEProductGroup.Blad"), ProductMessages.getInstance().getString("TVEProductGroup.Blad_podczas_zapisu_asortymentu"), ex);
            return;
        }
        if (window != null) {
            window.close();
        }
        // The references are cleared only after the window is closed; product is set only in the
        // constructor, so this panel cannot edit again.
        this.product = null;
        this.window = null;
        // close resets the host keyboard that refresh pointed at localKeys.
        this.close();
    }

    /**
     * Wywoływana w przypadku, gdy użytkownik przerwie edycję przyciskiem Anuluj.
     */
    @Override
    public void setModal(boolean modal) {
        // Serves as the cancel action: edits are discarded, the parent window is closed and
        // the key bindings are cleared.
        product.discard();
        // window is set only by addListener, so cancelling before it ran skips the close.
        if (window != null) {
            window.close();
        }
        this.product = null;
        this.window = null;
        this.close();
    }

    @Override
    public Dimension getSize2() throws ProcessingException {
        // Every call throws, so callers get no size from this panel.
        throw new ProcessingException(ProductMessages.getInstance().getString(""));
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * Builds a titled label-and-field row and, as a side effect, assigns externalIdField, which is
     * what makes save write the external identifier back.
     */
    private JPanel createExternalIdPanel(String external) {
        JLabel externalIdLabel = new JLabel(ProductMessages.getInstance().getString("TVEProductGroup.Zewnetrzny_identyfikator"));
        JPanel panel = new JPanel(new SpringLayout());
        externalIdField = new JTextField(10);

        externalIdLabel.setFont(labelFont);
        externalIdField.setFont(fieldFont);
        externalIdField.setText(external);

        panel.add(externalIdLabel);
        panel.add(externalIdField);

        panel.setBorder(BorderFactory.createTitledBorder(""));

        // One label plus one field gives getComponentCount() / 2 = 1 row of two columns, with
        // 10-pixel margins and gaps.
        SpringLayoutGrid.makeCompactGrid(panel,
                panel.getComponentCount() / 2, 2, //rows, cols
                10, 10, //initX, initY
                10, 10);//xPad, yPad

        return panel;
    }

    @Override
    public void addListener(PanelView parent) {
        // Stored first because every later step, and save and setModal, reach the window through
        // this field.
        this.window = parent;

        // A fresh binding set for each call; the buttons register their keys in it here and
        // refresh adds the save and cancel handlers to it.
        localKeys = new ReceiptKeyBindings();

        this.window.getContainer().setLayout(new BorderLayout());

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        saveButton = context.createButton(saveIcon, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(saveButtonKey.getCodes(), localKeys, saveButtonKey.getLabel());
        saveButton.setText(ProductMessages.getInstance().getString("TVEProductGroup.Zapisz"));
        saveButton.addActionListener(new SaveActionListener16(this));
        buttonPanel.add(saveButton);

        cancelButton = context.createButton(cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.bindKeys(cancelButtonKey.getCodes(), localKeys, cancelButtonKey.getLabel());
        cancelButton.setText(ProductMessages.getInstance().getString("TVEProductGroup.Anuluj"));
        cancelButton.addActionListener(new CancelActionListener17(this));
        buttonPanel.add(cancelButton);

        this.window.getContainer().add(buttonPanel, BorderLayout.SOUTH);

        JPanel gridPanel = new JPanel(new SpringLayout());

        JLabel nameLabel = new JLabel(ProductMessages.getInstance().getString("TVEProductGroup.Nazwa"), SwingConstants.RIGHT);

        nameLabel.setFont(labelFont);

        // Replaces the placeholder, so save reads this instance.
        nameField = new JTextField(20);
        nameField.setFont(fieldFont);
        nameField.setText(product.getName());

        gridPanel.add(nameLabel);
        gridPanel.add(nameField);

        SpringLayoutGrid.makeCompactGrid(gridPanel,
                1, 2, //rows, cols
                10, 10, //initX, initY
                10, 10);

        JPanel template = new JPanel(new BorderLayout());
        template.add(gridPanel, BorderLayout.CENTER);
        // The external identifier row is added only for products that report one, leaving
        // externalIdField null otherwise.
        if (product.hasExternalId()) {
            template.add(createExternalIdPanel(product.getExternalId()), BorderLayout.SOUTH);
        }

        this.window.getContainer().add(template, BorderLayout.CENTER);

        // The title is the localized prefix followed directly by the product name, with no
        // separator added here.
        this.window.setTitle(ProductMessages.getInstance().getString("TVEProductGroup.Asortyment") + product.getName());

        // Runs after all components exist, so the null checks in setFieldsEditable pass for
        // everything built above.
        setFieldsEditable(editable);
    }

    @Override
    public Component getContentComponent() throws ProcessingException {
        throw new ProcessingException("");
    }

    @Override
    public void refresh() {
        // Before addListener there is nothing to bind, so the call is a no-op.
        if (localKeys != null) {
            localKeys.addBindings(saveKey.getCodes(), new SaveKeyHandler2(this));
            localKeys.addBindings(cancelKey.getCodes(), new CancelKeyHandler2(this));
            // Routes keyboard input to localKeys, which now holds the button keys plus the save
            // and cancel handlers.
            context.getKeyboard().setDispatcher(localKeys);
        }
    }

    @Override
    public void close() {
        this.context.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean isResizable) {
    }

    final void onSaveKey() {
       this.window.getBodyComponent();
    }

    final void onCancelKey() {
        this.window.getHeaderComponent();
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    private void showLockedMessage() {
        context.showMessage(ProductMessages.getInstance().getString("TVEProductGroupList.Edycja_zablokowana"),
                ProductMessages.getInstance().getString("TVEProductGroupList.Nie_mozna_edytowac_listy_asortymentow"));
    }

    /**
     * The cancel button is left enabled in every case; externalIdField is null for products
     * without an external identifier, hence the checks.
     */
    private void setFieldsEditable(boolean editable) {
        if (saveButton != null) {
            saveButton.setEnabled(editable);
        }
        if (nameField != null) {
            nameField.setEditable(editable);
        }
        if (externalIdField != null) {
            externalIdField.setEditable(editable);
        }
    }
}
