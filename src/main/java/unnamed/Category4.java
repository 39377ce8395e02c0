/*
 * Represents one category: an identifier, a name, an optional image, read-only and deleted flags,
 * and an ordered list of values. A category is either created empty with a fresh identifier or
 * built from a FieldAccessor record that includes a nested "CategoryValues" table. getPattern
 * writes a record under the same field names the record constructor reads. setPattern takes one
 * back in, updating the stored values by position. copy clones the value list, so the copy can be
 * edited on its own.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.logging.Level;

class Category4 implements BarcodeFormatDefinition
{
  private Value2 categoryId;
  private String name;
  private BufferedImage image;
  private ArrayList values;
  private boolean deleted;
  private boolean readOnly;
  private Logger2 logger;
  /**
   * Creates an empty category with a newly generated identifier; the logger given here is passed
   * on to values added later.
   */
  Category4(Logger2 aLogger)
  {
    categoryId = null;
    name = "";
    image = null;
    values = new ArrayList();
    deleted = false;
    readOnly = false;
    logger = null;
    categoryId = DataUtils.newIdentifier();
    deleted = false;
    logger = aLogger;
  }

  Category4(FieldAccessor aRecord) throws BarcodeFormatException2, DataException
  {
    categoryId = null;
    name = "";
    image = null;
    values = new ArrayList();
    deleted = false;
    readOnly = false;
    logger = null;
    try
    {
      // The identifier may come as a native identifier or as a number; a number is converted
      // through UdrIdFactoryProvider.
      if (aRecord.getType("CategoryId") == DataType4.IDENTIFIER)
        categoryId = aRecord.getValue("CategoryId");
      else
        categoryId = UdrIdFactoryProvider.create().intId(aRecord.getBigDecimal("CategoryId").intValue());
      // The deleted flag is read from IsDeleted when hasValue reports true for it, otherwise as the
      // inverse of isActive.
      if (aRecord.hasValue("IsDeleted"))
        deleted = aRecord.getBoolean("IsDeleted");
      else
        deleted = !aRecord.getBoolean("isActive");
      if (aRecord.hasValue("IsReadOnly"))
        readOnly = aRecord.getBoolean("IsReadOnly");
      else
        readOnly = false;
      // Each row of the nested table becomes a CategoryValue that keeps a reference to this
      // category, in table order.
      name = aRecord.getString("Name");
      ValueList3 list = aRecord.getTable("CategoryValues");
      for (int i = 0; i < list.size(); i++)
      {
        FieldAccessor record1 = (FieldAccessor)list.getItem(i);
        values.add(new CategoryValue(record1, this));
      }

    }
    catch (DataException2 exception)
    {
      // Any data error is printed and then rethrown as BarcodeFormatException2, so no partly built
      // category is returned.
      exception.printStackTrace();
      // no logger is available when building from a record
      if (logger != null)
        logger.log(Level.INFO, "", exception);
      throw new BarcodeFormatException2("B\u0142\u0105d podczas tworzenia kategorii", exception);
    }
  }

  @Override
  public String getName()
  {
    return new String(name);
  }

  @Override
  public void setName(String aName)
  {
    name = aName;
  }

  @Override
  public boolean isDefault()
  {
    if (image == null)
      return false;
    else
      return true;
  }

  @Override
  public BufferedImage getImage()
  {
    return image;
  }

  @Override
  public void setImage(BufferedImage anImage)
  {
    image = anImage;
  }

  @Override
  public int getIndex()
  {
    // Returns the number of values, which callers use as the upper bound for getValue.
    return values.size();
  }

  @Override
  public CurrencyItem getValue(int anIndex)
  {
    return (CurrencyItem)values.get(anIndex);
  }

  @Override
  public void addValue(String aName, BufferedImage anImage)
  {
    // The new value is appended at the end, so it appears last in index order.
    CategoryValue categoryvalue = new CategoryValue(this, aName, anImage, logger);
    values.add(categoryvalue);
  }

  @Override
  public void removeValue(CurrencyItem anItem)
  {
    values.remove(anItem);
  }

  @Override
  public void moveUp(CurrencyItem anItem)
  {
    // Finds the value whose name matches anItem's ignoring case and moves it one place earlier;
    // e.g. in [A, B, C] moving C removes it and reinserts at index 1, giving [A, C, B]. A match at
    // index 0 is skipped, so the first item stays put.
    for (int i = 0; i < values.size(); i++)
    {
      if (((CurrencyItem)values.get(i)).getName().compareToIgnoreCase(anItem.getName()) != 0 || i <= 0)
        continue;
      values.remove(anItem);
      values.add(i - 1,anItem);
      break;
    }

  }

  @Override
  public void moveDown(CurrencyItem anItem)
  {
    for (int i = 0; i < values.size(); i++)
    {
      // Mirror of moveUp: a match at the last index is skipped; in [A, B, C] moving A gives [B, A,
      // C].
      if (((CurrencyItem)values.get(i)).getName().compareToIgnoreCase(anItem.getName()) != 0 || i >= values.size() - 1)
        continue;
      values.remove(anItem);
      values.add(i + 1,anItem);
      break;
    }

  }

  @Override
  public Value2 getFormat()
  {
    // Returns a copy, so callers cannot change this category's identifier through the result.
    return categoryId.copy();
  }

  @Override
  public boolean isEnabled()
  {
    return deleted;
  }

  @Override
  public BarcodeFormatDefinition copy(boolean flag)
  {
    // The new category starts with its own freshly generated identifier; only when flag is true is
    // it replaced by a copy of this one, making the copy refer to the same category.
    Category4 category4 = new Category4(logger);
    category4.deleted = deleted;
    category4.name = name;
    category4.image = image;
    for (int i = 0; i < values.size(); i++)
      category4.values.add(((CurrencyItem)values.get(i)).copy(true));

    if (flag)
      category4.categoryId = categoryId.copy();
    return category4;
  }

  @Override
  public FieldAccessor getPattern() throws DataException
  {
    // Field names match those the record constructor reads, so a record built here can be loaded
    // back through it.
    FieldStruct datamap = new FieldStruct();
    datamap.setIdentifier("CategoryId", categoryId.copy());
    datamap.setString("Name", new String(name));
    datamap.setBoolean("IsDeleted", new Boolean(deleted));
    datamap.setBoolean("IsReadOnly", new Boolean(readOnly));
    StructValue datalist = new StructValue(DataType4.STRUCT);
    for (int i = 0; i < values.size(); i++)
      try
      {
        if (false)
          throw (DataException2) null;
        // Each value contributes its own record, in list order; a value whose record fails is
        // logged and left out of the table.
        datalist.add(((CurrencyItem)values.get(i)).getRate());
      }
      catch (DataException2 dataexception2)
      {
        dataexception2.printStackTrace();
        logger.log(Level.INFO, "", dataexception2);
      }

    datamap.setTable("CategoryValues", datalist);
    return datamap;
  }

  @Override
  public void setPattern(FieldAccessor aRecord) throws DataException
  {
    // The identifier is taken from the record only while this category still has a null one; an
    // existing identifier is kept.
    if (categoryId.isNull())
      categoryId = aRecord.getValue("CategoryId").copy();
    deleted = aRecord.getBoolean("IsDeleted");
    ValueList3 recordlist = aRecord.getTable("CategoryValues");
    // Values are updated by position, so the record's table must list at least as many rows as
    // there are values, in the same order.
    for (int i = 0; i < values.size(); i++)
      ((CurrencyItem)values.get(i)).setRate((FieldAccessor)recordlist.getItem(i));

  }
}
