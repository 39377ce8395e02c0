/*
 * Keeps one list of open orders shared by the whole process and folds each incoming document into
 * it. processDocument first rebuilds the document from its print data. It then looks up the cached
 * order whose isPaidBy accepts the document's currency, and adds, merges or drops cached orders
 * depending on the document's state and flags. Finally it rewrites orders.xml from the whole list
 * through saveToFile. The orders list, basePath and returnCopy are static, so every instance reads
 * and changes the same state.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class OrderCache {

    /**
     * Directory prefix for every file written by saveToFile; it is read on each save, not copied
     * at construction.
     */
    public static String basePath = null;

    // statyczna lista obiektów co sprawia że mamy do niej dostęp bez tworzenia
    // obiektu klasy
    public static ArrayList orders = new ArrayList();

    private ArrayList pendingItems = new ArrayList();

    /**
     * When true, processDocument returns the merged document rather than the cached source order
     * it updated.
     */
    public static boolean returnCopy = false;

    /**
     * Converter handed to UdrXmlConverter.writePacket on each save.
     */
    ValueConverter writer = UdrXmlConverter.createConverter();

    /**
     * Writes the print data of every entry of ordersIn, each of which must be a Document2, as one
     * packet under the table "data". IOException and DataException are printed and not passed to
     * the caller.
     */
    public void saveToFile(String fileName, ArrayList ordersIn) {
        File file = new File(StringUtils.toDirectoryPath(basePath) + fileName);

    	// The old file is removed first because the stream below opens in append mode; without
    	// this the new packet would follow the previous content.
    	if(file.exists())
    		file.delete();


        try {
            StructValue result = new StructValue(DataType4.STRUCT);

            for (int i = 0; i < ordersIn.size(); i++) {
            	result.add(((Document2) ordersIn.get(i)).getPrintData());
            }

            FieldStruct wrapper = new FieldStruct();

            wrapper.setTable("data", result);

            // the cache folder (kitchenOrders of the working folder) is made at the first order
            file.getParentFile().mkdirs();
            file.createNewFile();

            // Append mode with true; the file was just deleted and recreated, so the packet lands
            // in an empty file.
            FileOutputStream out = new FileOutputStream(file, true);

            try {
                UdrXmlConverter.writePacket(wrapper, writer, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    out.close();
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (DataException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns null if the print data cannot be turned into a document, in which case nothing is
     * saved. Otherwise the returned value depends on the branch: the new document, the merged or
     * cached order, or null. orders.xml is rewritten before returning on every other path, even
     * when the list did not change.
     */
    public Document2 processDocument(Document2 baseDocument) throws DataException, ValidationException {
        Document2 result = null;
        Document2 modifyingOrder = null;

        try {
            modifyingOrder = DocumentFactory.createDocument(baseDocument.getPrintData());
        } catch (DataException e) {
            e.printStackTrace();
            return null;
        }

        int index = findIndex(modifyingOrder);

        // Jeśli zamówienia nie ma na liście, wykonujemy:
        if (index < 0 || index >= orders.size()) {
 
            // A document with no cached match is kept only if it is neither DOC_WRITE_NORMAL nor
            // DOC_CANCELED. A DOC_WRITE_NORMAL one is still returned, while a canceled one gives
            // null.
            if ((modifyingOrder.getState() != DocumentState.DOC_WRITE_NORMAL)&&(modifyingOrder.getState() != DocumentState.DOC_CANCELED)) {
                // Dodanie modyfikowanego zamówienia do listy wszystkich (paragony).
                orders.add(modifyingOrder);
            }

            if (modifyingOrder.getState() != DocumentState.DOC_CANCELED) {
                result = modifyingOrder;
            }
        } else {
            // The customer name is compared with the cached order's, and the returned flag records
            // whether the cached one was replaced.
            modifyingOrder.setReturned(updateTable(baseDocument.getCustomerName(), index));

            // For a closed document the cached order is the merge receiver. The cached order stays
            // in the list unless it no longer holds any live item.
            if (modifyingOrder.isClosed()) {
                Document2 srcOrder = (Document2) orders.get(index);

                srcOrder.setReturned(modifyingOrder.isOpen());
                srcOrder.setPaid(modifyingOrder.isPaid());

                srcOrder.canAccept(modifyingOrder);

                Document2 mergedOrder = srcOrder.merge(modifyingOrder);

                mergedOrder.setReturned(modifyingOrder.isOpen());
                mergedOrder.setPaid(modifyingOrder.isPaid());

                srcOrder.addDocument(modifyingOrder);

                // The cached order is removed when no item is both not discounted and priced above
                // zero. For example, an order whose items are one storno line and one line with
                // price 0 leaves the list. For OrderItem, getPrice returns its quantity. The check
                // runs after merge and addDocument.
                boolean remove = true;

                for (int i = 0; i < srcOrder.getItemCount(); i++) {
                    Item item = srcOrder.getItem(i);

                    if (!item.isDiscounted()
                            && item.getPrice().compareTo(TNumbersFactory.ZERO) > 0) {
                        remove = false;
                        break;
                    }
                }

                if (remove) {
                    orders.remove(index);
                }

                result = returnCopy ? mergedOrder : srcOrder;
            } else {
                // A DOC_WRITE_NORMAL document drops the cached order after this branch, whether or
                // not the merge below runs.
                boolean remove = modifyingOrder.getState() == DocumentState.DOC_WRITE_NORMAL;

                // The merge runs when the cached order refuses the document or the document is
                // open. Here the incoming document is the merge receiver, the reverse of the
                // closed branch.
                if (!((Document2) orders.get(index)).canAccept(modifyingOrder)
                        || modifyingOrder.isOpen()) {
                    Document2 srcOrder = (Document2) orders.get(index);

                    srcOrder.setReturned(modifyingOrder.isOpen());
                    srcOrder.setPaid(modifyingOrder.isPaid());

                    Document2 mergedOrder = modifyingOrder.merge(srcOrder);

                    mergedOrder.setReturned(modifyingOrder.isOpen());
                    mergedOrder.setPaid(modifyingOrder.isPaid());

                    // The document takes the cached order's size and date before being added to
                    // it.
                    modifyingOrder.setSize(srcOrder.getSize());
                    modifyingOrder.setDate(srcOrder.getDate());

                    srcOrder.addDocument(modifyingOrder);

                    // An unfinished document leaves result null on this branch.
                    if (modifyingOrder.isFinished()) {
                        result = returnCopy ? mergedOrder : srcOrder;
                    }
                }

                if (remove) {
                    orders.remove(index);
                }
            }
        }

        saveToFile("orders.xml", orders);

        return result;
    }

    /**
     * Linear scan returning the first cached order that isPaidBy the given order's currency, or -1
     * when the list is empty or none matches.
     */
    private int findIndex(Document2 order) {
        int result = -1;

        for (int i = 0; i < orders.size(); i++) {
            if (((Document2) orders.get(i)).isPaidBy(order.getCurrency())) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * When the cached order's customer name is non-null and differs from the given one, the new
     * name is stored through setComment and true is returned. For example, a cached name "Table 3"
     * with an incoming "Table 5" gives true. A null cached name or an index past the list end
     * gives false with no change.
     */
    private boolean updateTable(String customerName, int index) {
        boolean result = false;

        if (orders.size() > index) {
            String oldCustomerName = ((Document2) orders.get(index)).getCustomerName();

            if (oldCustomerName != null && !oldCustomerName.equals(customerName)) {
                ((Document2) orders.get(index)).setComment(customerName);
                result = true;
            }
        }

        return result;
    }
}
