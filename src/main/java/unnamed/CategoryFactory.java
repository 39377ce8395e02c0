/*
 * Offers static constructors, so callers work with the category interfaces rather than the
 * concrete classes. Editors built by createEditor save through a CategoryListAdapter, which adds
 * the category to the given catalog. createEditorWithoutSaver builds an editor that does not store
 * anything. The other methods wire collections, buffers and table models together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import javax.swing.table.TableModel;

public class CategoryFactory
{
  public static BarcodeFormatList createEditor(BarcodeFormatDefinition aCategory, CurrencyCatalog aProductsList)
  {
    // The editor's saver adds the category to aProductsList when save is called.
    return new CategoryEditor(aCategory, new CategoryListAdapter(aProductsList));
  }

  public static BarcodeFormatDefinition createCategory(FieldAccessor aRecord)
      throws BarcodeFormatException2, DataException
  {
    // Builds a category from a record, including its nested values; data errors come out as
    // BarcodeFormatException2.
    return new Category4(aRecord);
  }

  public static BarcodeFormatList createEditorWithoutSaver(BarcodeFormatDefinition aCategory)
  {
    return new CategoryEditor(aCategory);
  }

  public static BarcodeFormatStore2 createListEditor(CurrencyCatalog aProductsList, Logger2 aLogger)
      throws RecordException
  {
    return new CategoryListEditor(aProductsList, aLogger);
  }

  public static CurrencyListView createDecorator(CurrencyListView aModel)
  {
    return new DelegatingEditor(aModel);
  }

  public static TableModel createTableModel(CurrencyListView amodel)
  {
    return new CategoryTableModel2(amodel);
  }

  public static BarcodeFormatCollection2 createCategoryManager(Logger2 alogger, ExecutorService aexecutor)
  {
    // The executor is used later by loadAsync; passing null makes loading do nothing.
    return new CategoryCollection(alogger, aexecutor);
  }

  public static CurrencyListView createCategoryBuffer(BarcodeFormatCollection2 anCategoryManager, boolean aCurrent)
  {
    return new CategoryTableModel(anCategoryManager, aCurrent);
  }

  public static CurrencyReader3 createCategoryListModel(ArrayList aCategoryList)
  {
    return new IndexedValueList(aCategoryList);
  }

  public static TableModel createListTableModel(CurrencyReader3 anListModel)
  {
    return new CategoryValueTableModel(anListModel);
  }
}
