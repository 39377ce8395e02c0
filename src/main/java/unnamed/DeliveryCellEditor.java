/*
 * Table cell editor for delivery lines that does no inline editing. Asking for an editor component
 * opens the product editor for the row's product as a tab of the session window. Afterwards the
 * product is recorded as accepted when its record has an IsPending field set to false. The view
 * row is mapped to the document's line index before any lookup. Each checked failure in that
 * sequence is printed and swallowed, and getCellEditorValue reports whatever string the choice
 * model last stored.
 */
package unnamed;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;

public class DeliveryCellEditor extends AbstractCellEditor implements TableCellEditor  {

    /**
     * Written by DeliveryChoiceModel.isSelectable: an empty string for index 0, otherwise the
     * entry of items at the chosen index. It starts out empty.
     */
    String value;

    private SelectableItems choices;
    /**
     * Entries offered through the choice model; isSelectable never reads slot 0, because index 0
     * means no selection.
     */
    String[] items;
    final DeliveryVisualEditor owner;


    /**
    * Konstruktor
     */
    public DeliveryCellEditor(final DeliveryVisualEditor visualEditor) {
        super();
        owner = visualEditor;

        // The choice model keeps a reference to this editor, writing value and reading items
        // directly.
        choices = new DeliveryChoiceModel(this, owner);

        value = "";
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column)
    {
        // Two-step mapping: the table row goes through the editor's data model and then through
        // the document's line list, and the result is the index used for every product lookup
        // below.
        final int originalRow = owner.getDocument().getLineItems().getRowIndex(owner.dataModel.getRowIndex(row));
        try {
            if (false) {
                throw (ShiftException) null;
            }
            if (false) {
                throw (DataException) null;
            }

            WindowHandle tly = null;
            // The product's record is loaded here for the runner. The same record is fetched a
            // second time after the tab is shown, so the pending check below does not reuse this
            // earlier object.
            Receipt14 p = ComponentFactory4.createRunnerFromData(
                    MainApplication.getDatabase().getDevice().
                    getRecord(owner.getDocument().getLineItems().getProduct
                            (originalRow).
                            getProductId()),
                    PosServices.createItemProvider(),
                    PosServices.createPosProvider(),
                    MainApplication.getLogger());

            // Builds the sale processor the product editor works against, wired to the runner
            // above and to the database's device, product table, cash drawer and scale.
            Sale sale = ComponentFactory4.createProcessor(p,
                    PosServices.createStoreWriter(MainApplication.getDatabase().getDevice()),
                    ((DocumentService) MainApplication.getDatabase()).getProductTable(),
                    PosServices.createItemProvider(),
                    PosServices.createPosProvider(),
                    PosServices.createSalesEngine(),
                    PosServices.createDocumentBuilder(MainApplication.getDatabase().getCashDrawer()),
                    PosServices.createReportBuilder(MainApplication.getDatabase().getScale()),
                    PosServices.createCashierSource(),
                    MainApplication.getLogger(), MainApplication.getDisplayManager());

            // The seventh argument is the negation of the session's read-only product list
            // setting; the editor is created for the session window held by the owner.
            tly = ComponentFactory5.
                    createProductEditor(owner.session, true, sale,
                            ApplicationContext.getInstance().createItemList(),
                            MainApplication.getPrinterHost(),
                            ApplicationContext.getInstance().createNullDataProvider(),
                            !MainApplication.getSessionManager().isReadOnlyListProduct(),
                            MainApplication.isGastronomyOrLicensed(),
                            null,
                            false);

            final PosWindow parent = owner.session;
            // The editor is opened as a modal dialog of the document's window; it closes before the
            // pending check below.
            parent.showTab(tly,true);
 
            FieldAccessor w = MainApplication.getDatabase().getDevice().
                    getRecord(owner.getDocument().getLineItems().getProduct
                            (originalRow).
                            getProductId());
            // Records with no IsPending field, or with it set to true, add nothing. Otherwise the
            // product id is added in string form once for every time the editor is opened on it.
            if (w.hasField("IsPending") && !w.getBoolean("IsPending")) {
                owner.acceptedProducts.add(owner.getDocument().getLineItems().getProduct
                            (originalRow).
                            getProductId().toString());
            }
        }
    catch (CategoryException ex) {
        ex.printStackTrace();
    } catch (ShiftException ex) {
        ex.printStackTrace();
    } catch (MessageException ex) {
        ex.printStackTrace();
    }catch (DocumentException ex) {
        ex.printStackTrace();
    } catch (DataException ex) {
        ex.printStackTrace();
    } catch (AmbiguousCodeException ex) {
        ex.printStackTrace();
    } catch (ProductSaveException ex) {
        ex.printStackTrace();
    }
        // JTable treats a null component as a failed edit and removes the editor, so the cell
        // never enters edit mode; the work is done by the tab opened above.
        return null;

    }


    /**
     * Returning false keeps the click that starts editing from changing the table's row selection.
     */
    @Override
    public boolean shouldSelectCell(EventObject anEvent)
    {
        return false;
    }

    @Override
    public boolean stopCellEditing() {
            // Reports success regardless of the base class's result.
            super.stopCellEditing();
    return true;
    }

}
