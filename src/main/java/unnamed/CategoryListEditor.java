/*
 * Manages a catalog of categories for a list UI: opening editors for existing or new entries,
 * removing entries and giving names and labels by row. Edits and removals are refused when
 * isReadOnly or isCategoryLocked says so. Failures from the catalog are logged and rethrown as
 * RecordException with localized messages. The modified flag is set after a removal and cleared by
 * the editors it creates.
 */
package unnamed;

import java.util.logging.Level;

class CategoryListEditor
    implements BarcodeFormatStore2
{
  CurrencyCatalog list;
  boolean modified;
  Logger2 logger;
  CategoryListEditor(CurrencyCatalog aProductsList, Logger2 alogger)
      throws RecordException
  {
    list = null;
    modified = false;
    logger = null;
    // A null catalog is refused at construction, so later calls can use list without checking it.
    if (aProductsList == null)
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.IProductManager_nie_moze_byc_null"));
    list = aProductsList;
    logger = alogger;
  }

  @Override
  public BarcodeFormatList getFormat(int anIndex, boolean aCheckIfCanBeLaunched)
      throws RecordException, BarcodeUiException
  {
    // The read-only and locked checks run only when the caller asks for them, and before the range
    // check.
    if (aCheckIfCanBeLaunched)
    {
      if (isReadOnly())
        throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Lista_kategorii_nie_moze_byc_modyfikowana"));
      if (isCategoryLocked(anIndex))
        throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Ta_kategoria_nie_moze_byc_modyfikowana"));
    }
    // Valid rows run from 0 to size() - 1.
    if (anIndex >= 0 && anIndex < list.size())
      try
      {
        return new CategoryIndexEditor(this, anIndex);
      }
      catch (RecordException recordexception)
      {
        logger.log(Level.INFO, "", recordexception);
        // Wraps the failure from CategoryIndexEditor in a read-error message, keeping the original
        // as cause.
        throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Blad_podczas_odczytu_kategorii"), "", recordexception);
      }
    else
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Zadna_kategoria_nie_zostala_wybrana"));
  }

  @Override
  public void removeFormat(int anIndex)
      throws RecordException
  {
    // Removal always applies the read-only and lock checks, unlike getFormat.
    if (isReadOnly())
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Lista_kategorii_nie_moze_byc_modyfikowana"));
    if (isCategoryLocked(anIndex))
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Ta_kategoria_nie_moze_byc_modyfikowana"));
    if (anIndex >= 0 && anIndex < list.size())
      try
      {
        list.removeItem(list.getRecord(anIndex));
        // Set only after removeItem returns normally.
        modified = true;
        return;
      }
      catch (Exception exception)
      {
        logger.log(Level.INFO, "", exception);
        throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Blad_podczas_usuwania_kategorii"), "", exception);
      }
    else
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Zadna_kategoria_nie_zostala_wybrana"));
  }

  @Override
  public String getTitle(int anIndex)
      throws RecordException
  {
    BarcodeFormatDefinition category;
    try
    {
      // Any exception from looking up the identifier or the category is logged and turned into a
      // RecordException.
      category = list.findItem(list.getRecord(anIndex));
    }
    catch (Exception exception)
    {
      logger.log(Level.INFO, "", exception);
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Blad_odczytu_nazwy_kategorii"), "", exception);
    }
    return new String(category.getName());
  }

  @Override
  public BarcodeFormatList getCurrentFormat()
      throws RecordException
  {
    if (isReadOnly())
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryListEditor.Lista_kategorii_nie_moze_byc_modyfikowana"));
    // The returned editor works on a new empty category; saving it adds that category to the
    // catalog.
    return new NewCategoryEditor(this);
  }

  public boolean isCategoryLocked(int rowIndex)
  {
    return list.isDefault(rowIndex);
  }

  @Override
  public boolean hasChanges()
  {
    return list.isChanged();
  }

  @Override
  public void save()
  {
    list.clear();
  }

  @Override
  public boolean isReadOnly()
  {
    return list.isEmpty();
  }

  @Override
  public void addCallback(ChangeCallback alistener)
  {
    list.addListener(alistener);
  }

  @Override
  public int count()
  {
    return list.size();
  }

  @Override
  public String getName(int anIndex)
  {
    try
    {
      if (false)
        throw new RecordException("");
      // Errors are printed and an empty string is returned, so table rendering keeps going.
      return list.getName(anIndex);
    }
    catch (BarcodeUiException recordexception)
    {
      recordexception.printStackTrace();
    }
    return "";
  }

  @Override
  public String getLabel(int anIndex)
  {
    try
    {
      if (false)
        throw new RecordException("");
      // The catalog's code is shown as a decimal string, e.g. 7 gives "7"; on RecordException an
      // empty string is returned.
      return Integer.toString(list.getCode(anIndex));
    }
    catch (RecordException recordexception)
    {
      return "";
    }
  }

  @Override
  public Value2 getId(int anIndex)
      throws RecordException, BarcodeUiException
  {
    return list.getRecord(anIndex);
  }
}
