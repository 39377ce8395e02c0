/*
 * Lays out the product-selection screen from components the receipt panel already owns. A centre
 * column stacks the info and price panels, the detail panel and the product table, each in its own
 * scroll pane with scroll bars enlarged by scrollBarExtra. The top row holds a search field and a
 * button that opens a text-entry dialog, placed above or beside the category buttons depending on
 * a setting. The sale buttons fill the bottom. All work happens in the constructor, so amountField
 * and the settings must be ready before the panel is built.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ProductItemsCategoryPanel extends JPanel {

        /**
         * Owning receipt panel; its amountField supplies the table, info, price, detail and search
         * components placed here.
         */
        final GastroReceiptPanel window;
        /**
         * References to the placed components: the product table, the category buttons, the info
         * and price panels, the detail panel and the sale buttons.
         */
        JTable productTable = null;
        JPanel categoryPanel = null;
        JPanel firstPanel = null;
        JPanel secondPanel = null;
        JPanel bottomPanel = null;
        JPanel southPanel = null;

        public ProductItemsCategoryPanel(GastroReceiptPanel window) {

            // BorderLayout puts the scroll column in the centre, the search and category group in
            // the north and the sale buttons in the south.
            super(new BorderLayout());
            this.window = window;

            super.setName("TProductItemsCategoryPanel");

            productTable = window.amountField.getTable();
            // 600 by 400 is the table's preferred viewport; the scroll pane's own preferred size
            // of 100 by 100, set below, is what the layout asks for.
            productTable.setPreferredScrollableViewportSize(new Dimension(600, 400));

            JScrollPane scrollPaneProductTable = new JScrollPane(window.amountField.getTable());
            // The vertical bar is always shown, so the table width stays the same whether or not
            // the rows overflow.
            scrollPaneProductTable.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPaneProductTable.setPreferredSize(new Dimension(100, 100));
            scrollPaneProductTable.getHorizontalScrollBar().setSize(new Dimension(50, 50));

            JPanel scrollPanel = new JPanel(new SpringLayout());

            firstPanel = window.amountField.getInfoPanel();
            secondPanel = window.amountField.getPricePanel();
            JPanel accessoryGroupPanel = new JPanel(new SpringLayout());
            accessoryGroupPanel.add(firstPanel);
            accessoryGroupPanel.add(secondPanel);
            // A 2 by 1 grid with zero offsets and zero padding places the info panel above the
            // price panel.
            SpringLayoutGrid.makeCompactGrid(accessoryGroupPanel, 2, 1, // rows, cols
                    0, 0, // initX, initY
                    0, 0);

            JScrollPane accessoryScrollpanel = new JScrollPane(accessoryGroupPanel);
            accessoryScrollpanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            // A preferred height of 60 makes the info and price panels scroll vertically when they
            // need more room.
            accessoryScrollpanel.setPreferredSize(new Dimension(100, 60));

            bottomPanel = window.amountField.getDetailPanel();
            JScrollPane bottomScrollPane = new JScrollPane(bottomPanel);
            bottomScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            bottomScrollPane.setPreferredSize(new Dimension(100, 60));

            //Przeskalowanie rozmiaru scrollbarów.
            //=============================================
            Dimension vScroll = scrollPaneProductTable.getVerticalScrollBar().getPreferredSize();
            // Every scroll bar here grows by scrollBarExtra on both axes; for example, a bar
            // preferring 17 by 48 with an extra of 10 becomes 27 by 58.
            scrollPaneProductTable.getVerticalScrollBar().setPreferredSize(
                    new Dimension(vScroll.width + window.scrollBarExtra.intValue(),
                            vScroll.height + window.scrollBarExtra.intValue()));

            Dimension hScroll = scrollPaneProductTable.getHorizontalScrollBar().getPreferredSize();
            scrollPaneProductTable.getHorizontalScrollBar().setPreferredSize(
                    new Dimension(hScroll.width + window.scrollBarExtra.intValue(),
                            hScroll.height + window.scrollBarExtra.intValue()));

            Dimension vScrollFirstButton = accessoryScrollpanel.getVerticalScrollBar().getPreferredSize();
            accessoryScrollpanel.getVerticalScrollBar().setPreferredSize(
                    new Dimension(vScrollFirstButton.width + window.scrollBarExtra.intValue(),
                            vScrollFirstButton.height + window.scrollBarExtra.intValue()));

            Dimension hScrollFirstButton = accessoryScrollpanel.getHorizontalScrollBar().getPreferredSize();
            accessoryScrollpanel.getHorizontalScrollBar().setPreferredSize(
                    new Dimension(hScrollFirstButton.width + window.scrollBarExtra.intValue(),
                            hScrollFirstButton.height + window.scrollBarExtra.intValue()));

            Dimension vScrollSecondButtin = bottomScrollPane.getVerticalScrollBar().getPreferredSize();
            bottomScrollPane.getVerticalScrollBar().setPreferredSize(
                    new Dimension(vScrollSecondButtin.width + window.scrollBarExtra.intValue(),
                            vScrollSecondButtin.height + window.scrollBarExtra.intValue()));

            Dimension hScrollSecondButton = bottomScrollPane.getHorizontalScrollBar().getPreferredSize();
            bottomScrollPane.getHorizontalScrollBar().setPreferredSize(
                    new Dimension(hScrollSecondButton.width + window.scrollBarExtra.intValue(),
                            hScrollSecondButton.height + window.scrollBarExtra.intValue()));

            // The add order sets the stack from the top: accessories, then details, then the
            // product table, in a 3 by 1 grid.
            scrollPanel.add(accessoryScrollpanel);
            scrollPanel.add(bottomScrollPane);
            scrollPanel.add(scrollPaneProductTable);
            SpringLayoutGrid.makeCompactGrid(scrollPanel, 3, 1, // rows, cols
                    0, 0, // initX, initY
                    0, 0);  // xPad, yPad
            // It is added without a constraint, so BorderLayout places it in the centre.
            super.add(scrollPanel);

            //DODANIE PANELU WYSZUKIWANIA
            //===================================================
            JPanel mainGroupPanel = new JPanel(new BorderLayout());
            JPanel autocompletePanel = new JPanel();

            autocompletePanel.setBackground(Color.white);
            JLabel label = new JLabel(NonFoodMessages.getInstance().getString("TVEReceipt.Szukaj"));
            autocompletePanel.add(label);

            // Search button of size 50 with its icon on the left. SearchTextListener receives the
            // shift key definition as its main keyboard and the standard one as its alternate.
            KeyboardButton bFind = window.dialogs.createButtonForSize(IconRegistry.SEARCH_ICON, IconPosition.ICON_ON_LEFT, 50);
            Key2 withShiftKey = PosKeyDefinitions.SHIFT_KEY;
            Key2 key2 = PosKeyDefinitions.STANDARD_KEY;
            bFind.addActionListener(new SearchTextListener(this, window, withShiftKey, key2));

            // With a separate search panel, the field is set to 20 columns and the search row sits
            // above the categories (north). Otherwise the column count is left as it is and the
            // row sits to their left (west).
            if (ApplicationContext.getSettings().isSearchInSeparatePanel()) {
                //pole szukania nad panelem kategorii
                //===============================================
                window.amountField.getSearchField().setColumns(20);
                autocompletePanel.add(window.amountField.getSearchField());
                autocompletePanel.add(bFind);
                mainGroupPanel.add(autocompletePanel, BorderLayout.NORTH);

            } else {
                //pole szukania obok panelu kategorii
                //======================================================================
                autocompletePanel.add(window.amountField.getSearchField());
                autocompletePanel.add(bFind);
                mainGroupPanel.add(autocompletePanel, BorderLayout.WEST);

            }
            // The category buttons come from ButtonFactory, using the button font, the configured
            // category layout, the panel's event handler and editable2.
            categoryPanel = ButtonFactory.createSimplePanel(window, ApplicationContext.getButtonFont(), ApplicationContext.getSettings().getCategoryLayout(), window.eventHandler, window.editable2);

            mainGroupPanel.add(categoryPanel, BorderLayout.CENTER);
            super.add(mainGroupPanel, BorderLayout.NORTH);

            // The panel returned by createSaleButtonsPanel fills the south area.
            southPanel = window.createSaleButtonsPanel();
            super.add(southPanel, BorderLayout.SOUTH);
        }
    }
