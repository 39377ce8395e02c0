/*
 * Builds the catalogue of operation kinds for products, assortments, categories and sets, kept in
 * a static list shared by all instances. registerOperations clears the list, creates each of the
 * eleven entries with MonitoringFactory.createLinkedObject and appends it in field order. The
 * constructor reruns that registration, getModules copies the list to an array and setModules
 * appends items of type OperationType. AssortmentEditorPanel.save records addAssortment through
 * its MonitoringBuilder.
 */
package unnamed;

import java.util.ArrayList;

public class OperationTypeRegistry implements ModuleListAccessor {

    /**
     * Null until the first registration and reassigned on each one, so earlier references keep the
     * old objects.
     */
    public static MonitoringObject editProduct;
    public static MonitoringObject addProduct;
    public static MonitoringObject deleteProduct;
    public static MonitoringObject editAssortment;
    public static MonitoringObject addAssortment;
    public static MonitoringObject deleteAssortment;
    public static MonitoringObject editCategory;
    public static MonitoringObject addCategory;
    public static MonitoringObject deleteCategory;
    public static MonitoringObject addSet;
    public static MonitoringObject editSet;
    /**
     * Shared list; each constructor call refills it with the full set.
     */
    static ArrayList registry = new ArrayList();

    public OperationTypeRegistry() {
        OperationTypeRegistry.registerOperations();
    }

    static void registerOperations() {
        // Clearing first drops entries added by setModules and stops repeated construction from
        // duplicating the eleven built-in entries.
        OperationTypeRegistry.registry.clear();
        // One MonitorTexts instance supplies the towar value to the six product and assortment
        // entries and the lists value to the five category and set entries.
        MonitorTexts texts = new MonitorTexts();

        // Arguments are a number, a fixed label, a group label ("Towar" here, "Wykazy" for the
        // last five), the localized text, the matching MonitorTexts value and null.
        editProduct = MonitoringFactory.createLinkedObject(31001, "Edycja towaru", "Towar", ProductMessages.getInstance().getString("TVEProductFactory.Edycja_towaru"), texts.towar, null);
        OperationTypeRegistry.registry.add(editProduct);

        addProduct = MonitoringFactory.createLinkedObject(31002, "Dodanie towaru", "Towar", ProductMessages.getInstance().getString("TVEProductFactory.Dodanie_towaru"), texts.towar, null);
        OperationTypeRegistry.registry.add(addProduct);

        deleteProduct = MonitoringFactory.createLinkedObject(31003, "Usunięcie towaru", "Towar", ProductMessages.getInstance().getString("TVEProductFactory.Usuniecie_towaru"), texts.towar, null);
        OperationTypeRegistry.registry.add(deleteProduct);

        editAssortment = MonitoringFactory.createLinkedObject(31004, "Edycja asortymentu", "Towar", ProductMessages.getInstance().getString("TVEProductFactory.Edycja_asortymentu"), texts.towar, null);
        OperationTypeRegistry.registry.add(editAssortment);

        addAssortment = MonitoringFactory.createLinkedObject(31005, "Dodanie asortymentu", "Towar", ProductMessages.getInstance().getString("TVEProductFactory.Dodanie_asortymentu"), texts.towar, null);
        OperationTypeRegistry.registry.add(addAssortment);

        deleteAssortment = MonitoringFactory.createLinkedObject(31006, "Usunięcie asortymentu", "Towar", ProductMessages.getInstance().getString("TVEProductFactory.Usuniecie_asortymentu"), texts.towar, null);
        OperationTypeRegistry.registry.add(deleteAssortment);

        editCategory = MonitoringFactory.createLinkedObject(31007, "Edycja kategorii", "Wykazy", ProductMessages.getInstance().getString("TVEProductFactory.Edycja_kategorii"), texts.lists, null);
        OperationTypeRegistry.registry.add(editCategory);

        addCategory = MonitoringFactory.createLinkedObject(31008, "Dodanie kategorii", "Wykazy", ProductMessages.getInstance().getString("TVEProductFactory.Dodanie_kategorii"), texts.lists, null);
        OperationTypeRegistry.registry.add(addCategory);

        deleteCategory = MonitoringFactory.createLinkedObject(31009, "Usunięcie kategorii", "Wykazy", ProductMessages.getInstance().getString("TVEProductFactory.Usuniecie_kategorii"), texts.lists, null);
        OperationTypeRegistry.registry.add(deleteCategory);

        addSet = MonitoringFactory.createLinkedObject(31010, "Dodanie zestawu", "Wykazy", ProductMessages.getInstance().getString("TVEProductFactory.Dodanie_zestawu"), texts.lists, null);
        OperationTypeRegistry.registry.add(addSet);

        editSet = MonitoringFactory.createLinkedObject(31011, "Edycja zestawu", "Wykazy", ProductMessages.getInstance().getString("TVEProductFactory.Edycja_zestawu"), texts.lists, null);
        OperationTypeRegistry.registry.add(editSet);
    }

    @Override
    public MonitoringObject[] getModules() {
        // Returns a fresh array in registration order, empty when the list is empty.
        return (MonitoringObject[]) OperationTypeRegistry.registry.toArray(new MonitoringObject[OperationTypeRegistry.registry.size()]);
    }

    @Override
    public void setModules(MonitoringObject[] moduleList) {
        // Only OperationType items are appended, after the built-in entries and without any
        // duplicate check.
        for (MonitoringObject item : moduleList) {
            if (item.getType() == ObjectType.OperationType) {
                OperationTypeRegistry.registry.add(item);
            }
        }
    }
}
