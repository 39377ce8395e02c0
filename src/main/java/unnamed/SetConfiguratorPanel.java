/*
 * Hosts the set configurator dialog: a palette table on the left, the composed set on the right, a
 * quantity button between them, and save and cancel buttons below. The constructor keeps the set
 * model, takes a copy of it and reads the layout metrics, but the tables and buttons are built
 * only when addListener receives the host. Save and cancel both close and release the host and
 * differ only in the confirmed flag that isConfirmed returns. Most window handle methods are empty
 * or return fixed values.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.utilities.numbers.INumber;

public class SetConfiguratorPanel implements WindowHandle {

    /**
     * Read once when the panel is created; when true, addListener gives each sub-panel a titled
     * outline.
     */
    private final boolean debugBorders = ApplicationContext.getSettings().isDebugBorders();
    final PosWindow panelFactory;
    final CategoryList setModel;
    final CategoryList setModelCopy;
    /**
     * Confirmed flag: set by confirmSet, cleared by setModal and returned by isConfirmed.
     */
    private boolean modified = false;
    /**
     * Host from addListener; null before that and after either closing path.
     */
    private PanelView dialogHost = null;

    ProductTablePanel paletteTable = null;
    ProductTablePanel composedTable = null;
    private KeyboardButton acceptButton = null;
    /**
     * Package-visible so that QuantityActionListener can blank its text.
     */
    KeyboardButton quantityButton = null;
    /** Rebuilds both tables after a pick changed the set. */
    final SetChangeNotifier priceChanged = new SetChangeNotifier(this);

    /**
     * Created in the constructor, before the tables, because ProductTablePanel and its renderers
     * read fonts and row height from it.
     */
    final LayoutMetrics layoutMetrics;
    /**
     * Null means no quantity is set; QuantityActionListener clears it when set and asks for one
     * when null.
     */
    INumber quantity = null;

    public SetConfiguratorPanel(PosWindow panelFactory, CategoryList setModel) {
        this.panelFactory = panelFactory;
        this.setModel = setModel;
        this.setModelCopy = this.setModel.copy();
        layoutMetrics = new LayoutMetrics(this);
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    /**
     * Cancel path: clears the confirmed flag, then closes the host and releases it.
     */
    @Override
    public void setModal(boolean modal) {
        modified = false;
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
    }

    /**
     * Save path: sets the confirmed flag, then closes the host and releases it; a second call finds
     * no host.
     */
    final void confirmSet() {
        modified = true;
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
    }

    public boolean isConfirmed() {
        return modified;
    }

    final void updateAcceptState() {
        // Save is enabled exactly when setModel reports empty, the same rule that is used when the
        // button is created.
        acceptButton.setEnabled(setModel.isEmpty());
    }

    @Override
    public void addListener(PanelView panel) {
        dialogHost = panel;
        this.dialogHost.setTitle("Konfigurator zestawu");
        JPanel panOuter = new JPanel();
        panOuter.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JPanel panInner = new JPanel();
        panInner.setLayout(new BorderLayout());
        // The left table is the palette, built with leftSide true; the right one holds the
        // composed set.
        paletteTable = new ProductTablePanel(this, true);
        composedTable = new ProductTablePanel(this, false);
        JPanel panButtons = createQuantityButton();
        JPanel panAcceptButtons = createAcceptButtons();
        panInner.add(paletteTable, BorderLayout.WEST);
        panInner.add(panButtons, BorderLayout.CENTER);
        panInner.add(composedTable, BorderLayout.EAST);
        panInner.add(panAcceptButtons, BorderLayout.SOUTH);
        panOuter.add(panInner);
        dialogHost.getContainer().add(panOuter);
        // When debug borders are on, the debug titles below replace these.
        paletteTable.setBorder(BorderFactory.createTitledBorder("Paleta zestawu"));
        composedTable.setBorder(BorderFactory.createTitledBorder("Komponowany zestaw"));
        if (debugBorders) {
            panOuter.setBorder(BorderFactory.createTitledBorder("panOuter"));
            panInner.setBorder(BorderFactory.createTitledBorder("panInner"));
            paletteTable.setBorder(BorderFactory.createTitledBorder("panLeft"));
            composedTable.setBorder(BorderFactory.createTitledBorder("panRight"));
            panButtons.setBorder(BorderFactory.createTitledBorder("panButtons"));
            panAcceptButtons.setBorder(BorderFactory.createTitledBorder("panAcceptButtons"));
        }
    }

    private JPanel createAcceptButtons() {
        JPanel panButtons = new JPanel();
        panButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
        acceptButton = panelFactory.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
        acceptButton.setText("Zapisz");
        acceptButton.addActionListener(new ConfirmSetActionListener(this));
        // Uses the same enable rule as updateAcceptState.
        acceptButton.setEnabled(setModel.isEmpty());
        panButtons.add(acceptButton);
        KeyboardButton cancelButton = panelFactory.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        cancelButton.setText("Anuluj");
        cancelButton.addActionListener(new CancelSetActionListener(this));
        panButtons.add(cancelButton);
        return panButtons;
    }

    private JPanel createQuantityButton() {
        JPanel panButtons = new JPanel();
        panButtons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        quantityButton = panelFactory.createButton(IconRegistry.quantityPieces, IconPosition.ICON_ON_TOP);
        // Starts blank; QuantityActionListener blanks it again when the quantity is cleared.
        quantityButton.setText("");
        quantityButton.addActionListener(new QuantityActionListener(this));
        panButtons.add(quantityButton);
        return panButtons;
    }

    final boolean validateQuantity(INumber qty) {
        // Returns true when the quantity is rejected, after showing a message: 0 and -2 both give
        // true, and 3 gives false.
        boolean result = false;
        if (qty.isZero()) {
            result = true;
            panelFactory.showMessage("", "Nie można wprowadzić zerowej ilości");
        }
        // Zero has signum 0, so each rejected value shows exactly one message.
        if (qty.signum() == -1) {
            result = true;
            panelFactory.showMessage("", "Nie można wprowadzić ujemnej ilości");
        }
        return result;
    }
}
