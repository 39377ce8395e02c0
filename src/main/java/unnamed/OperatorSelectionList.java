/*
 * Operator picker built on AbstractSelectionList. buildItems loads operator rows either from the
 * application database or from the service, depending on the program edition, and addOperator
 * keeps only types 0 and 1 as table rows of name and family name. createStatusPanel adds an
 * operator-type radio group and buttons that set or clear the smart search conditions, and each of
 * these rebuilds the table. applySelection commits the type choice together with the base
 * selection, and getCode turns it into a number.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

public class OperatorSelectionList extends AbstractSelectionList {

    // filtr wyswietlania wierszy
    javax.swing.ButtonGroup operatorTypeGroup = null;
    /**
     * Committed type label; it changes only in applySelection and sets the initial radio choice.
     */
    private String operatorTypeFilter = allOperatorsLabel;
    protected final static String allOperatorsLabel = ReportMessages.getInstance().getString("TVEOperatorSelectionList.Wszyscy");
    protected final static String cashiersLabel = ReportMessages.getInstance().getString("TVEOperatorSelectionList.Tylko_kasjerzy");
    protected final static String supervisorsLabel = ReportMessages.getInstance().getString("TVEOperatorSelectionList.Tylko_nadzorcy");
    // smart search
    private KeyboardButton addConditionsButton = null;
    private KeyboardButton skipConditionsButton = null;
    /**
     * Written by the add and skip condition listeners. Its initializer runs only after the super
     * constructor returns, so the field is still null while buildItems runs.
     */
    List conditions = new ArrayList();
    ConditionOperator conditionOperator = ConditionOperator.OR;

    /**
     * The super constructor has already called buildItems, so items are loaded before
     * resetConditions runs.
     */
    public OperatorSelectionList(PosWindow parent) {
        super(parent, ReportMessages.getInstance().getString("TVEOperatorSelectionList.Wybor_kasjer\u00f3w"),
                new String[]{ReportMessages.getInstance().getString("TVEOperatorSelectionList.Login"),
                    ReportMessages.getInstance().getString("TVEOperatorSelectionList.Nazwa")
                });

        SmartSearchPanel.resetConditions();
    }

    // inicjalizacja
    ////////////////////////////////////////////////////////////////////////////
    @Override
    protected void buildItems() {

        // Declared outside the try so the finally block can close it whichever branch fails.
        RefreshableView data = null;
        try {
            // keeps the DataException handler below reachable for the compiler
            if (false) {
                throw (DataException) null;
            }

            // ladowanie wszystkich kasjerow z bazy danych
            if (MainApplication.getAppMode() == ProgramEdition.PcPos7
                    || MainApplication.getAppMode() == ProgramEdition.PcPos7Petrol
                    || MainApplication.getAppMode() == ProgramEdition.PcPos7Gastronom) {
                // These three editions read operators through MainApplication's database; every
                // other edition asks ServiceHolder's service.
                data = MainApplication.getDatabase().getPrinterQueue().buildAll();
            } else {
                data = ServiceHolder.getService().getOperators();
            }
            // Reads rows while next moves the view on to another one.
            while (data.next()) {
                // Operators
                this.addOperator(data.getModel().getValue("OperatorId"),
                        data.getModel().getString("Name"),
                        data.getModel().getString("FamilyName"),
                        data.getModel().getInteger("IsActive").intValue(),
                        data.getModel().getInteger("Type").intValue());
            }

        } catch (DetailedException e) {

            // Read failures are logged and shown; rows added before the failure stay in items.
            parent.getLogger().log(Level.SEVERE,
                    ReportMessages.getInstance().getString("TVEOperatorSelectionList.Blad_odczytu_listy_operatorow_z_bazy_danych"), e);
            parent.showError(ReportMessages.getInstance().getString("TVEOperatorSelectionList.Blad"),
                    ReportMessages.getInstance().getString("TVEOperatorSelectionList.Blad_odczytu_listy_operatorow_z_bazy_danych"), e);

        } catch (DataException e) {
            parent.getLogger().log(Level.SEVERE,
                    ReportMessages.getInstance().getString("TVEOperatorSelectionList.Blad_podczas_tworzenia_okna_wyboru_kasjerow"), e);
            parent.showError(ReportMessages.getInstance().getString("TVEOperatorSelectionList.Blad"),
                    ReportMessages.getInstance().getString("TVEOperatorSelectionList.Blad_podczas_tworzenia_okna_wyboru_kasjerow"), e);

        } catch (ShiftException e) {
            // A ShiftException, which addOperator declares, is only printed, and the rows read so
            // far stay in items.
            e.printStackTrace();
        } finally {
            if (data != null) {
                // Closing in finally releases the view both after success and after each handled
                // failure.
                data.close();
            }
        }
    }

    /**
     * Adds one row per operator of type 0 or 1. Null name parts become empty strings, the family
     * name doubles as the label used in value maps and extras, and active is true only for the
     * value 1 (1 gives active, while 0 or 2 give removed).
     */
    public void addOperator(Value2 id,
            String name, String family, int active, int type) throws ShiftException {

        // tylko kasjerzy (0) i nadzorcy (1)
        if (type != 0 && type != 1) {
            // Any other type, for example 2, is skipped without an error.
            return;
        }

        String operatorName = name;
        String operatorFamily = family;

        if (operatorName == null) {
            operatorName = "";
        }
        if (operatorFamily == null) {
            operatorFamily = "";
        }

        // Columns are name then family name, matching the two headers passed to the super
        // constructor.
        Object[] values = new Object[]{operatorName, operatorFamily};
        items.add(new ReportRowFilter(this, id, operatorFamily,
                active == 1 ? true : false,
                type, values));
    }

    @Override
    protected JPanel createStatusPanel() {

        // Reuses the base panel and switches it to a 1 by 1 grid; with the fixed row count of one,
        // GridLayout lays the three added panels out as three side-by-side columns.
        JPanel main = super.createStatusPanel();
        main.setLayout(new GridLayout(1, 1));
        ((JPanel) main.getComponent(0)).setLayout(new GridLayout(3, 1));

        // wybor typu operatora
        JRadioButton allRadio = new JRadioButton(allOperatorsLabel);
        allRadio.setMnemonic(KeyEvent.VK_S);
        allRadio.setActionCommand(allOperatorsLabel);
        // Pre-selection follows the committed type, which is all operators by default.
        allRadio.setSelected(operatorTypeFilter.equals(allOperatorsLabel));

        JRadioButton cashiersRadio = new JRadioButton(cashiersLabel);
        cashiersRadio.setMnemonic(KeyEvent.VK_K);
        cashiersRadio.setActionCommand(cashiersLabel);
        cashiersRadio.setSelected(operatorTypeFilter.equals(cashiersLabel));

        JRadioButton supervisorsRadio = new JRadioButton(supervisorsLabel);
        supervisorsRadio.setMnemonic(KeyEvent.VK_N);
        supervisorsRadio.setActionCommand(supervisorsLabel);
        supervisorsRadio.setSelected(operatorTypeFilter.equals(supervisorsLabel));

        // The type radios share one listener that only rebuilds the table; the chosen type is
        // committed in applySelection.
        FilterListener2 filterListener = new FilterListener2(this);
        allRadio.addActionListener(filterListener);
        cashiersRadio.addActionListener(filterListener);
        supervisorsRadio.addActionListener(filterListener);

        operatorTypeGroup = new ButtonGroup();
        operatorTypeGroup.add(allRadio);
        operatorTypeGroup.add(cashiersRadio);
        operatorTypeGroup.add(supervisorsRadio);

        // rozkladanie komponentow
        JPanel panel = new JPanel(new GridLayout(3, 1));
        panel.setBorder(BorderFactory.createTitledBorder(ReportMessages.getInstance().getString("TVEOperatorSelectionList.Typ")));
        panel.add(allRadio);
        panel.add(cashiersRadio);
        panel.add(supervisorsRadio);
        main.add(panel);

        // dodawanie warunkow
        addConditionsButton = parent.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        // Binding to keyboardPanel requires createKeyboard to have run, which addListener ensures.
        addConditionsButton.bindKeys(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.ADD_CONDITIONS.getKeyCode(), keyboardPanel, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.ADD_CONDITIONS.getModifiers());
        addConditionsButton.setText(ReportMessages.getInstance().getString("TVEOperatorSelectionList.Dodaj_warunki"));
        // Opens smart search and, if it is confirmed, stores its conditions.
        addConditionsButton.addActionListener(new AddConditionsListener2(this));

        // bez warunkow
        skipConditionsButton = parent.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        skipConditionsButton.bindKeys(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.SKIP_CONDITIONS.getKeyCode(), keyboardPanel, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.SKIP_CONDITIONS.getModifiers());
        skipConditionsButton.setText(ReportMessages.getInstance().getString("TVEOperatorSelectionList.Pomin_warunki"));
        // Clears the conditions and resets the operator to OR.
        skipConditionsButton.addActionListener(new SkipConditionsListener2(this));

        // rozkladanie
        JPanel findPanel = new JPanel(new GridLayout(3, 1));
        findPanel.setBorder(BorderFactory.createTitledBorder(ReportMessages.getInstance().getString("TVEOperatorSelectionList.Wyszukiwanie")));
        findPanel.add(addConditionsButton);
        findPanel.add(skipConditionsButton);
        main.add(findPanel);

        // tryb tylko do odczytu
        if (readOnly) {

            // The container and every control are disabled one by one, as in the base panel.
            panel.setEnabled(false);
            allRadio.setEnabled(false);
            cashiersRadio.setEnabled(false);
            supervisorsRadio.setEnabled(false);
            findPanel.setEnabled(false);
            addConditionsButton.setEnabled(false);
            skipConditionsButton.setEnabled(false);
        }

        return main;
    }

    /**
     * Code of the confirmed operator type filter, in the order of its radio buttons: 0 all
     * operators, 1 cashiers only, 2 supervisors only. FormEditor stores it as a cashier panel's value.
     */
    public int getCode() {
        // Only the committed filter counts, so changing radios without confirming leaves the code
        // unchanged. Example: confirming with cashiers selected returns 1.
        if (cashiersLabel.equals(operatorTypeFilter)) {
            return 1;
        }
        if (supervisorsLabel.equals(operatorTypeFilter)) {
            return 2;
        }
        return 0;
    }

    @Override
    protected void applySelection() {

        // Commits the base selection first, then the type; both radio groups must have a
        // selection.
        super.applySelection();
        operatorTypeFilter = operatorTypeGroup.getSelection().getActionCommand();
    }
}
