/*
 * Builds a warning window that lists coupon descriptions in up to six groups, one table per
 * non-empty array taken from a RuleSet, followed by a continue question and Tak/Nie buttons. The
 * host calls addListener, which lays everything out in the host's container and creates the key
 * bindings. The buttons register their keys with those bindings, and refresh installs them on the
 * keypad. Tak (ConfirmListener4) sets confirmed and Nie (CancelListener12) does not; both then
 * call setModal, which closes the host once, forgets it and resets the keypad. The caller reads
 * the answer through isFlagged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Implementacja panelu do wyświetlenia ostrzeżenia o niewykorzystaniu kuponów.
 * 
 */
class CouponWarningPanel implements Flagged {

    /** Okno w którym wywołane zostało okno z panelem. */
    private PanelView host = null;

    /** Obiekt wiązań klawiszy. */
    private ReceiptKeyBindings session;

    /** Obiekt dialogu-kontekstu. */
    private PosWindow context = null;

    /** Przycisk Tak. */
    private KeyboardButton yesButton = null;

    /** Przycisk Nie. */
    private KeyboardButton noButton = null;

    /** Tablice opisów kuponów do wyświetlenia. */
    private PromoDetails[] unusedCoupons = null;

    /**
     * Filled from getBaseRules. Like the other partly-used arrays, it is shown with the VALUE_USED
     * column instead of REASON, under a label in the default colour.
     */
    private PromoDetails[] partlyUsedCoupons = null;

    /**
     * Filled from getLimitRules and shown like unusedCoupons, with a red label and the REASON
     * column.
     */
    private PromoDetails[] unusedDiscountCoupons = null;

    /**
     * Filled from getDiscountRules; shown with the VALUE_USED column.
     */
    private PromoDetails[] partlyUsedDiscountCoupons = null;

    /**
     * Filled from getOptionalRules; shown with the REASON column and a red label.
     */
    private PromoDetails[] unusedPointsCoupons = null;

    /**
     * Filled from getExcludedRules; this is the last group on the panel, shown with the VALUE_USED
     * column.
     */
    private PromoDetails[] partlyUsedPointsCoupons = null;

    /** Zmienna przechowuje informację o tym czy użytkownik wybrał przycisk Tak (potwierdził). */
    boolean confirmed = false;

    /** Konstruktor klasy <code>CouponWarningPanel</code>.
     * @param context Kontekst dialogu
     * @param ruleSet Zbiór opisów kuponów do wyświetlenia.
     */
    public CouponWarningPanel(PosWindow context, RuleSet ruleSet) {
        // The arrays are stored as returned and only read later in addListener, which takes each
        // one's length. None of the six getters may therefore return null; an empty array just
        // leaves its group out.
        this.context = context;
        this.unusedCoupons = ruleSet.getGroupRules();
        this.partlyUsedCoupons = ruleSet.getBaseRules();
        this.unusedDiscountCoupons = ruleSet.getLimitRules();
        this.partlyUsedDiscountCoupons = ruleSet.getDiscountRules();
        this.unusedPointsCoupons = ruleSet.getOptionalRules();
        this.partlyUsedPointsCoupons = ruleSet.getExcludedRules();
    }

    /** {@inheritDoc} */
    @Override
    public Dimension getSize2() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Point getLocation() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Component getComponent2() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isActive() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public Component getContentComponent() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void refresh() {
        // session is created only in addListener, so a refresh before the panel is built leaves
        // the keypad's dispatcher unchanged.
        if (session != null) {
            MainApplication.getKeypad().setDispatcher(session);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void close() {
        // Zwolnienie klawiatury.
        MainApplication.getKeypad().reset();
    }

    /** {@inheritDoc} */
    @Override
    public void setResizable2(boolean z) {
    }

    /** {@inheritDoc} */
    @Override
    public void setModal(boolean z) throws ProcessingException {

        // Both buttons end here. Closing the host only while it is still set keeps a second call
        // from closing it twice, while the keypad reset below still runs on every call.
        if (host != null) {
            host.close();
        }
        host = null;

        // Zwolnienie klawiatury.
        close();
    }

    /** {@inheritDoc} */
    @Override
    public void addListener(PanelView host) {

        // The host is kept so that setModal can later close it and then forget it. Everything below
        // assumes the host is non-null.
        this.host = host;

        // Ustawienie wyglądu okna.
        this.host.getContainer().setLayout(new BorderLayout());

        // Ustawienie tytułu okna.
        this.host.setTitle(getTitle());

        // Inicjalizacja obsługi klawiatury.
        this.session = new ReceiptKeyBindings();

        // The outer panel holds the groups and question in the centre and the buttons at the
        // bottom; main stacks every row in one SpringLayout column.
        JPanel panel = new JPanel(new BorderLayout());

        JPanel main = new JPanel(new SpringLayout());
        // Each non-empty group adds exactly two rows to main, its label panel and its table row.
        // With two non-empty groups, main ends up with five components once the question is added.
        if (unusedCoupons.length > 0) {

            JLabel label = new JLabel("Kupony PC-Loyalty nie zostały wykorzystane: ");
            // Unused groups get a red label; partly used ones keep the default foreground.
            label.setForeground(Color.RED);

            JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            labelPanel.add(label);
            labelPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

            // Unused coupons show code, value and reason. The model shows "Nie znana" when the
            // maximum amount is zero and returns REASON from getTitle.
            CouponTableModel model = new CouponTableModel(unusedCoupons, new CouponColumn[]{CouponColumn.CODE, CouponColumn.VALUE, CouponColumn.REASON});
            JTable table = new JTable(model);

            // Szerokości kolumn.
            for (int i = 0; i < table.getColumnCount(); i++) {
                // Column index i matches the model's column index because JTable builds its
                // columns from the model in order, so width and alignment come from the model for
                // the same column.
                table.getColumnModel().getColumn(i).setResizable(true);
                table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
                // The value from getColumnPrecision is handed through AlignedCellRenderer to
                // setHorizontalAlignment; REASON falls through to 0.
                table.getColumnModel().getColumn(i).setCellRenderer(model.createAlignedRenderer(model.getColumnPrecision(i)));
            }
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Umieszczenie tabeli na panelu przewijanym.
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            // Wysokość wiersza tabeli i nagłówka kolumn.
            int height = (unusedCoupons.length > 9 ? 9 : unusedCoupons.length) * table.getRowHeight() + 23;

            // The height above is at most nine rows plus 23 for the header: with 12 coupons and a
            // row height of 16 it is 9*16+23 = 167, and the other rows scroll. The width is the
            // model's column sum, 120+85+200 = 405 for these columns.
            scrollPane.setPreferredSize(new Dimension(model.getTotalWidth(), height));
            JLabel mLabel = new JLabel("");
            // The coupon icon at size 50 sits left of the table in the same row.
            mLabel.setIcon(IconRegistry.coupon.getIcon(50, false));
            JPanel marginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            marginPanel.add(mLabel);
            marginPanel.add(scrollPane);

            // The label and the table row are added in this order so they fall on consecutive rows
            // of the one-column grid.
            main.add(labelPanel);
            main.add(marginPanel);
        }

        // Partly used coupons follow the same structure as above, but the table swaps REASON for
        // VALUE_USED. That column shows getMinAmount to two decimals, with a % suffix for
        // OFFLINE_RATE.
        if (partlyUsedCoupons.length > 0) {

            JLabel label = new JLabel("Kupony PC-Loyalty nie zostały w pełni wykorzystane:");

            JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            labelPanel.add(label);
            labelPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

            CouponTableModel model = new CouponTableModel(partlyUsedCoupons, new CouponColumn[]{CouponColumn.CODE, CouponColumn.VALUE, CouponColumn.VALUE_USED});
            JTable table = new JTable(model);

            // Szerokości kolumn.
            for (int i = 0; i < table.getColumnCount(); i++) {
                table.getColumnModel().getColumn(i).setResizable(true);
                table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
                table.getColumnModel().getColumn(i).setCellRenderer(model.createAlignedRenderer(model.getColumnPrecision(i)));
            }
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Umieszczenie tabeli na panelu przewijanym.
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            // Wysokość wiersza tabeli i nagłówka kolumn.
            int height = (partlyUsedCoupons.length > 9 ? 9 : partlyUsedCoupons.length) * table.getRowHeight() + 23;

            // The width is fixed at 350 here rather than getTotalWidth, which would give 120+85+85
            // = 290 for these columns. The height still follows the nine-row cap.
            scrollPane.setPreferredSize(new Dimension(350, height));
            JLabel mLabel = new JLabel("");
            mLabel.setIcon(IconRegistry.coupon.getIcon(50, false));
            JPanel marginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            marginPanel.add(mLabel);
            marginPanel.add(scrollPane);

            main.add(labelPanel);
            main.add(marginPanel);
        }


        // Unused discount coupons are built the same way as the first group (red label, REASON
        // column, width 405), over unusedDiscountCoupons.
        if (unusedDiscountCoupons.length > 0) {

            JLabel label = new JLabel("Kupony rabatowe PC-Loyalty nie zostały wykorzystane: ");
            label.setForeground(Color.RED);

            JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            labelPanel.add(label);
            labelPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

            CouponTableModel model = new CouponTableModel(unusedDiscountCoupons, new CouponColumn[]{CouponColumn.CODE, CouponColumn.VALUE, CouponColumn.REASON});
            JTable table = new JTable(model);

            // Szerokości kolumn.
            for (int i = 0; i < table.getColumnCount(); i++) {
                table.getColumnModel().getColumn(i).setResizable(true);
                table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
                table.getColumnModel().getColumn(i).setCellRenderer(model.createAlignedRenderer(model.getColumnPrecision(i)));
            }
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Umieszczenie tabeli na panelu przewijanym.
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            // Wysokość wiersza tabeli i nagłówka kolumn.
            int height = (unusedDiscountCoupons.length > 9 ? 9 : unusedDiscountCoupons.length) * table.getRowHeight() + 23;

            scrollPane.setPreferredSize(new Dimension(model.getTotalWidth(), height));
            JLabel mLabel = new JLabel("");
            mLabel.setIcon(IconRegistry.coupon.getIcon(50, false));
            JPanel marginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            marginPanel.add(mLabel);
            marginPanel.add(scrollPane);

            main.add(labelPanel);
            main.add(marginPanel);
        }

        // Partly used discount coupons are built the same way as the second group, with a fixed
        // width of 350.
        if (partlyUsedDiscountCoupons.length > 0) {

            JLabel label = new JLabel("Kupony rabatowe PC-Loyalty nie zostały w pełni wykorzystane:");

            JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            labelPanel.add(label);
            labelPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

            CouponTableModel model = new CouponTableModel(partlyUsedDiscountCoupons, new CouponColumn[]{CouponColumn.CODE, CouponColumn.VALUE, CouponColumn.VALUE_USED});
            JTable table = new JTable(model);

            // Szerokości kolumn.
            for (int i = 0; i < table.getColumnCount(); i++) {
                table.getColumnModel().getColumn(i).setResizable(true);
                table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
                table.getColumnModel().getColumn(i).setCellRenderer(model.createAlignedRenderer(model.getColumnPrecision(i)));
            }
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Umieszczenie tabeli na panelu przewijanym.
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            // Wysokość wiersza tabeli i nagłówka kolumn.
            int height = (partlyUsedDiscountCoupons.length > 9 ? 9 : partlyUsedDiscountCoupons.length) * table.getRowHeight() + 23;

            scrollPane.setPreferredSize(new Dimension(350, height));
            JLabel mLabel = new JLabel("");
            mLabel.setIcon(IconRegistry.coupon.getIcon(50, false));
            JPanel marginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            marginPanel.add(mLabel);
            marginPanel.add(scrollPane);

            main.add(labelPanel);
            main.add(marginPanel);
        }

        // Unused points coupons are built the same way as the first group, over
        // unusedPointsCoupons.
        if (unusedPointsCoupons.length > 0) {

            JLabel label = new JLabel("Kupony rabatowe punktowe PC-Loyalty nie zostały wykorzystane: ");
            label.setForeground(Color.RED);

            JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            labelPanel.add(label);
            labelPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

            CouponTableModel model = new CouponTableModel(unusedPointsCoupons, new CouponColumn[]{CouponColumn.CODE, CouponColumn.VALUE, CouponColumn.REASON});
            JTable table = new JTable(model);

            // Szerokości kolumn.
            for (int i = 0; i < table.getColumnCount(); i++) {
                table.getColumnModel().getColumn(i).setResizable(true);
                table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
                table.getColumnModel().getColumn(i).setCellRenderer(model.createAlignedRenderer(model.getColumnPrecision(i)));
            }
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Umieszczenie tabeli na panelu przewijanym.
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            // Wysokość wiersza tabeli i nagłówka kolumn.
            int height = (unusedPointsCoupons.length > 9 ? 9 : unusedPointsCoupons.length) * table.getRowHeight() + 23;

            scrollPane.setPreferredSize(new Dimension(model.getTotalWidth(), height));
            JLabel mLabel = new JLabel("");
            mLabel.setIcon(IconRegistry.coupon.getIcon(50, false));
            JPanel marginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            marginPanel.add(mLabel);
            marginPanel.add(scrollPane);

            main.add(labelPanel);
            main.add(marginPanel);
        }

        // Partly used points coupons are built the same way as the second group, over
        // partlyUsedPointsCoupons.
        if (partlyUsedPointsCoupons.length > 0) {

            JLabel label = new JLabel("Kupony rabatowe punktowe PC-Loyalty nie zostały w pełni wykorzystane:");

            JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            labelPanel.add(label);
            labelPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

            CouponTableModel model = new CouponTableModel(partlyUsedPointsCoupons, new CouponColumn[]{CouponColumn.CODE, CouponColumn.VALUE, CouponColumn.VALUE_USED});
            JTable table = new JTable(model);

            // Szerokości kolumn.
            for (int i = 0; i < table.getColumnCount(); i++) {
                table.getColumnModel().getColumn(i).setResizable(true);
                table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
                table.getColumnModel().getColumn(i).setCellRenderer(model.createAlignedRenderer(model.getColumnPrecision(i)));
            }
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Umieszczenie tabeli na panelu przewijanym.
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            // Wysokość wiersza tabeli i nagłówka kolumn.
            int height = (partlyUsedPointsCoupons.length > 9 ? 9 : partlyUsedPointsCoupons.length) * table.getRowHeight() + 23;

            scrollPane.setPreferredSize(new Dimension(350, height));
            JLabel mLabel = new JLabel("");
            mLabel.setIcon(IconRegistry.coupon.getIcon(50, false));
            JPanel marginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            marginPanel.add(mLabel);
            marginPanel.add(scrollPane);

            main.add(labelPanel);
            main.add(marginPanel);
        }

        // Zapytanie.
        JLabel label = new JLabel("Czy chcesz kontynuować ?");
        // The question is added whatever the groups hold, so main always has at least this one
        // row. With all six arrays empty, the panel shows only the question and the buttons.
        label.setForeground(Color.BLUE);
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        labelPanel.add(label);
        // The question is added last because the grid call below takes main's current component
        // count as its row count with one column, which places the question beneath every group.
        main.add(labelPanel);

        // Rozmieszczenie tabel.
        SpringLayoutGrid.makeCompactGrid(main, main.getComponentCount(), 1, 10, 0, 20, 5);

        // Zainstalowanie komponentów na panelu.
        panel.add(main, BorderLayout.CENTER);
        // createButtonPanel is called only here, after session was created above, because the
        // buttons bind their keys to session.
        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        // The finished panel goes into the host container last, after the container's layout and
        // title were set at the start of this method.
        this.host.getContainer().add(panel);
    }

    /** Kreacja panela z przyciskami.
     * @return Panel z przyciskami
     */
    private JPanel createButtonPanel() {
        // Przycisk Tak.
        yesButton = context.createButton(IconRegistry.CONFIRM, IconPosition.ICON_ON_LEFT);
        // Binds the confirm key from PosKeyDefinitions, with its label, to this button within
        // session.
        yesButton.bindKeys(PosKeyDefinitions.confirm.getKeyCode(), session, PosKeyDefinitions.confirm.getKeyLabel());
        yesButton.setText("Tak");
        // ConfirmListener4 sets confirmed before closing; CancelListener12 below only closes, so
        // confirmed stays false.
        yesButton.addActionListener(new ConfirmListener4(this));

        // Przycisk Nie.
        noButton = context.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        // The cancel key from PosKeyDefinitions is bound the same way.
        noButton.bindKeys(PosKeyDefinitions.CANCEL.getKeyCode(), session, PosKeyDefinitions.CANCEL.getKeyLabel());
        noButton.setText("Nie");
        noButton.addActionListener(new CancelListener12(this));

        // Panel z przyciskami.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);
        return buttonPanel;
    }

    /** Pobranie tytułu okna.
     *
     * @return Tytuł okna.
     */
    private String getTitle() {
        // Fixed title, set on the host in addListener.
        return "Uwaga";
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean isFlagged() {
        // Returns false until Tak is pressed. Nothing here resets it, so once true it stays true
        // for this instance.
        return confirmed;
    }
}
