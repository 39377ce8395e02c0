/*
 * Builds a read-only Swing view of one stored receipt inside a host panel that the caller
 * supplies. addListener first sorts the receipt into one of six document kinds, or a plain
 * receipt, using its lock flag and a numeric code. It then fills nested SpringLayout, BorderLayout
 * and GridLayout panels with item rows, a VAT table, payments, change, buyer and payer data, and
 * loyalty point lines. Which sections appear depends on that kind, on the constructor flags, and
 * on the screen size captured when the window was created. refresh installs keyHandler on the
 * shared keypad and close resets the keypad; both buttons bind their shortcuts through that same
 * handler.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Modal, non-resizable window that shows one stored receipt or document: its items, VAT breakdown,
 * payments, change, buyer data and loyalty points. All content is built once in addListener; the
 * remaining WindowHandle methods return fixed answers.
 */
public class ReceiptHistoryPanel implements WindowHandle {

    /**
     * Read from the settings once, at construction. When true, the end of addListener replaces the
     * section borders with titled borders named after each panel variable.
     */
    private final boolean debugBorders;
    /**
     * Source of every displayed value. It is only read through getters and never changed here.
     */
    final Receipt4 receipt;
    /**
     * When false, addListener leaves out the VAT and settlement section, or the deducted-points
     * summary. The item rows and buyer details are still shown.
     */
    private final boolean showSummary;
    /**
     * Holds the close button built near the end of addListener. Focus is requested through
     * getContentComponent.
     */
    private KeyboardButton closeButton = null;
    /**
     * Assigned at the start of addListener. setModal checks it for null before closing.
     */
    PanelView host = null;
    /**
     * One handler shared by the keypad dispatcher in refresh and by the key bindings of both the
     * close and payment buttons.
     */
    private KeyFilterStub keyHandler = new KeyFilterStub(this);
    /**
     * Supplies the key code and modifiers of the close button's shortcut.
     */
    private Key2 keyboard = null;
    /**
     * Creates every button in this window and supplies the screen size read in the constructor.
     */
    private PosWindow buttonFactory = null;
    /**
     * When true, the finance panels sit in two rows instead of side by side. The items are also
     * shown without a scroll pane, long item names are shortened, and the close button is left out
     * of the button row.
     */
    private boolean stacked = false;
    /**
     * When non-null and not empty, this takes priority over the receipt's own data for the buyer
     * section and for showing the customer-data header.
     */
    private TransactionContext loyaltyCard = null;
    /**
     * Adds the preview prefix to the window title and enables the buyer section built from
     * receipt.getCurrency().
     */
    boolean previewMode = false;
    boolean unusedFlag = false;
    /**
     * Compared against the 800 x 600 threshold in several places in addListener. All of those
     * tests must stay consistent so that the details panel ends up in exactly one place.
     */
    private Dimension screenSize = null;

    /**
     * Screen size is read from the button factory once, here. Every layout choice in addListener
     * compares against this value, so a window opened before a resolution change keeps the old
     * layout.
     */
    ReceiptHistoryPanel(PosWindow buttonFactory, Receipt4 receipt, boolean showSummary, Key2 keyboard, boolean stacked, TransactionContext loyaltyCard, boolean previewMode) {
        this.receipt = receipt;
        this.showSummary = showSummary;
        // Only the settings value is read here. Turning debug layout on later has no effect on a
        // window that already exists.
        this.debugBorders = ApplicationContext.getSettings().isDebugLayout();
        this.keyboard = keyboard;
        this.buttonFactory = buttonFactory;
        this.stacked = stacked;
        this.loyaltyCard = loyaltyCard;
        this.previewMode = previewMode;
        this.screenSize = buttonFactory.getScreenSize();
    }

    /**
     * Returns a fixed null. This handle reports no size of its own.
     */
    @Override
    public Dimension getSize2() {
        return null;
    }

    /**
     * Fixed answers: always visible, never active.
     */
    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Returns a fixed null, so no location is reported.
     */
    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * Focus goes to the close button. That field is only assigned near the end of addListener,
     * so this returns null if it is asked for before content is built.
     */
    @Override
    public Component getContentComponent() {
        return closeButton;
    }

    /**
     * Installs this window's key handler on the shared keypad while the window is active.
     * close removes all keypad bindings, not only this one.
     */
    @Override
    public void refresh() {
        MainApplication.getKeypad().setDispatcher(keyHandler);
    }

    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }

    /**
     * Ignores its argument.
     */
    @Override
    public void setResizable2(boolean fShow) {
    }

    /**
     * Close request (the dialog's close and the close button): closes the host, which is null
     * until addListener runs.
     */
    @Override
    public void setModal(boolean fShown) {
        if (host != null) {
            host.close();
        }
    }

    /**
     * Builds all content in one pass, in this order: classify the document, create the panels,
     * decide the title and layout, then add buyer, payer and items, the VAT table and total,
     * payments and change, loyalty points, and invoice parties. It then assembles panCenter, adds
     * the buttons and finishes the item grid. Each SpringLayout grid is sized from its component
     * count, so every row must add the same number of cells as its header. Calling this more than
     * once would add a second panMain to the host container.
     */
    @Override
    public void addListener(PanelView host) {
        // These flags are mutually exclusive: the if/else chain below sets at most one of them.
        // Every later branch relies on that.
        boolean isFiscalGift = false;
        boolean isGift = false;
        boolean isPackaging = false;
        boolean isExternalConsumption = false;
        boolean isInternalConsumption = false;
        boolean isInvoice = false;

        // document type codes of the receipt
        if (this.receipt.isLocked()) {
            // The lock test comes first. A locked receipt is therefore treated as isFiscalGift
            // whatever its item count.
            isFiscalGift = true;
        } else if (this.receipt.getItemCount() == 17) {
            isGift = true;
        } else if (this.receipt.getItemCount() == 18) {
            isPackaging = true;
        } else if (this.receipt.getItemCount() == 14) {
            isExternalConsumption = true;
        } else if (this.receipt.getItemCount() == 15) {
            isInternalConsumption = true;
        } else if (this.receipt.getItemCount() == 31) {
            isInvoice = true;
        }

        // Running gross total. It collects the balance column of the VAT table plus any packaging
        // difference, and feeds the Razem total.
        INumber price = TNumbersFactory.createNumber(0);
        TNumbersFactory.createNumber(0.0D);
        // Running sum of getPrice over all payment sets. It is shown as the Reszta value.
        INumber priceAVG = TNumbersFactory.createNumber(0.0D);

        Font fntDetails = ApplicationContext.getSettings().getDetailsFont();

        // A bold copy of the configured details font, which keeps the same family and size.
        Font fntDetailsBold = new Font(fntDetails.getName(), Font.BOLD, fntDetails.getSize());

        // fontUnu is used for loyalty point values. fontBig is used for the Razem total, the
        // Reszta change and the discount row.
        Font fontUnu = ApplicationContext.scaleFont(fntDetailsBold, 150);
        Font fontBig = ApplicationContext.scaleFont(fntDetailsBold, 200);

        // A set whose quantity compares equal to 1 gets no " x quantity" suffix in the payments
        // table.
        INumber freeQty = TNumbersFactory.createNumber(1);

        // From this point setModal can close the host.
        this.host = host;

        // Panel tree: panMain holds panSysNo at NORTH, panCenter or its scroll pane at CENTER, and
        // panBtns at SOUTH. panCenter is a single-column SpringLayout stack of the details, the
        // finance summary and the items.
        JPanel panMain = new JPanel(new BorderLayout());
        JPanel panBtns = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel panValues = new JPanel(new SpringLayout());
        JPanel panCash = new JPanel(new SpringLayout());
        JPanel panFinanses = null;
        // Stacked mode uses two rows, with VAT above settlement. Otherwise the two sit in one row,
        // side by side.
        if (this.stacked) {
            panFinanses = new JPanel(new GridLayout(2, 1));
        } else {
            panFinanses = new JPanel(new GridLayout(1, 2));
        }
        JPanel panFlow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panFlow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panSysNo = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel panValAndSum = new JPanel(new BorderLayout());
        JPanel panSum = new JPanel(new SpringLayout());
        JPanel panItemsVat = new JPanel(new BorderLayout());
        JPanel panChange = new JPanel(new SpringLayout());
        JPanel panItems = new JPanel(new SpringLayout());
        JPanel panItemsAndCenter = new JPanel(new BorderLayout());
        JPanel panCenter = new JPanel(new SpringLayout());
        JPanel panDetails = new JPanel(new SpringLayout());

        JPanel panCustomerHeader = new JPanel(new FlowLayout());
        JScrollPane panCenterScroll = null;
        JScrollPane panScrollItems = null;
        // Scratch string, reused later for column captions, the quantity suffix and the joined
        // footer text.
        String s = "";
        String labelStr = "";

        // Any non-plain document gets the document-items caption. Only the plain receipt uses the
        // receipt-items caption.
        if (isFiscalGift || isGift || isPackaging || isExternalConsumption || isInternalConsumption || isInvoice) {
            labelStr = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Pozycje_dokumentu");
        } else {
            labelStr = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Pozycje_paragonu");
        }

        if (this.stacked) {
            // In stacked mode the items are not scrolled, so panScrollItems stays null. That is
            // why the later resize for more than six items also checks !stacked.
            panItems.setBorder(BorderFactory.createTitledBorder(labelStr));
            panItemsAndCenter.add(panItems, BorderLayout.CENTER);
        } else {
            panScrollItems = new JScrollPane(panItems);

            // Reads each scroll bar's current preferred size and sets the same value back. This
            // pins it as an explicitly set preferred size.
            Dimension d = panScrollItems.getVerticalScrollBar().getPreferredSize();

            panScrollItems.getVerticalScrollBar().setPreferredSize(new Dimension(d.width, d.height));

            d = panScrollItems.getHorizontalScrollBar().getPreferredSize();

            panScrollItems.getHorizontalScrollBar().setPreferredSize(new Dimension(d.width, d.height));

            // Long item rows are cut off rather than scrolled sideways.
            panScrollItems.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            panScrollItems.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            panScrollItems.setBorder(BorderFactory.createTitledBorder(labelStr));
            panItemsAndCenter.add(panScrollItems, BorderLayout.CENTER);
        }

        JLabel lblCustomerHeader = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Dane_klienta"));

        lblCustomerHeader.setFont(fntDetailsBold);

        // The listener is given panCenter, panDetails and panMain to show or hide the details. The
        // button is only placed in the window on small screens.
        final KeyboardButton btnShowCustomerData = buttonFactory.createButtonForSize(IconRegistry.loyaltyCustomerData, IconPosition.ICON_ON_TOP, 100);
        btnShowCustomerData.addActionListener(new ExpandToggleListener2(this, btnShowCustomerData, panCenter, panDetails, panMain));

        // panCenter is always wrapped here, but the scroll pane is only placed in panMain on small
        // screens. On larger screens panCenter is added directly.
        panCenterScroll = new JScrollPane(panCenter);

        // Small screens only (width up to 800 or height up to 600). The header with the customer-data
        // toggle button is shown only when there is buyer, payer or tax id data that the toggle
        // could reveal.
        if ((this.screenSize.width <= 800) || (this.screenSize.height <= 600)) {
            panCustomerHeader.add(lblCustomerHeader, BorderLayout.WEST);
            panCustomerHeader.add(btnShowCustomerData, BorderLayout.EAST);

            // These four tests mirror the three buyer branches and the payer test further down. If
            // one side changes, the other must change with it, or the header would appear with
            // nothing to reveal, or be missing when there is data.
            if (((this.loyaltyCard != null) && (!this.loyaltyCard.isEmpty())) || ((this.previewMode) && (this.receipt.getCurrency() != null))
                    || (!this.receipt.getNumber().isEmpty())
                    || ((isExternalConsumption) && (this.receipt.getDefaultCurrency() != null) && (this.receipt.getDefaultCurrency().compareTo(this.receipt.getCurrency()) != 0))) {
                panCenter.add(panCustomerHeader, BorderLayout.CENTER);
            }

            // On small screens the scrolled center is held to a 600 x 400 viewport, and everything
            // else scrolls inside it.
            panCenterScroll.setMaximumSize(new Dimension(600, 400));
            panCenterScroll.setPreferredSize(new Dimension(600, 400));
        }

        // The vertical bar is widened to 30 px, which makes it easier to hit on a touch screen.
        panCenterScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        panCenterScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panCenterScroll.getVerticalScrollBar().setPreferredSize(new Dimension(30, 0));

        // panMain is attached now and filled afterwards. Components added later still appear,
        // because the tree is shared.
        this.host.getContainer().add(panMain);

        String lastDocType = "";

        // In preview mode the title is the preview prefix followed by the kind. Otherwise a single
        // last-printed key is chosen for each kind. Each chain ends in the plain-receipt text when
        // no flag is set.
        if (this.previewMode) {
            lastDocType = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Podglad_dokumentu");
            if (isFiscalGift) {
                lastDocType = lastDocType + NonFoodMessages.getInstance().getString("TVEReceiptHistory.Wydanie_prezentu_fiskalnego");
            } else if (isPackaging) {
                lastDocType = lastDocType + NonFoodMessages.getInstance().getString("TVEReceiptHistory.Przyjecie_zuzytych_opakowan");
            } else if (isGift) {
                lastDocType = lastDocType + NonFoodMessages.getInstance().getString("TVEReceiptHistory.Wydanie_prezentu");
            } else if (isExternalConsumption) {
                lastDocType = lastDocType + NonFoodMessages.getInstance().getString("TVEReceiptHistory.Wydanie_zewnetrzne");
            } else if (isInternalConsumption) {
                lastDocType = lastDocType + NonFoodMessages.getInstance().getString("TVEReceiptHistory.Rozchod_wewnetrzny");
            } else if (isInvoice) {
                lastDocType = lastDocType + NonFoodMessages.getInstance().getString("TVEReceiptHistory.Faktura_vat");
            } else {
                lastDocType = lastDocType + NonFoodMessages.getInstance().getString("TVEReceiptHistory.Paragon");
            }
        } else if (isFiscalGift) {
            lastDocType = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ostatni_wydrukowany_dokument_wydanie_prezentu_fiskalnego");
        } else if (isPackaging) {
            lastDocType = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ostatni_wydrukowany_dokument_przyjecie_zuzytych_opakowan");
        } else if (isGift) {
            lastDocType = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ostatni_wydrukowany_dokument_wydanie_prezentu");
        } else if (isExternalConsumption) {
            lastDocType = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ostatni_wydrukowany_dokument_wydanie_zewnetrzne");
        } else if (isInternalConsumption) {
            lastDocType = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ostatni_wydrukowany_dokument_rozchod_wewnetrzny");
        } else if (isInvoice) {
            lastDocType = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ostatni_wydrukowany_dokument_faktura_vat");
        } else {
            lastDocType = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ostatni_wydrukowany_paragon");
        }

        this.host.setTitle(lastDocType);

        // Number of columns in the items grid. Gift and packaging documents drop the discount
        // column, so they use 4. This must equal the number of labels added to each item row,
        // because the grid's row count is the component count divided by colNum.
        int colNum = 5;
        if (isGift || isPackaging) {
            colNum = 4;
        }
        panMain.add(panSysNo, BorderLayout.NORTH);
        // The same threshold as the customer-header test. Small screens get the scroll pane.
        // Because the details panel is only added to panCenter on larger screens, small screens
        // reach the details only through the toggle button.
        if ((this.screenSize.height <= 600) || (this.screenSize.width <= 800)) {
            panMain.add(panCenterScroll, BorderLayout.CENTER);
        } else {
            panMain.add(panCenter, BorderLayout.CENTER);
        }
        panMain.add(panBtns, BorderLayout.SOUTH);

        // Shared by the three buyer branches below. At most one of them fills it and adds it to
        // panDetails.
        JPanel panCustomer = new JPanel(new SpringLayout());

        // Loyalty-card branch: label/value pairs for card code, name and tax id, plus a discount
        // pair unless the document is a gift or packaging.
        if ((this.loyaltyCard != null) && (!this.loyaltyCard.isEmpty())) {
            boolean fGoldCard = !isGift && !isPackaging;

            JLabel label1 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Kod_Karty"));

            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            label1 = new JLabel(this.loyaltyCard.getCardNumber());
            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            JLabel label2 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Nazwa"));

            label2.setFont(fntDetailsBold);
            panCustomer.add(label2);

            String customerName = this.loyaltyCard.getCustomerName();

            // Names longer than 60 characters are wrapped at 60 and turned into HTML with <BR>
            // breaks, because a plain JLabel would render them on one line.
            if (customerName.length() > 60) {
                customerName = "<HTML>" + TextWrapping.wrap(customerName, 60).replace("\n", "<BR>") + "</HTML>";
            }

            label1 = new JLabel(customerName);
            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            label1 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Nip"));

            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            String nip = this.loyaltyCard.getCustomerNip();

            label1 = new JLabel(nip);
            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            if (fGoldCard) {
                label1 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Rabat"));

                label1.setFont(fntDetailsBold);
                panCustomer.add(label1);

                // A whole discount prints without decimals: 5 becomes "5%". Otherwise two places
                // are used: 7.5 becomes "7.50%".
                String pattern = "0";

                if (!this.loyaltyCard.getDiscountAmount().isIntegral()) {
                    pattern = "0.00";
                }

                // Labels in this panel are right-aligned throughout.
                label1 = new JLabel(this.loyaltyCard.getDiscountAmount().toStringFormatted(pattern) + "%", JLabel.RIGHT);
                label1.setFont(fntDetailsBold);
                panCustomer.add(label1);
            }

            panCustomer.setBorder(BorderFactory.createTitledBorder(getBuyerLabel()));

            // Two columns, so the row count is half the components: 6 labels give 3 rows, and 8
            // labels, with the discount, give 4 rows.
            SpringLayoutGrid.makeCompactGrid(panCustomer, panCustomer.getComponentCount() / 2, 2, 10, 10, 5, 10);

            // Width is fixed at 564 and height follows the grid's minimum. Only this branch pins
            // the width.
            panCustomer.setPreferredSize(new Dimension(564, panCustomer.getMinimumSize().height));

            panDetails.add(panCustomer);
        } else if ((this.previewMode) && (this.receipt.getCurrency() != null)) {
            JLabel label1 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Kod_Karty"));

            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            label1 = new JLabel(this.receipt.getCurrency().getSymbol());
            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            label1 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Nazwa"));

            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            String customerName = this.receipt.getCurrency().getName();

            if (customerName.length() > 60) {
                customerName = "<HTML>" + TextWrapping.wrap(customerName, 60).replace("\n", "<BR>") + "</HTML>";
            }

            label1 = new JLabel(customerName);
            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            label1 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Nip"));

            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            String nip = this.receipt.getCurrency().getTaxId();

            label1 = new JLabel(nip);
            label1.setFont(fntDetailsBold);
            panCustomer.add(label1);

            panCustomer.setBorder(BorderFactory.createTitledBorder(getBuyerLabel()));

            SpringLayoutGrid.makeCompactGrid(panCustomer, panCustomer.getComponentCount() / 2, 2, 10, 10, 5, 10);

            panDetails.add(panCustomer);
        } else if (!this.receipt.getNumber().isEmpty()) {
            JLabel label2 = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Nip"));

            label2.setFont(fntDetailsBold);
            panCustomer.add(label2);

            String nip = this.receipt.getNumber();

            label2 = new JLabel(nip);
            label2.setFont(fntDetailsBold);
            panCustomer.add(label2);

            panCustomer.setBorder(BorderFactory.createTitledBorder(getBuyerLabel()));

            SpringLayoutGrid.makeCompactGrid(panCustomer, panCustomer.getComponentCount() / 2, 2, 10, 10, 5, 10);

            panDetails.add(panCustomer);
        }

        // The payer section does not depend on the buyer branches, so an external-consumption
        // document can show both. It appears only when the default-currency object compares
        // unequal to the currency object.
        if ((isExternalConsumption) && (this.receipt.getDefaultCurrency() != null) && (this.receipt.getDefaultCurrency().compareTo(this.receipt.getCurrency()) != 0)) {
            JPanel panPayer = new JPanel(new SpringLayout());

            String customerName = this.receipt.getDefaultCurrency().getName();

            if (customerName.length() > 60) {
                customerName = "<HTML>" + TextWrapping.wrap(customerName, 60).replace("\n", "<BR/>") + "</HTML>";
            }

            JLabel label2 = new JLabel(customerName, JLabel.RIGHT);

            label2.setFont(fntDetailsBold);
            panPayer.add(label2);

            // One column, one row per label. Here that is a single row.
            SpringLayoutGrid.makeCompactGrid(panPayer, panPayer.getComponentCount(), 1, 10, 10, 10, 5);

            panPayer.setBorder(BorderFactory.createTitledBorder("P\u0142atnik"));

            panDetails.add(panPayer);
        }

        // The receipt title goes into the NORTH panel, which carries the system-number border.
        JLabel lblDocNumber = new JLabel(this.receipt.getTitle());
        lblDocNumber.setFont(fntDetailsBold);
        panSysNo.add(lblDocNumber);

        // Header row of the items grid. The discount caption is always created, but it is only
        // added when the grid has five columns.
        JLabel lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Towar"), JLabel.RIGHT);
        panItems.add(lblCaption);
        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ilosc"), JLabel.RIGHT);
        lblCaption.setFont(fntDetailsBold);
        panItems.add(lblCaption);
        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.VAT"), JLabel.RIGHT);
        lblCaption.setFont(fntDetailsBold);
        panItems.add(lblCaption);

        s = "";

        if ((isGift) || (isPackaging)) {
            s = NonFoodMessages.getInstance().getString("TVEReceiptPositionConfig.Punkty");
        } else {
            s = NonFoodMessages.getInstance().getString("TVEReceiptHistory.Wartosc");
        }

        lblCaption = new JLabel(s, JLabel.RIGHT);
        lblCaption.setFont(fntDetailsBold);
        panItems.add(lblCaption);

        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Rabat"), JLabel.RIGHT);
        lblCaption.setFont(fntDetailsBold);

        if ((!isGift) && (!isPackaging)) {
            panItems.add(lblCaption);
        }

        // The number of item rows comes from receipt.getId(). Each row adds four labels, or five
        // when the discount column is present, matching colNum.
        for (int i = 0; i < this.receipt.getId(); i++) {
            ReceiptLabels rl = this.receipt.getLine(i);

            lblCaption = null;

            // In stacked mode, names longer than 12 characters are cut to their first 9 plus
            // "...". A 15-character name is shown as 12 characters.
            if ((rl.getHeader().length() > 12) && (this.stacked)) {
                lblCaption = new JLabel(rl.getHeader().substring(0, 9) + "...", JLabel.RIGHT);
            } else {
                lblCaption = new JLabel(rl.getHeader(), JLabel.RIGHT);
            }

            JLabel lblCaption1 = new JLabel(rl.getTime(), JLabel.RIGHT);
            JLabel lblCaption2 = new JLabel(rl.getCashier(), JLabel.RIGHT);
            JLabel lblCaption3;

            // Gift and packaging rows show the type value with a leading minus sign in the points
            // column. Other documents show the date value in the value column.
            if ((isGift) || (isPackaging)) {
                lblCaption3 = new JLabel("-" + rl.getType(), JLabel.RIGHT);
            } else {
                lblCaption3 = new JLabel(rl.getDate(), JLabel.RIGHT);
            }
            JLabel lblCaption4 = new JLabel(rl.getCustomerName(), JLabel.RIGHT);

            lblCaption.setFont(fntDetailsBold);
            lblCaption1.setFont(fntDetails);
            lblCaption2.setFont(fntDetails);
            lblCaption3.setFont(fntDetails);
            lblCaption4.setFont(fntDetails);

            panItems.add(lblCaption);
            panItems.add(lblCaption1);
            panItems.add(lblCaption2);
            panItems.add(lblCaption3);
            if ((!isGift) && (!isPackaging)) {
                panItems.add(lblCaption4);
            }
        }

        // With more than six item rows in the side-by-side layout, the items viewport is held to
        // 100 x 200 and its vertical bar widened to 30 px.
        if ((this.receipt.getId() > 6) && (!this.stacked)) {
            panScrollItems.setPreferredSize(new Dimension(100, 200));
            panScrollItems.getVerticalScrollBar().setPreferredSize(new Dimension(30, 0));
        }
        // The VAT table has four columns: an empty corner cell, then one row per entry with name,
        // net, VAT and gross. The gross (balance) values are summed into price.
        ProductPriceInfo[] productPriceVat = this.receipt.getPayments();

        lblCaption = new JLabel("", JLabel.RIGHT);
        panValues.add(lblCaption);

        s = "";
        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Netto"), JLabel.RIGHT);
        lblCaption.setFont(fntDetailsBold);
        panValues.add(lblCaption);

        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.VAT"), JLabel.RIGHT);
        lblCaption.setFont(fntDetailsBold);
        panValues.add(lblCaption);

        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Brutto"), JLabel.RIGHT);
        lblCaption.setFont(fntDetailsBold);
        panValues.add(lblCaption);

        for (int i = 0; i < productPriceVat.length; i++) {
            JLabel lblCaption1 = new JLabel(productPriceVat[i].getName(), JLabel.RIGHT);
            JLabel lblCaption2 = new JLabel(productPriceVat[i].getAmount().toStringFormatted("0.00"), JLabel.RIGHT);
            JLabel lblCaption3 = new JLabel(productPriceVat[i].getValue().toStringFormatted("0.00"), JLabel.RIGHT);
            JLabel lblCaption4 = new JLabel(productPriceVat[i].getBalance().toStringFormatted("0.00"), JLabel.RIGHT);

            lblCaption1.setFont(fntDetailsBold);
            lblCaption2.setFont(fntDetails);
            lblCaption3.setFont(fntDetails);
            lblCaption4.setFont(fntDetails);

            panValues.add(lblCaption1);
            panValues.add(lblCaption2);
            panValues.add(lblCaption3);
            panValues.add(lblCaption4);

            price = price.add(productPriceVat[i].getBalance());
        }

        // The packaging difference is rounding minus tax. For example, 3.50 minus 2.00 gives a row
        // showing 1.50, which is also added to price. Its two blank labels keep the row at four
        // cells.
        INumber packagingPrice = this.receipt.getRounding();
        INumber vatPrice = this.receipt.getTax();
        INumber priceDiff = packagingPrice.subtract(vatPrice);

        if (!priceDiff.isZero()) {
            lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.opakowania"), JLabel.RIGHT);
            lblCaption.setFont(fntDetailsBold);
            panValues.add(lblCaption);

            lblCaption = new JLabel("");
            panValues.add(lblCaption);

            lblCaption = new JLabel("");
            panValues.add(lblCaption);

            lblCaption = new JLabel(priceDiff.toStringFormatted("0.00"), JLabel.RIGHT);
            lblCaption.setFont(fntDetails);
            panValues.add(lblCaption);

            price = price.add(priceDiff);
        }

        // Rows are the component count divided by four, which stays exact because every row above
        // adds four cells.
        SpringLayoutGrid.makeCompactGrid(panValues, panValues.getComponentCount() / 4, 4, 5, 10, 10, 10);

        // The Rachunki row appears only when the receipt total is non-zero.
        if (!this.receipt.getTotal().isZero()) {
            lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Rachunki"), JLabel.RIGHT);
            lblCaption.setFont(fntDetailsBold);
            panSum.add(lblCaption);

            lblCaption = new JLabel(this.receipt.getTotal().toStringFormatted("0.00"), JLabel.RIGHT);
            lblCaption.setFont(fntDetails);
            panSum.add(lblCaption);
        }

        // Grand total equals the VAT gross sum plus the packaging difference plus the receipt
        // total. Balances of 10.00 and 5.00, a difference of 1.50 and a zero total give 16.50.
        INumber sumOfVat = price.add(this.receipt.getTotal());

        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Razem"), JLabel.RIGHT);

        lblCaption.setFont(fontBig);
        panSum.add(lblCaption);

        lblCaption = new JLabel(sumOfVat.toStringFormatted("0.00"), JLabel.RIGHT);
        lblCaption.setFont(fontBig);
        panSum.add(lblCaption);

        SpringLayoutGrid.makeCompactGrid(panSum, panSum.getComponentCount() / 2, 2, 5, 10, 10, 10);

        // col counts the header cells: 4 normally, 2 for an invoice. Each set item below adds the
        // same number of cells, so the payments grid divides exactly.
        int col = 0;
        if (!isInvoice) {
            lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Waluta"), JLabel.RIGHT);

            lblCaption.setFont(fntDetailsBold);
            panCash.add(lblCaption);
            col++;
        }
        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Forma_pl"), JLabel.RIGHT);

        lblCaption.setFont(fntDetailsBold);
        panCash.add(lblCaption);
        col++;

        if (!isInvoice) {

            lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ilosc"), JLabel.RIGHT);

            lblCaption.setFont(fntDetailsBold);
            panCash.add(lblCaption);
            col++;
        }
        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Wartosc"), JLabel.RIGHT);

        lblCaption.setFont(fntDetailsBold);
        panCash.add(lblCaption);
        col++;

        ProductInfo3[] productInfo = this.receipt.getSets();

        // One row per item of every payment set. The set's own name and the amount column are
        // skipped for invoices, matching the two-column header.
        for (int i = 0; i < productInfo.length; i++) {
            ProductSetItem[] psi = productInfo[i].getItems();

            for (int j = 0; j < psi.length; j++) {
                ProductInfo3 pi = productInfo[i];

                ProductSetItem curSet = psi[j];
                s = "";

                // A quantity other than 1 adds a suffix to the amount. Quantity 2 turns "12.00"
                // into "12.00 x 2.00", and the pattern keeps up to four decimals, so 0.125 prints
                // as "0.125".
                if (pi.getQuantity().compareTo(freeQty) != 0) {
                    String ss = " x ";

                    s = ss + pi.getQuantity().toStringFormatted("0.00##");
                }

                JLabel lblCaption1 = new JLabel(pi.getName(), JLabel.RIGHT);
                JLabel lblCaption2 = new JLabel(curSet.getName(), JLabel.RIGHT);
                JLabel lblCaption3 = new JLabel(curSet.getAmount().toStringFormatted("0.00") + s, JLabel.RIGHT);
                JLabel lblCaption4 = new JLabel(curSet.getQuantity().toStringFormatted("0.00"), JLabel.RIGHT);

                lblCaption1.setFont(fntDetails);
                lblCaption2.setFont(fntDetails);
                lblCaption3.setFont(fntDetails);
                lblCaption4.setFont(fntDetails);

                if (!isInvoice) {
                    panCash.add(lblCaption1);
                }
                panCash.add(lblCaption2);
                if (!isInvoice) {
                    panCash.add(lblCaption3);
                }
                panCash.add(lblCaption4);
            }
        }

        lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Reszta"), JLabel.RIGHT);

        lblCaption.setFont(fontBig);
        panChange.add(lblCaption);
        // The sets are read again to sum their prices into the change value. The discount pair is
        // only added when the discount is non-zero, so the grid has 1 or 2 rows.
        productInfo = this.receipt.getSets();

        for (int i = 0; i < productInfo.length; i++) {
            priceAVG = priceAVG.add(productInfo[i].getPrice());
        }
        lblCaption = new JLabel(priceAVG.toStringFormatted("0.00"), JLabel.RIGHT);
        lblCaption.setFont(fontBig);
        panChange.add(lblCaption);

        INumber discount = this.receipt.getDiscount();

        if (!discount.isZero()) {
            lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Rabat") + ":", JLabel.RIGHT);

            lblCaption.setFont(fontBig);
            panChange.add(lblCaption);
            lblCaption = new JLabel(discount.toStringFormatted("0.00"), JLabel.RIGHT);
            lblCaption.setFont(fontBig);
            panChange.add(lblCaption);
        }

        SpringLayoutGrid.makeCompactGrid(panChange, panChange.getComponentCount() / 2, 2, 10, 10, 5, 10);

        SpringLayoutGrid.makeCompactGrid(panCash, panCash.getComponentCount() / col, col, 10, 10, 5, 10);

        JPanel panLoyalty = new JPanel(new SpringLayout());

        // The loyalty section exists only for printed receipts. If remaining is non-zero and
        // either change is zero or remaining is not positive, only the remaining row is shown.
        // Otherwise the change and paid rows are shown, plus remaining when it is positive.
        // Remaining -3 with change 10 takes the first path; remaining 5 with change 10 shows three
        // rows.
        if (this.receipt.isPrinted()) {
            if ((!this.receipt.getRemaining().isZero())
                    && ((this.receipt.getChange().isZero()) || (!this.receipt.getRemaining().isPositive()))) {
                lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Punkty_nailczone_na_konto_matke"), JLabel.RIGHT);

                lblCaption.setFont(fntDetailsBold);
                panLoyalty.add(lblCaption);

                // Remaining points always print with 0 decimals. Change and paid use
                // getDecimalPlaces.
                lblCaption = new JLabel(this.receipt.getRemaining().toStringFormattedNoTrailingZeros(0), JLabel.RIGHT);

                lblCaption.setFont(fontUnu);
                panLoyalty.add(lblCaption);
            } else {
                lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Ilosc_punktow_z_tej_transakcji"), JLabel.RIGHT);

                lblCaption.setFont(fntDetailsBold);
                panLoyalty.add(lblCaption);

                lblCaption = new JLabel(this.receipt.getChange().toStringFormattedNoTrailingZeros(getDecimalPlaces()), JLabel.RIGHT);

                lblCaption.setFont(fontUnu);
                panLoyalty.add(lblCaption);

                lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Aktualny_stan_konta_po_transakcji"), JLabel.RIGHT);

                lblCaption.setFont(fntDetailsBold);
                panLoyalty.add(lblCaption);

                lblCaption = new JLabel(this.receipt.getPaid().toStringFormattedNoTrailingZeros(getDecimalPlaces()), JLabel.RIGHT);

                lblCaption.setFont(fontUnu);
                panLoyalty.add(lblCaption);

                if (this.receipt.getRemaining().isPositive()) {
                    lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Punkty_nailczone_na_konto_matke"), JLabel.RIGHT);

                    lblCaption.setFont(fntDetailsBold);
                    panLoyalty.add(lblCaption);

                    lblCaption = new JLabel(this.receipt.getRemaining().toStringFormattedNoTrailingZeros(0), JLabel.RIGHT);

                    lblCaption.setFont(fontUnu);
                    panLoyalty.add(lblCaption);
                }
            }
            s = "";
            // Footer lines are joined with newlines and the final newline is removed. An empty
            // array leaves s empty, so no message row is added.
            String[] lms = this.receipt.getFooterLines();

            for (String rl : lms) {
                s = s + rl + "\n";
            }

            if (s.length() > 0) {
                if (s.charAt(s.length() - 1) == '\n') {
                    s = s.substring(0, s.length() - 1);
                }

                lblCaption = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Komunikat"), JLabel.RIGHT);

                lblCaption.setFont(fntDetailsBold);
                panLoyalty.add(lblCaption);

                // A 4 x 30 read-only, unfocusable text area with word wrapping. Its background is
                // taken from the host container so it reads like a label.
                JTextArea taLabel = new JTextArea(4, 30);

                taLabel.setText(s);
                taLabel.setEditable(false);
                taLabel.setFocusable(false);
                taLabel.setLineWrap(true);
                taLabel.setWrapStyleWord(true);
                taLabel.setForeground(Color.RED);

                taLabel.setMargin(new Insets(5, 5, 5, 5));
                taLabel.setBackground(this.host.getContainer().getBackground());
                taLabel.setFont(fntDetailsBold);

                panLoyalty.add(taLabel);
            }

            // The text area counts as one value cell, so label/value pairs stay even for the
            // two-column grid.
            SpringLayoutGrid.makeCompactGrid(panLoyalty, panLoyalty.getComponentCount() / 2, 2, 10, 10, 10, 5);

            panDetails.add(panLoyalty);

            panLoyalty.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Karta_stalego_klienta")));
        }

        // Both invoice panels are created whatever the document kind, so the debug-border block
        // can always reference them.
        JPanel panCustomerInvoiceVat = new JPanel(new SpringLayout());
        JPanel panTaxPayernvoiceVat = new JPanel(new SpringLayout());
        if (isInvoice) {

            // For invoices, the buyer name comes from the default-currency object. A second panel
            // for the other party appears only when that object differs from the currency object.
            String customerName = this.receipt.getDefaultCurrency().getName();

            if (customerName.length() > 60) {
                customerName = "<HTML>" + TextWrapping.wrap(customerName, 60).replace("\n", "<BR/>") + "</HTML>";
            }

            lblCaption = new JLabel(customerName, JLabel.RIGHT);
            lblCaption.setFont(fntDetailsBold);
            panCustomerInvoiceVat.add(lblCaption);
            SpringLayoutGrid.makeCompactGrid(panCustomerInvoiceVat, panCustomerInvoiceVat.getComponentCount(), 1, 10, 10, 10, 5);
            panCustomerInvoiceVat.setBorder(BorderFactory.createTitledBorder("Nabywca / p\u0142atnik"));

            panDetails.add(panCustomerInvoiceVat);
        }

        if ((isInvoice) && (this.receipt.getDefaultCurrency().compareTo(this.receipt.getCurrency()) != 0)) {

            String recipientName = this.receipt.getCurrency().getName();

            if (recipientName.length() > 60) {
                recipientName = "<HTML>" + TextWrapping.wrap(recipientName, 60).replace("\n", "<BR/>") + "</HTML>";
            }

            lblCaption = new JLabel(recipientName, JLabel.RIGHT);
            lblCaption.setFont(fntDetailsBold);
            panTaxPayernvoiceVat.add(lblCaption);
            SpringLayoutGrid.makeCompactGrid(panTaxPayernvoiceVat, panTaxPayernvoiceVat.getComponentCount(), 1, 10, 10, 10, 5);
            panTaxPayernvoiceVat.setBorder(BorderFactory.createTitledBorder("Odbiorca"));

            panDetails.add(panTaxPayernvoiceVat);
        }

        // On larger screens the details go straight into panCenter. On small screens they are
        // reachable only through the toggle button.
        if ((this.screenSize.width > 800) && (this.screenSize.height > 600)) {
            panCenter.add(panDetails);
        }

        // Normal documents get the VAT section (values and sum) and the settlement section
        // (payments and change) inside panFinanses. Gift and packaging documents instead get one
        // summary row of deducted points.
        if (this.showSummary) {
            if ((!isGift) && (!isPackaging)) {
                panValAndSum.add(panValues, BorderLayout.CENTER);
                panValAndSum.add(panSum, BorderLayout.SOUTH);

                panFlow1.add(panValAndSum);

                panItemsVat.add(panCash, BorderLayout.CENTER);
                panItemsVat.add(panChange, BorderLayout.SOUTH);

                panFlow2.add(panItemsVat);

                panFinanses.add(panFlow1);
                panFinanses.add(panFlow2);

                panCenter.add(panFinanses);
                panFlow1.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Rozbicie_VAT")));
                panFlow2.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Rozliczenie")));
            } else {
                JPanel panPos = new JPanel(new SpringLayout());

                JLabel lblCaptionPos = new JLabel(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Suma_odjetych_punktow"), JLabel.RIGHT);
                lblCaptionPos.setFont(fntDetailsBold);
                panPos.add(lblCaptionPos);
                // The change value is negated for display. A change of -40 is shown as "40".
                lblCaptionPos = new JLabel(this.receipt.getChange().negate().toStringFormattedNoTrailingZeros(getDecimalPlaces()), JLabel.RIGHT);
                lblCaptionPos.setFont(fntDetails);
                panPos.add(lblCaptionPos);

                SpringLayoutGrid.makeCompactGrid(panPos, 1, panPos.getComponentCount(), 5, 10, 10, 10);
                panCenter.add(panPos);

                panPos.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Podsumowanie")));
            }
        }
        // The items go last, so the final panCenter order is: optional customer header, details,
        // finance or points summary, then items.
        panCenter.add(panItemsAndCenter);

        // Both stacks are single-column grids with no padding, one row per child.
        SpringLayoutGrid.makeCompactGrid(panDetails, panDetails.getComponentCount(), 1, 0, 0, 0, 0);
        SpringLayoutGrid.makeCompactGrid(panCenter, panCenter.getComponentCount(), 1, 0, 0, 0, 0);

        // The close button is built and bound to its shortcut even in stacked mode, where it is
        // not added to panBtns. getContentComponent still returns it.
        this.closeButton = createCloseButton();
        AvailabilityStatus statusI = ApplicationContext.getMainWindow().getAvailability(PrivilegeController.changePaymentMethodForLastReceipt);
        AvailabilityStatus statusJ = ApplicationContext.getMainWindow().getAvailability(PrivilegeController.changePaymentMethodForAnyReceipt);

        boolean available = true;

        // The payment button is hidden only when both privileges are unavailable and the session
        // hides unavailable buttons. It is never shown for gift, packaging, external-consumption
        // or invoice documents.
        if ((statusI == AvailabilityStatus.UNAAVAILABLEE) && (statusJ == AvailabilityStatus.UNAAVAILABLEE)) {
            available = false;
        }

        boolean close = MainApplication.getSessionManager().isHideUnavailableButtons() && !available;

        if ((!close) && (!isGift) && (!isPackaging) && (!isExternalConsumption) && (!isInvoice)) {
            panBtns.add(createPaymentButton());
        }

        if (!this.stacked) {
            panBtns.add(this.closeButton);
        }

        panSysNo.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Nr_systemowy")));
        // The items grid is finished here, once the header and all rows are in, using colNum
        // columns.
        SpringLayoutGrid.makeCompactGrid(panItems, panItems.getComponentCount() / colNum, colNum, 5, 10, 10, 10);

        // Debug mode overwrites the titled borders set earlier, including the message-based
        // titles, with panel names.
        if (this.debugBorders) {
            panMain.setBorder(BorderFactory.createTitledBorder("panMain"));
            panBtns.setBorder(BorderFactory.createTitledBorder("panBtns"));
            panValues.setBorder(BorderFactory.createTitledBorder("panValues"));
            panCash.setBorder(BorderFactory.createTitledBorder("panCash"));
            panFinanses.setBorder(BorderFactory.createTitledBorder("panFinanses"));
            panLoyalty.setBorder(BorderFactory.createTitledBorder("panLoyalty"));
            panCenter.setBorder(BorderFactory.createTitledBorder("panCenter"));
            panFlow1.setBorder(BorderFactory.createTitledBorder("panFlow1"));
            panFlow2.setBorder(BorderFactory.createTitledBorder("panFlow2"));
            panSysNo.setBorder(BorderFactory.createTitledBorder("panSysNo"));
            panValAndSum.setBorder(BorderFactory.createTitledBorder("panValAndSum"));
            panItems.setBorder(BorderFactory.createTitledBorder("panItems"));
            panItemsAndCenter.setBorder(BorderFactory.createTitledBorder("panItemsAndCenter"));
            panCustomer.setBorder(BorderFactory.createTitledBorder("panCustomer"));
            panCustomerInvoiceVat.setBorder(BorderFactory.createTitledBorder("panCustomerInvoiceVat"));
            panTaxPayernvoiceVat.setBorder(BorderFactory.createTitledBorder("panTaxPayernvoiceVat"));
        }
    }

    /**
     * Returns 4 when the dialog factory reports online, otherwise 0. It is used for change, paid
     * and deducted points.
     */
    private int getDecimalPlaces() {
        int decPlaces = 0;

        if (MainApplication.getDialogFactory().isOnline()) {
            decPlaces = 4;
        }

        return decPlaces;
    }

    /**
     * Code 14, which is the same code that sets isExternalConsumption, gets a literal title. All
     * other codes use the Klient message key.
     */
    private String getBuyerLabel() {
        if (this.receipt.getItemCount() == 14) {
            return "Odbiorca";
        }
        return NonFoodMessages.getInstance().getString("TVEReceiptHistory.Klient");
    }

    /**
     * The button's shortcut is changePaymentMethodKey, dispatched through keyHandler. Its action
     * listener receives this window.
     */
    private KeyboardButton createPaymentButton() {
        KeyboardButton btn = this.buttonFactory.createButton(IconRegistry.paymentMethod, IconPosition.ICON_ON_LEFT);
        btn.setText(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Zmien_forme_platnosci"));
        btn.bindKeys(PosKeyDefinitions.changePaymentMethodKey.getKeyCode(), this.keyHandler, PosKeyDefinitions.changePaymentMethodKey.getModifiers());
        btn.addActionListener(new ParseAndSubmitListener(this));
        return btn;
    }

    /**
     * The shortcut comes from the keyboard field passed to the constructor. The action listener
     * receives this window.
     */
    private KeyboardButton createCloseButton() {
        KeyboardButton btn = this.buttonFactory.createButton(IconRegistry.exit24, IconPosition.ICON_ON_LEFT);
        btn.setText(NonFoodMessages.getInstance().getString("TVEReceiptHistory.Zamknij"));
        btn.bindKeys(this.keyboard.getKeyCode(), this.keyHandler, this.keyboard.getModifiers());
        btn.addActionListener(new CancelActionListener11(this));
        return btn;
    }

    /**
     * Fixed answers: never enabled, and no secondary component.
     */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }
}
