/*
 * Builds the product-list tab of the receipt panel. The owner's product table sits in a scroll
 * pane at the center, a search row with the action-button panel sits at the top, and the sale
 * buttons sit at the bottom. The panel borrows the table, search field, event handler and button
 * settings from the owner and from ApplicationContext, so the owner's amount field must exist
 * before construction. The search button opens a text-entry dialog whose result is written into
 * the same search field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ProductItemsPanel extends JPanel {

    final GastroReceiptPanel owner;

    /**
     * Holds the table obtained from owner.amountField at construction.
     */
    JTable productTable = null;
    JPanel listPanel = null;
    JPanel bottomPanel = null;

    public ProductItemsPanel(GastroReceiptPanel owner) {
        super(new BorderLayout());
        this.owner = owner;
        setName("TProductItemsTab");
        productTable = owner.amountField.getTable();
        owner.amountField.getTable().setPreferredScrollableViewportSize(new Dimension(600, 400));
        JScrollPane scrProductTable = new JScrollPane(owner.amountField.getTable());
        // The vertical bar is always shown, so the visible width stays the same whether or not the
        // rows overflow.
        scrProductTable.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        Dimension preferredSize = scrProductTable.getVerticalScrollBar().getPreferredSize();
        // Both scroll bars grow by owner.scrollBarExtra in width and height. For example, a
        // preferred size of 17x17 with an extra of 10 becomes 27x27.
        scrProductTable.getVerticalScrollBar().setPreferredSize(new Dimension(owner.scrollBarExtra + preferredSize.width, owner.scrollBarExtra + preferredSize.height));
        Dimension dim2 = scrProductTable.getHorizontalScrollBar().getPreferredSize();
        scrProductTable.getHorizontalScrollBar().setPreferredSize(new Dimension(owner.scrollBarExtra + dim2.width, owner.scrollBarExtra + dim2.height));
        super.add(scrProductTable, BorderLayout.CENTER);

        JPanel panSearch = new JPanel(new BorderLayout());
        JPanel panSearch1 = new JPanel();

        //NAGLOWEK 
        panSearch1.setBackground(Color.WHITE);
        panSearch1.add(new JLabel(NonFoodMessages.getInstance().getString("TVEReceipt.Szukaj")));
        KeyboardButton btnSearch = owner.dialogs.createButtonForSize(
                IconRegistry.search,
                IconPosition.ICON_ON_LEFT,
                50);
        // textKeyboard becomes the listener's left keyboard and defaultKeyboard its right one,
        // following TextInputListener's parameter order.
        Key2 rc = PosKeyDefinitions.textKeyboard;
        Key2 lc = PosKeyDefinitions.defaultKeyboard;
        btnSearch.addActionListener(new TextInputListener(this,owner,rc,lc));
        boolean isNewWin = ApplicationContext.getSettings().isNewWindowLayout();

        // With the new window layout, the search field is set to 20 columns and the search row
        // sits above the button panel. Otherwise its column count is left unchanged and the row
        // sits to the left of the buttons.
        if (isNewWin) {
            owner.amountField.getSearchField().setColumns(20);
            panSearch1.add(owner.amountField.getSearchField());
            panSearch1.add(btnSearch);
            panSearch.add(panSearch1, BorderLayout.NORTH);
        } else {
            panSearch1.add(owner.amountField.getSearchField());
            panSearch1.add(btnSearch);
            panSearch.add(panSearch1, BorderLayout.WEST);
        }
        //PRZYCISKI / AKCJE
        listPanel = ButtonFactory.createSimplePanel(
                owner,
                ApplicationContext.getButtonFont(),
                ApplicationContext.getSettings().getPanelButtonSettings(),
                owner.eventHandler, 
                owner.editable2
        );

        panSearch.add(listPanel, BorderLayout.CENTER);
        super.add(panSearch, BorderLayout.NORTH);

        // The sale buttons come from the owner and occupy the bottom edge.
        bottomPanel = owner.createSaleButtonsPanel();

        super.add(bottomPanel, BorderLayout.SOUTH);

        // The titled borders are drawn only when the owner's debugBorders flag is set.
        if (owner.debugBorders) {
            panSearch.setBorder(BorderFactory.createTitledBorder("panSearch"));
            setBorder(BorderFactory.createTitledBorder("TabItemsList"));
        }
    }
    
}
