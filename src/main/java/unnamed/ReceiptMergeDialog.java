/*
 * Lets the user pick the leading receipt when receipts are merged. The constructor only stores the
 * receipts and a preselected index; addListener, given the hosting view, builds the receipt list
 * and the Zapisz and Anuluj buttons into it. refresh pushes this dialog's key bindings and close
 * pops them, so the two calls must pair. Zapisz succeeds only when exactly one receipt is checked
 * and sets the flag the owner reads through isConfirmed and getSelectedIndex; Anuluj closes
 * without setting it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Okno wyboru rachunku wiodącego przy łączeniu rachunków.
 */
class ReceiptMergeDialog implements WindowHandle {

    private ReceiptKeyBindings bindings;
    private PanelView dialog;
    
    private JPanel panel;
    
    private KeyboardButton confirmButton;
    private KeyboardButton cancelButton;
    
    private KitchenLine2 receipts[];
    
    /**
     * Stays false unless confirm found exactly one checked receipt.
     */
    private boolean confirmed; 
    
    private OpenReceiptsPanel receiptList;
    
    private int preselectedIndex;
    
    final ReceiptMergeView owner;
    
    public ReceiptMergeDialog(ReceiptMergeView owner, KitchenLine2[] receipts, int preselectedIndex) {
        this.owner = owner;
        
        this.bindings = new ReceiptKeyBindings();
        this.dialog = null;
        this.panel = null;
        this.confirmButton = null;
        this.cancelButton = null;
        
        this.receipts = null;
        this.confirmed = false;
        this.receiptList = null;
        this.preselectedIndex = -1;
        
        this.preselectedIndex = preselectedIndex;
        this.receipts = receipts;
    }

    @Override
    public void addListener(PanelView panel) {
        this.dialog = panel;
        dialog.getContainer().setLayout(new BorderLayout());
        dialog.setTitle(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Wybor_rachunku_wiodacego"));
        
        this.receiptList = new OpenReceiptsPanel(receipts, null, owner.host);
        
        this.receiptList.setCloseOthersOnOpen(true);
        this.receiptList.setPrintMode(PrintMode.pmNormal);
        
        // Only indexes above 0 are pre-checked, so a preselected index of 0 or -1 leaves the list
        // with nothing checked.
        if(preselectedIndex > 0)
            this.receiptList.checkReceipt(preselectedIndex);
        
        JScrollPane tablePanel = new JScrollPane(receiptList.getPanel());
        
        tablePanel.setPreferredSize(new Dimension(870, 400));        
        tablePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        JScrollBar scrollbar = tablePanel.getVerticalScrollBar();
        java.awt.Dimension bdim = scrollbar.getPreferredSize();
        // Widens the always-visible vertical scrollbar to 25 pixels while keeping its default
        // height.
        tablePanel.getVerticalScrollBar().setPreferredSize(new java.awt.Dimension(25, bdim.height));
        
        this.panel = createButtonPanel();
        
        dialog.getContainer().add(tablePanel, BorderLayout.CENTER);
        dialog.getContainer().add(this.panel, BorderLayout.SOUTH);
    }
    
    /**
     * Returns the one checked id, or -1 when none or several are checked, which matches the rule
     * that confirm enforces.
     */
    public int getSelectedIndex(){
        Integer ids[] = receiptList.getCheckedIds();
        if(ids.length == 1)
            return ids[0];
        
        return -1;
    }

    private JPanel createButtonPanel() {
        final JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        confirmButton = owner.host.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        confirmButton.setText("Zapisz");
        // Each button is bound to the standard accept or cancel keys through this dialog's
        // bindings, which are active only between refresh and close.
        confirmButton.bindKeys(VirtualKeyRegistry.STD_ACCEPT_ALL.getKeys(), bindings, VirtualKeyRegistry.STD_ACCEPT_ALL.getLabel());
        confirmButton.addActionListener(new ConfirmButtonListener(this));

        cancelButton = owner.host.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        cancelButton.setText("Anuluj");
        cancelButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeys(), bindings, VirtualKeyRegistry.STD_CANCEL.getLabel());
        cancelButton.addActionListener(new DialogCancelListener(this));

        p.add(confirmButton);
        p.add(cancelButton);

        return p;
    }

    final void confirm() {
        // With zero or several receipts checked, the dialog stays open and a message asks for
        // exactly one.
        if(this.receiptList.getCheckedIds().length == 1){
            confirmed = true;
            setModal(true);
        }
            else owner.host.showMessage(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Bledny_wybor"),
                    GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Wybierz_tylko_jeden_rachunek"));
    }

    /**
     * Cancelling closes the dialog without touching confirmed, so a false value stays false.
     */
    final void cancel() throws ProcessingException {
        setModal(true);
    }

    boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Despite its name, this closes the dialog: it calls close on the view and pops the key
     * bindings.
     */
    @Override
    public void setModal(boolean b) {
        if (dialog != null) {
            this.dialog.close();
        }
        // Clearing the view means a second call skips the view's close, but close still pops the
        // bindings again.
        this.dialog = null;
        close();
    }

    @Override
    public Component getContentComponent() {
        return this.panel;
    }

    @Override
    public java.awt.Point getLocation() {
        return null;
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
    public java.awt.Dimension getSize2() {
        return null;
    }

    @Override
    public java.awt.Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean b) {
    }

    @Override
    public void refresh() {
        owner.host.getKeyboard().pushBindings(bindings);
    }

    @Override
    public void close() {
        owner.host.getKeyboard().popBindings();
    }
}
