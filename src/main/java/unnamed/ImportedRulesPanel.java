/*
 * Shows a scrollable list of imported promotion rules, each as one row of four cells: icon, name
 * and type, missing barcodes and missing assortment names. A header gives the rule count, and
 * there is a single OK button. The constructor picks the title from the list size and keeps the
 * key for the button. addListener then builds the panel into the host and creates the key bindings
 * that the button registers with and that refresh installs on the keypad. setModal closes the host
 * once, clears ItemRegistry and resets the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.ItemRegistry;

/** Panel z listą zaimportowanych z systemu PC-Loyalty reguł promocyjnych.
 *
 */
class ImportedRulesPanel implements WindowHandle {

    /** Okno w którym wywołane zostało okno z panelem. */
    private PanelView host = null;

    /** Obiekt wiązań klawiszy. */
    private ReceiptKeyBindings session;

    /** Obiekt dialogu-kontekstu. */
    private PosWindow context = null;

    /** Przycisk OK. */
    private KeyboardButton okButton = null;

    /** Klawisz przypisany do przycisku OK. */
    private Key2 keyboard = null;

    /** Tytuł okna. */
    private String title = "";

    /** Źródło ikony reguły. */
    private IconProvider iconSource = null;

    /**
     * Text placed before the red rule count in createHeaderPanel.
     */
    private String header = "";

    /**
     * Replaced by the constructor with the caller's list, which is kept rather than copied.
     */
    private ArrayList<ProductImport> rules = new ArrayList<ProductImport>();

    /** Konstruktor.
     * @param context Kontekst dialogu
     * @param keyboard Klawiatura
     * @param iconSource Źródło ikony reguły
     * @param rules Lista zaimportowanych reguł
     */
    ImportedRulesPanel(PosWindow context, Key2 keyboard, IconProvider iconSource, ArrayList rules) {
        this.context = context;
        this.keyboard = keyboard;
        this.iconSource = iconSource;

        // Only the title depends on the count. One rule gives the singular title, and any other
        // size, zero included, gives the plural one; the header text is the same either way.
        if (rules.size() == 1) {
            header = " Reguły zaimportowane z systemu PC-Loyalty: ";
            title = "Zaimportowana reguła systemu PC-Loyalty";
        } else {
            header = " Reguły zaimportowane z systemu PC-Loyalty: ";
            title = "Zaimportowane reguły systemu PC-Loyalty";
        }
        // The raw ArrayList is assigned unchecked, so each element must be a ProductImport or the
        // loop in createRulesPane fails with a ClassCastException.
        this.rules = rules;
    }

    /** {@inheritDoc}
     */
    @Override
    public Dimension getSize2() {
        return null;
    }

    /** {@inheritDoc}
     */
    @Override
    public Point getLocation() {
        return null;
    }

    /** {@inheritDoc}
     */
    @Override
    public Component getComponent2() {
        return null;
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    /** {@inheritDoc}
     */
    @Override
    public Component getContentComponent() {
        return null;
    }

    /** {@inheritDoc}
     */
    @Override
    public void refresh() {
        // session exists only after addListener, so an earlier refresh does nothing.
        if (session != null) {
            MainApplication.getKeypad().setDispatcher(session);
        }
    }

    /** {@inheritDoc}
     */
    @Override
    public void close() {
        // Zwolnienie klawiatury.
        MainApplication.getKeypad().reset();
    }

    /** {@inheritDoc}
     */
    @Override
    public void setResizable2(boolean z) {
    }

    /** {@inheritDoc}
     */
    @Override
    public void setModal(boolean z) throws ProcessingException {

        // This closes the host once, then drops it, clears the session state and releases the
        // keypad.
        if (host != null) {
            host.close();
        }
        host = null;

        ItemRegistry.clear();

        // Zwolnienie klawiatury.
        close();
    }

    /** {@inheritDoc}
     */
    @Override
    public void addListener(PanelView host) {

        // setModal later uses this reference to close the host. It must be non-null because it is
        // used right away.
        this.host = host;

        // Ustawienie wyglądu okna.
        this.host.getContainer().setLayout(new BorderLayout());

        // Ustawienie tytułu okna.
        this.host.setTitle(title);

        // Inicjalizacja obsługi klawiatury.
        this.session = new ReceiptKeyBindings();

        // Instalacja komponentów
        JPanel panel = new JPanel(new BorderLayout());

        // Nagłówek panelu.
        panel.add(createHeaderPanel(), BorderLayout.NORTH);

        // Pasek z listą zaimportowanych reguł.
        panel.add(createRulesPane(), BorderLayout.CENTER);

        // Zainstalowanie komponentów na panelu.
        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        this.host.getContainer().add(panel);
    }

    /** Tworzenie panelu z listą zaimportowanych reguł.
     *
     * @return Panel przewijany z listą reguł.
     */
    private JScrollPane createRulesPane() {

        // Holds four cells per rule, laid out as a grid after the loop.
        JPanel rulesPanel = new JPanel(new SpringLayout());

        // Each rule adds exactly four components in a fixed order, so the component count divided
        // by four below equals the rule count.
        for (ProductImport rule : rules) {

            JPanel rulePanel = new JPanel(new BorderLayout());

            JLabel linkLabel = new JLabel(" ");
            // The rule icon at size 70 comes from the icon source given to the constructor; the
            // same icon is used for every rule.
            linkLabel.setIcon(iconSource.getIcon(70, false));

            rulePanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            rulePanel.add(linkLabel, BorderLayout.CENTER);

            JPanel propertiesPanel = new JPanel();
            propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.PAGE_AXIS));

            JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            namePanel.add(new JLabel("Nazwa: "));
            propertiesPanel.add(namePanel);

            JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            // The Nazwa row shows getExternalId, and the ID ZEWN row further down shows getName.
            labelPanel.add(createBlueLabel(rule.getExternalId()));
            propertiesPanel.add(labelPanel);

            JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            typePanel.add(new JLabel("Typ: "));
            propertiesPanel.add(typePanel);

            JPanel typeNamePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            // The type name is looked up from the rule's getIndex through RuleNames.
            typeNamePanel.add(createBlueLabel(RuleNames.getRuleNameById(rule.getIndex())));
            propertiesPanel.add(typeNamePanel);

            JPanel externalIdPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            externalIdPanel.add(new JLabel("ID ZEWN: "));
            externalIdPanel.add(createRedLabel(String.valueOf(rule.getName())));
            propertiesPanel.add(externalIdPanel);

            JPanel codePanel = new JPanel();
            codePanel.setLayout(new BoxLayout(codePanel, BoxLayout.PAGE_AXIS));

            JPanel labelsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            JLabel codeLabel = new JLabel("Brakujących towarów: ");
            codeLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            labelsPanel.add(codeLabel);
            // The count is the full number of codes, even though at most four are listed below.
            labelsPanel.add(createRedLabel(String.valueOf(rule.getCodes().size())));
            codePanel.add(labelsPanel);

            int i = 0;
            // Lists at most four codes and appends " ... " to the fourth. With six codes the
            // header says 6 and codes 0 to 3 appear, the last marked with the dots.
            for (i = 0; (i < rule.getCodes().size()) && (i < 4); i++) {
                String code = rule.getCodes().get(i);
                if (i == 3) {
                    code = code + " ... ";
                }
                labelsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                labelsPanel.add(new JLabel("Kod kreskowy: "));
                labelsPanel.add(createRedLabel(code));
                codePanel.add(labelsPanel);
            }

            // Pads with blank rows up to four, so every cell has a header line plus four lines.
            // Two codes give two blank rows; four or more give none.
            for (i = rule.getCodes().size(); i < 4; i++) {
                labelsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                labelsPanel.add(new JLabel(" "));
                codePanel.add(labelsPanel);
            }

            JPanel externalIdsPanel = new JPanel();
            externalIdsPanel.setLayout(new BoxLayout(externalIdsPanel, BoxLayout.PAGE_AXIS));

            JPanel extIdsLabelsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            JLabel totalLabel = new JLabel("Brakujących asortymentów: ");
            totalLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            extIdsLabelsPanel.add(totalLabel);
            // The full number of external ids, as with the code count above.
            extIdsLabelsPanel.add(createRedLabel(String.valueOf(rule.getExternalIds().size())));
            externalIdsPanel.add(extIdsLabelsPanel);

            // The same four-entry cap and trailing dots apply as for the codes, with each entry
            // shown after a Nazwa label.
            for (i = 0; (i < rule.getExternalIds().size()) && (i < 4); i++) {
                String externalId = rule.getExternalIds().get(i);
                if (i == 3) {
                    externalId = externalId + " ... ";
                }
                extIdsLabelsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                extIdsLabelsPanel.add(new JLabel("Nazwa: "));
                extIdsLabelsPanel.add(createRedLabel(externalId));

                externalIdsPanel.add(extIdsLabelsPanel);
            }

            // The same blank padding up to four lines.
            for (i = rule.getExternalIds().size(); i < 4; i++) {
                extIdsLabelsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                extIdsLabelsPanel.add(new JLabel(" "));
                externalIdsPanel.add(extIdsLabelsPanel);
            }

            rulePanel.setPreferredSize(new Dimension());
            // Cells are added in column order: icon, properties, codes, external ids.
            rulesPanel.add(rulePanel);
            rulesPanel.add(propertiesPanel);
            rulesPanel.add(codePanel);
            rulesPanel.add(externalIdsPanel);
        }

        // One grid row per rule; an empty list gives zero rows.
        int rowCount = rulesPanel.getComponentCount() / 4;

        SpringLayoutGrid.makeCompactGrid(rulesPanel, rowCount, 4, 5, 10, 0, 10);

        JScrollPane rulesPane = new JScrollPane(rulesPanel);
        // A single rule gets a viewport 120 high and any other count 195, both 725 wide; content
        // beyond that scrolls as needed.
        if (rowCount == 1) {
            rulesPane.setPreferredSize(new Dimension(725, 120));
        } else {
            rulesPane.setPreferredSize(new Dimension(725, 195));
        }
        rulesPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        rulesPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        return rulesPane;
    }

    /**
     * Kreacja panela z przyciskami.
     *
     * @return Panel z przyciskami.
     */
    private JPanel createButtonPanel() {
        // Panel z przyciskami.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));

        // Przycisk OK.
        okButton = context.createButton(IconRegistry.CONFIRM, IconPosition.ICON_ON_LEFT);
        // Binds the key passed to the constructor within session. keyboard must be non-null, and
        // session must already exist, which addListener ensures by creating it before this is
        // called.
        okButton.bindKeys(keyboard.getKeyCode(), session, keyboard.getKeyLabel());
        okButton.setText("OK");
        okButton.addActionListener(new PopupConfirmListener(this));
        buttonPanel.add(okButton);

        return buttonPanel;
    }

    /**
     * Tworzenie panela nagłówka z liczbą zaimportowanych reguł.
     *
     * @return Panel nagłówka.
     */
    private JPanel createHeaderPanel() {
        JPanel headerPanel = new JPanel();
        headerPanel.add(new JLabel(header));
        // The count shown after the header text is the size of the rule list.
        headerPanel.add(createRedLabel(String.valueOf(rules.size())));

        headerPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        return headerPanel;
    }

    /**
     * Tworzenie napisu.
     *
     * @param text Wyświetlany tekst napisu.
     * @return Napis.
     */
    private JLabel createBlueLabel(String text) {
        // Blue is used for the name and type values.
        JLabel label = new JLabel(text);
        label.setForeground(Color.BLUE);
        return label;
    }

    /**
     * Tworzenie napisu.
     *
     * @param text Wyświetlany tekst napisu.
     * @return Napis.
     */
    private JLabel createRedLabel(String text) {
        // Red is used for the counts, codes, ids and the header count.
        JLabel label = new JLabel(text);
        label.setForeground(Color.RED);
        return label;
    }
}
