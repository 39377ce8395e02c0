/*
 * Customer tab of the receipt view. It shows a table of card and customer details at the top, a
 * read-only notes area in the middle and a customer button panel at the bottom.
 * refreshCustomerInfo rebuilds the table and notes from view.receipt's transaction context, using
 * CustomerInfoTableModel's clear, add, refresh cycle. Which rows appear depends on view flags and
 * on the promo options' flags. Building the button panel also stores it in view.customerPanel2, so
 * the view and this tab share that panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;

class CustomerTabPanel extends JPanel {
    
    /**
     * Same object as view.customerPanel2 once the constructor has run.
     */
    final JPanel buttonPanel;
    private final CustomerInfoTableModel infoTableModel;
    private JTextArea notesArea;
    final GastroReceiptPanel view;
    
    CustomerTabPanel(GastroReceiptPanel view, Color color) {
        super(new BorderLayout());
        this.view = view;
        
        super.setName("TReceiptCustomerTab");
        super.setBackground(color);
        
        JPanel panel = new JPanel(new BorderLayout());
        
        buttonPanel = this.createButtonPanel();
        
        panel.add(buttonPanel, BorderLayout.CENTER);
        panel.setBackground(color);
        super.add(panel, BorderLayout.SOUTH);
        
        JTable infoTable = new JTable();
        // The model needs the table so it can revalidate and repaint it after each refresh, so the
        // table is created first and the model attached afterwards.
        this.infoTableModel = new CustomerInfoTableModel(this, infoTable);
        
        infoTable.setModel(this.infoTableModel);
        infoTable.setBackground(super.getBackground());
        
        super.add(infoTable, BorderLayout.NORTH);
        
        // Six rows by thirty columns sets the preferred size, and word wrapping keeps long card
        // messages within that width.
        notesArea = new JTextArea(6, 30);
        
        JScrollPane scrCustomerNotes = new javax.swing.JScrollPane(notesArea);
        
        // Display-only: not editable and not focusable, so it never takes keyboard focus.
        notesArea.setEditable(false);
        notesArea.setFocusable(false);
        notesArea.setForeground(Color.BLUE);
        notesArea.setBackground(super.getBackground());
        notesArea.setLineWrap(true);
        notesArea.setWrapStyleWord(true);
        // Plain style (0) in the base font's face and size.
        notesArea.setFont(new java.awt.Font(ApplicationContext.getBaseFont().getFontName(), 0, ApplicationContext.getBaseFont().getSize()));
        notesArea.setBorder(BorderFactory.createTitledBorder(""));
        
        super.add(scrCustomerNotes, BorderLayout.CENTER);
        super.setBorder(javax.swing.BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceipt.Dane_stalego_klienta")));
        
        // Debug borders replace the localized title and also label the south panel.
        if (view.debugBorders) {
            super.setBorder(javax.swing.BorderFactory.createTitledBorder("panMain"));
            panel.setBorder(javax.swing.BorderFactory.createTitledBorder("panSouth"));
        }
        
    }
    
    private ButtonPanel4 createButtonPanel() {
        
        ContextMenuMouseListener menu = null;
        
        // The config popup is attached only in extended mode. Otherwise menu stays null, and the
        // addMouseListener call below does nothing, since AWT ignores null listeners.
        if (view.extendedMode) {
            ButtonConfigPopupMenu configPopupMenu = new ButtonConfigPopupMenu(view, new ReceiptPanelSection[]{ReceiptPanelSection.RcptPanel_CustomerButtons}, false, false, false, false);
            menu = new ContextMenuMouseListener(configPopupMenu);
        }
        
        // Besides being returned, the created panel is also stored on the view.
        view.customerPanel2 = ButtonFactory.createItemListPanel(view, view.panelConfig.customerButtons, ApplicationContext.getButtonFont(), ApplicationContext.getSettings().getCustomerButtonsLayout(), view.eventHandler,
                view.editable2, null, menu);
        view.customerPanel2.addMouseListener(menu);
        return view.customerPanel2;
    }
    
    public void refreshCustomerInfo() {
        
        // Nothing changes until a receipt exists, so the previous contents stay visible.
        if (view.receipt == null) {
            return;
        }
        
        TransactionContext context = view.receipt.getTransactionContext();
        
        // An empty context clears both the rows and the notes.
        if (context.isEmpty()) {
            infoTableModel.clearEntries();
            infoTableModel.refreshEntries();
            
            notesArea.setText("");
        } else {
            
            PromoOptions options = context.getPromoOptions();
            
            infoTableModel.clearEntries();
            
            // In debug mode, an 18-character card number starting with "202" shows only two rows:
            // a fixed authorization text and the card number. Every other row is skipped.
            if (MainApplication.isDebugMode() && context.getCardNumber().startsWith("202") && context.getCardNumber().length() == 18) {
                infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Centrum_autoryzacji"), "System lojalno\u015bciowy M/platform (RAD3)");
                infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Kod_karty"), context.getCardNumber());
            } else {
                
                infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Centrum_autoryzacji"), options.getLabel());
                infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Kod_karty"), context.getCardNumber());
                
                // Rows follow this order: authorization, card, name, city and address, each
                // flagged option, discount, points, then limits. A row's position therefore shifts
                // with the flags that are set.
                if (view.refreshed) {
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Nazwa_klienta"), context.getCustomerName());
                }
                
                if (view.printed) {
                    // With no customer record, the city and address rows still appear, with empty
                    // values.
                    Customer2 customer = context.getCustomer();
                    String city = "";
                    String address = "";
                    
                    if (customer != null) {
                        city = customer.getCity();
                        address = customer.getFullAddress();
                    }
                    
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Miasto_klienta"), city);
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Adres"), address);
                }
                
                // Each option flag from here on adds one row holding its paired option value; an
                // unset flag leaves that row out.
                if (options.isStrict()) {
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Nazwa_floty"), options.getCategory());
                }
                
                if (options.isOptional()) {
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Nazwisko_kierowcy"), options.getHint());
                }
                
                if (options.isHidden()) {
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Umowa"), options.getCaption());
                }
                
                if (options.isPublic()) {
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Nr_rejestracyjny"), options.getKey());
                }
                
                if (options.isReadOnly()) {
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Przebieg"), options.getTag());
                }
                
                if (options.isDirty()) {
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Limit_zakupow"), options.getMinValue().toStringFormatted("0.00"));
                }
                
                // The discount row appears only when the discount is non-zero.
                if (!context.getDiscountAmount().isZero()) {
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Rabat_procentowy"), context.getDiscountAmount().toStringFormattedNoTrailingZeros(2));
                }
                
                if (options.isLocked()) {
                    String note = "";
                    
                    String number;
                    // Online, points are shown with up to four decimals. Offline, the value is
                    // first rounded down to a whole number, so 12.75 shows as 12.
                    if (MainApplication.getDialogFactory().isOnline()) {
                        number = context.getPointsTotal().toStringFormattedNoTrailingZeros(4);
                    } else {
                        number = context.getPointsTotal().round(0, NumberRoundingMode.DOWN).toStringFormattedNoTrailingZeros(0);
                    }
                    
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Ilosc_punktow_przed_transakcja"), number);
                    
                }
                
                if (options.isSaved()) {
                    // Three limit rows, each "a/b" with two decimals taken from the option result:
                    // total/discount, net/paid, then tax/change amounts, for example
                    // "100.00/35.50". The middle row uses a literal label instead of a message
                    // key.
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Dzienny_limit_wykorzystanie"),
                            options.getResult().getTotalAmount().toStringFormatted("0.00") + "/" + options.getResult().getDiscountAmount().toStringFormatted("0.00"));
                    
                    infoTableModel.addEntry("Tygodniowy limit/wykorzystanie",
                            options.getResult().getNetAmount().toStringFormatted("0.00") + "/" + options.getResult().getPaidAmount().toStringFormatted("0.00"));
                    
                    infoTableModel.addEntry(NonFoodMessages.getInstance().getString("TVEReceipt.Miesieczny_limit_wykorzystanie"),
                            options.getResult().getTaxAmount().toStringFormatted("0.00") + "/" + options.getResult().getChangeAmount().toStringFormatted("0.00"));
                    
                }
                
            }
            
            // Rows become visible only here, after every addEntry call.
            infoTableModel.refreshEntries();
            notesArea.setText("");
            
            // Notes are rebuilt from the card rules. Each active rule adds its codes one per line,
            // and every rule, active or not, adds a blank line after. For example, two rules, the
            // first active with codes A and B and the second inactive, yield "A\nB\n\n\n".
            CardRule[] cardRules = view.receipt.getTransactionContext().getCardRules();
            
            for (CardRule rule : cardRules) {
                
                if (rule.isActive()) {
                    for (String message : rule.getCardCodes()) {
                        notesArea.setText(notesArea.getText() + message + "\n");
                    }
                }
                notesArea.setText(notesArea.getText() + "\n");
            }
        }
        
    }
    
}
