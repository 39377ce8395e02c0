/*
 * Covers three things: saving a supplier through the customer editor, the bank account table's
 * columns, and the account editor's refusal of a second default account. Collaborators are proxies
 * that answer named methods with given values and everything else with false or null. Both account
 * tests build the same panel over a customer with one default account. The editor test fills the
 * editor's fields by hand before it calls save.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * A supplier that is not a retail customer is saved without its card list ever being read: the
 * record is written and the editor reports the change. The customer form's bank accounts: the
 * table shows each account under its headers, and a second default account is refused.
 */
class CustomerEditorSaveTest {

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Object... answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> {
            for (int i = 0; i < answers.length; i += 2) {
                if (answers[i].equals(m.getName())) {
                    return answers[i + 1];
                }
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    @Test
    void supplierIsSavedWithoutCardList() throws Exception {
        // Only the name and the supplier flag are answered, and every other getter returns null or
        // false.
        CustomerEditor editor = new CustomerEditor(stub(Customer2.class, "getName", "Hurtownia", "isSupplier", true),
                stub(ProductCatalog4.class), stub(FieldGroup.class));
        editor.save();
        // isModified turning true shows the save went through.
        assertTrue(editor.isModified());
    }

    /** A customer with one account, 11111 at PKO BP, "Firmowe", on the VAT list, default, EUR. */
    private static CustomerPanel panelWithDefaultAccount() {
        CustomerData customer = new CustomerData();
        BankAccount2 account = new BankAccount2("11111", "PKO BP");
        account.setDescription("Firmowe");
        // The VAT report and default flags are both 1, and the table shows each of them as TAK.
        account.setVatReport(1);
        account.setDefaultFlag(1);
        account.setCurrency("EUR");
        customer.addBankAccount(account);
        BankAccountList accounts = new BankAccountList(customer);
        // getNip answers with an empty string and getRecords with a record set proxy. The settings
        // give getMaxCards as 0.
        CustomerInfo client = stub(CustomerInfo.class, "getBankAccounts", accounts, "getRecords", stub(RecordSet.class),
                "getNip", "");
        return new CustomerPanel(stub(PosWindow.class), client, false, stub(CustomerPanelSettings.class, "getMaxCards", 0),
                null, null, false, false, false, null, false, false, null, null);
    }

    @Test
    void bankAccountTableShowsEachValueUnderItsHeader() {
        BankAccountTableModel2 model = new BankAccountTableModel2(panelWithDefaultAccount());
        assertEquals(1, model.getRowCount());
        String[] row = new String[model.getColumnCount()];
        // Every cell of the single row is cast to String.
        for (int column = 0; column < row.length; column++) {
            row[column] = (String) model.getValueAt(0, column);
        }
        // The columns are number, bank, description, VAT flag, default flag and currency.
        assertEquals(Arrays.asList("11111", "PKO BP", "Firmowe", "TAK", "TAK", "EUR"), Arrays.asList(row));
    }

    @Test
    void secondDefaultBankAccountIsRefused() throws Exception {
        CustomerPanel panel = panelWithDefaultAccount();
        ArrayList<Object> errors = new ArrayList<>();
        // Collects the second argument of each showError call so the test can compare the error
        // texts.
        PosWindow window = (PosWindow) Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class},
                (p, m, a) -> {
                    if (m.getName().equals("showError")) {
                        errors.add(a[1]);
                    }
                    return null;
                });
        // NEW mode on the panel's own account list, so a saved account would raise the count above
        // one.
        BankAccountEditor editor = new BankAccountEditor(panel, window, panel.client.getBankAccounts(), EditMode3.NEW, false, null);
        // The form fields are replaced with plain components. A filled JComboBox selects its first
        // item, so defaultCombo reads TAK and the new account also asks to be default.
        editor.accountNumberField = new JTextField("22222");
        editor.descriptionField = new JTextField();
        editor.bankCombo = new JComboBox();
        editor.vatCombo = new JComboBox(new String[] {"TAK", "NIE"});
        editor.defaultCombo = new JComboBox(new String[] {"TAK", "NIE"});
        editor.currencyCombo = new JComboBox(new String[] {"PLN"});
        editor.currencies = stub(IndexedSelector.class, "getSource", new StringArray(new String[] {"PLN"}));
        // The private choice lists are set through reflection in the same TAK, NIE order as the
        // combos.
        for (String choices : new String[] {"defaultChoices", "vatChoices"}) {
            Field field = BankAccountEditor.class.getDeclaredField(choices);
            field.setAccessible(true);
            field.set(editor, new ArrayList<>(Arrays.asList("TAK", "NIE")));
        }
        // The save must be refused: the list keeps its one account and exactly one error is shown.
        editor.save();
        assertEquals(1, panel.client.getBankAccounts().getCount());
        assertEquals(Arrays.asList("Kontrahent posiada inne konto domyslne"), errors);
    }
}
