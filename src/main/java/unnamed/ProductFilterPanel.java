/*
 * Builds and runs a dialog for filtering one row of a product table model: the user enters a text
 * or numeric value, picks a comparison operator with radio buttons, and applies or cancels.
 * addListener must run first, since it receives the PanelView, builds the components and computes
 * the dialog position. The operator listeners write the shared operator field, and applyFilter
 * sends rowIndex, operator and the entered text to the ProductTableModel9 and closes the dialog.
 * refresh installs the panel's key bindings as the keyboard dispatcher and close resets the
 * keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;

public class ProductFilterPanel
implements WindowHandle {
    /**
     * Created in addListener only when the context is enabled; it is then added to the dialog and
     * becomes the target of the key bindings.
     */
    private KeyNavigable panelHolder = null;
    /**
     * Ends up as the apply button after addListener, and getContentComponent returns that button.
     */
    private Component focusComponent = null;
    private JTextField valueField = new JTextField(10);
    private NumericField2 numberField = null;
    /**
     * When true, applyFilter removes the row at rowIndex before writing the new value.
     */
    private boolean deletable = false;
    private ButtonGroup operatorGroup = new ButtonGroup();
    private JRadioButton equalsButton = new JRadioButton(ProductMessages.getInstance().getString("TVEFiltrProduct.rowny"));
    private JRadioButton notEqualsButton = new JRadioButton(ProductMessages.getInstance().getString("TVEFiltrProduct.rozny"));
    private JRadioButton greaterButton = new JRadioButton(ProductMessages.getInstance().getString("TVEFiltrProduct.wiekszy_niz"));
    private JRadioButton greaterEqualButton = new JRadioButton(ProductMessages.getInstance().getString("TVEFiltrProduct.wiekszy_lub_rowny"));
    private JRadioButton lessButton = new JRadioButton(ProductMessages.getInstance().getString("TVEFiltrProduct.mniejszy_niz"));
    private JRadioButton lessEqualButton = new JRadioButton(ProductMessages.getInstance().getString("TVEFiltrProduct.mniejszy_lub_rowny"));
    private JRadioButton containsButton = new JRadioButton(ProductMessages.getInstance().getString("TVEFiltrProduct.zawiera_tekst"));
    private ProductTableModel9 filterListener = null;
    private UiConfiguration context = null;
    /**
     * Holds the anchor point passed to the constructor until addListener replaces it with the
     * computed top-left corner of the dialog.
     */
    private Point location = null;
    private int rowIndex;
    /**
     * Chooses the numeric field over the text field, both in the layout and as the source of the
     * value applyFilter sends.
     */
    private boolean numeric = false;
    private String filterName = "";
    /**
     * Starts as CONTAINS, matching the contains button that addListener selects.
     */
    ComparisonOperator operator = ComparisonOperator.CONTAINS;
    /**
     * Key bound to the apply button; the next field's key is bound to cancel.
     */
    private Key2 keyboardText = null;
    private Key2 keyboardNumeric = null;
    PosWindow dialogHost = null;
    private PanelView dialog = null;
    /**
     * Replaced in addListener; refresh hands whichever instance is current to the keyboard.
     */
    private ReceiptKeyBindings bindings = new ReceiptKeyBindings();

    /**
     * n is the row to filter, n2 and n3 the anchor x and y, bl the numeric switch, string the text
     * appended to the title, and bl2 the deletable switch.
     */
    ProductFilterPanel(PosWindow TWindowHandle, ProductTableModel9 TProductTableModel, int n, int n2, int n3, boolean bl, String string, boolean bl2, UiConfiguration tConfigInterface) {
        this.dialogHost = TWindowHandle;
        this.context = tConfigInterface;
        this.filterListener = TProductTableModel;
        this.rowIndex = n;
        this.keyboardText = this.context.getPanelIcon();
        this.keyboardNumeric = this.context.getPanelText();
        this.location = new Point(n2, n3);
        this.numeric = bl;
        this.filterName = string;
        this.deletable = bl2;
    }

    @Override
    public void addListener(PanelView console2) throws ProcessingException {
        this.dialog = console2;
        // Both fields are first obtained from the host; the one that will be shown is then
        // replaced by a new field in the mono font, while the other keeps the host's instance for
        // the getters.
        this.numberField = this.dialogHost.createNumericField(0, 10);
        this.dialog.getContainer().setLayout(new BorderLayout());
        this.valueField = this.dialogHost.createTextField();
        this.valueField.setBackground(Color.WHITE);
        if (this.numeric) {
            this.numberField = new NumericField2("0.00");
            this.numberField.setFont(this.context.getMonoFont());
        } else {
            this.valueField = new JTextField(10);
            this.valueField.setFont(this.context.getMonoFont());
        }
        JLabel jLabel = new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.Wartosc"), JLabel.RIGHT);
        jLabel.setFont(this.context.getSecondaryFont());
        JPanel jPanel = new JPanel(new SpringLayout());
        jPanel.add(jLabel);
        if (this.numeric) {
            jPanel.add(this.numberField);
            // focusComponent is set to the value field here because createDocumentView receives it
            // below; it is reassigned to the apply button later.
            this.focusComponent = this.numberField;
        } else {
            jPanel.add(this.valueField);
            this.focusComponent = this.valueField;
        }
        if (this.context.isEnabled()) {
            try {
                if (this.numeric) {
                    this.panelHolder = this.dialogHost.createDocumentView(null, this.focusComponent, false, false, false);
                } else {
                    this.panelHolder = this.dialogHost.createDocumentView(null, this.focusComponent, false, false, false);
                }
            }
            catch (Exception exception) {
                // Any failure while building the document view is rethrown as a
                // ProcessingException and the rest of the dialog is not built.
                throw new ProcessingException(exception.getMessage(), exception);
            }
            // With a document view the bindings are tied to it; otherwise a plain instance is
            // used.
            this.bindings = new ReceiptKeyBindings(this.panelHolder);
        } else {
            this.bindings = new ReceiptKeyBindings();
        }
        JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        jPanel1.setLayout(new BorderLayout());
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        KeyboardButton applyButton = this.dialogHost.createButton(this.context.getSubtitleStyle(),IconPosition.ICON_ON_LEFT);
        applyButton.setText(ProductMessages.getInstance().getString("TVEFiltrProduct.Ustaw_filtr"));
        // Both buttons register their keys on the same bindings object that refresh installs as
        // the keyboard dispatcher.
        applyButton.bindKeys(this.keyboardText.getKeyCode(), bindings, this.keyboardText.getModifiers());
        applyButton.addActionListener(new ApplyFilterListener(this));
        jPanel2.add((Component)applyButton);
        KeyboardButton cancelButton = this.dialogHost.createButton(this.context.getTitleStyle(),IconPosition.ICON_ON_LEFT);
        cancelButton.setText(ProductMessages.getInstance().getString("TVEFiltrProduct.Anuluj"));
        cancelButton.bindKeys(this.keyboardNumeric.getKeyCode(), bindings, this.keyboardNumeric.getModifiers());
        cancelButton.addActionListener(new CancelFilterListener(this));
        jPanel2.add((Component)cancelButton);
        jPanel1.add((Component)jPanel2, "South");
        this.dialog.getContainer().add((Component)jPanel1, "South");
        // Blank filler placed beside the contains button so the six comparison buttons fill the
        // grid rows below it in pairs.
        JLabel jLabel2 = new JLabel("");
        this.equalsButton.addActionListener(new EqualsListener(this));
        this.notEqualsButton.addActionListener(new NotEqualsListener(this));
        this.greaterButton.addActionListener(new GreaterListener(this));
        this.lessButton.addActionListener(new LessListener(this));
        this.greaterEqualButton.addActionListener(new GreaterEqualListener(this));
        this.lessEqualButton.addActionListener(new LessEqualListener(this));
        this.containsButton.addActionListener(new ContainsFilterListener(this));
        this.containsButton.setSelected(true);
        this.operatorGroup.add(this.equalsButton);
        this.operatorGroup.add(this.notEqualsButton);
        this.operatorGroup.add(this.greaterButton);
        this.operatorGroup.add(this.lessButton);
        this.operatorGroup.add(this.greaterEqualButton);
        this.operatorGroup.add(this.lessEqualButton);
        // All seven buttons share one group, so only one of them stays selected at a time.
        this.operatorGroup.add(this.containsButton);
        JPanel jPanel3 = new JPanel(new SpringLayout());
        jPanel3.add((Component)this.containsButton);
        jPanel3.add(jLabel2);
        jPanel3.add((Component)this.equalsButton);
        jPanel3.add((Component)this.notEqualsButton);
        jPanel3.add((Component)this.greaterButton);
        jPanel3.add((Component)this.lessButton);
        jPanel3.add((Component)this.greaterEqualButton);
        jPanel3.add((Component)this.lessEqualButton);
        // 4 rows by 2 columns for the 8 components added above: contains with the filler, then
        // equal and not equal, greater and less, greater-or-equal and less-or-equal.
        SpringLayoutGrid.makeCompactGrid(jPanel3, 4, 2, 1, 1, 1, 1);
        JPanel jPanel4 = new JPanel(new SpringLayout());
        jPanel4.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.Ponizsze_objasnienia")));
        jPanel4.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.dowolny_ciag_znakow")));
        jPanel4.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.jeden_znak")));
        jPanel4.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.lub")));
        jPanel4.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.rozpoczyna_sie_od")));
        jPanel4.add(new JLabel(ProductMessages.getInstance().getString("TVEFiltrProduct.konczy_sie_na")));
        // One column of six rows, one per help label added above.
        SpringLayoutGrid.makeCompactGrid(jPanel4, 6, 1, 1, 1, 1, 1);
        this.focusComponent = applyButton;
        JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        jPanel5.add((Component)jPanel3);
        jPanel5.add((Component)jPanel4);
        if (this.context.isEnabled()) {
            // panelHolder exists only when the context is enabled, so this check must match the
            // one that created it.
            jPanel1.add(this.panelHolder.getComponent(), "North");
        }
        // One row of two cells: the value label and the value field.
        SpringLayoutGrid.makeCompactGrid(jPanel, 1, 2, 10, 10, 10, 10);
        this.dialog.getContainer().add((Component)jPanel5, "Center");
        this.dialog.getContainer().add((Component)jPanel, "North");
        this.dialog.setTitle(ProductMessages.getInstance().getString("TVEFiltrProduct.Filtr") + this.filterName);
        Dimension dimension = this.dialog.getContainer().getPreferredSize();
        Dimension dimension2 = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the dialog above the anchor with a 30-pixel gap, then keeps it on screen. With
        // anchor (50, 200), a preferred size of 400 by 300 and a 1024 by 768 screen: y = 200 - 300
        // - 30 = -130, raised to 1; x stays 50; 1 + 300 + 30 = 331 and 50 + 400 = 450 both fit, so
        // the location is (50, 1).
        int n = this.location.y - dimension.height - 30;
        int n2 = this.location.x;
        if (n < 1) {
            n = 1;
        }
        if (n2 < 1) {
            n2 = 1;
        }
        if (n + dimension.height + 30 > dimension2.height) {
            n = dimension2.height - dimension.height - 30;
        }
        // With x = 900 and width 400, 1300 exceeds 1024, so x becomes 624 and the right edge meets
        // the screen edge.
        if (n2 + dimension.width > dimension2.width) {
            n2 = dimension2.width - dimension.width;
        }
        this.location = new Point(n2, n);
    }

    final void applyFilter() {
        // Removal happens before the write, and both use the same rowIndex.
        if (this.deletable) {
            this.filterListener.removeRow(this.rowIndex);
        }
        // The numeric switch picks which field's text is sent; the text goes out as entered,
        // without parsing.
        if (this.numeric) {
            if (this.filterListener != null) {
                this.filterListener.setCellValue(this.rowIndex, this.operator, this.numberField.getText());
            }
        } else if (this.filterListener != null) {
            this.filterListener.setCellValue(this.rowIndex, this.operator, this.valueField.getText());
        }
        // setModal also calls close, so the apply and cancel paths end the same way.
        this.dialog.close();
    }

    @Override
    public void refresh() {
        // Makes the keys bound to the apply and cancel buttons active while this dialog is in use.
        this.dialogHost.getKeyboard().setDispatcher(this.bindings);
    }

    @Override
    public void close() {
        this.dialogHost.getKeyboard().reset();
    }

    @Override
    public void setModal(boolean bl) throws ProcessingException {
        // The argument has no effect.
        this.dialog.close();
    }

    @Override
    public Component getContentComponent() {
        return this.focusComponent;
    }

    @Override
    public Point getLocation() {
        return this.location;
    }

    @Override
    public boolean isActive() {
        // Fixed answer, independent of the dialog's state.
        return true;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public Dimension getSize2() throws ProcessingException {
        // No size is available from this panel; every call fails with a ProcessingException.
        throw new ProcessingException("");
    }

    @Override
    public void setResizable2(boolean bl) {
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    public String getValueText() {
        // Reads the text field even in numeric mode, where it then returns the text of the
        // host-built field that is not shown.
        return this.valueField.getText();
    }

    public String getNumericValueText() {
        return this.numberField.getText();
    }

    public ComparisonOperator getOperator() {
        return this.operator;
    }
}
