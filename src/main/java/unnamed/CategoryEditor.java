/*
 * Edits a single category for a UI list, exposing its name, image and values by index. Value
 * changes go straight to the wrapped category. save checks that the name is not empty and hands
 * the category to an optional saver, such as one that adds it to a catalog. Without a saver, save
 * only resets the modified flag. newValueEditor gives an ImageSource that appends a value to this
 * category.
 */
package unnamed;

import java.awt.image.BufferedImage;

class CategoryEditor
    implements BarcodeFormatList
{
  BarcodeFormatDefinition category;
  private boolean modified;
  private BarcodeFormatVisitor saver;
  /**
   * No saver is attached, so save only clears the modified flag.
   */
  CategoryEditor(BarcodeFormatDefinition aCategory)
  {
    category = null;
    modified = false;
    saver = null;
    category = aCategory;
    saver = null;
  }

  CategoryEditor(BarcodeFormatDefinition aCategory, BarcodeFormatVisitor saver)
  {
    category = null;
    modified = false;
    saver = null;
    category = aCategory;
    this.saver = saver;
  }

  @Override
  public String getName()
  {
    return category.getName();
  }

  @Override
  public void setName(String aName)
  {
    category.setName(aName);
  }

  @Override
  public boolean hasImage()
  {
    return category.isDefault();
  }

  @Override
  public BufferedImage getImage()
  {
    return category.getImage();
  }

  @Override
  public void setImage(BufferedImage anImage)
  {
    category.setImage(anImage);
  }

  @Override
  public int getValueCount()
  {
    return category.getIndex();
  }

  @Override
  public String getValue(int anIndex)
      throws RecordException
  {
    // Valid indices run from 0 to getIndex() - 1; anything else raises RecordException with a
    // localized message.
    if (anIndex >= 0 && anIndex < category.getIndex())
      return category.getValue(anIndex).getName();
    else
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryEditor.Indeks_wartosci_kategorii_poza_zakresem"));
  }

  @Override
  public ImageSource getValueEditor(int anIndex)
      throws RecordException
  {
    // Wraps the indexed value in an ImageSourceAdapter; the same range rule as getValue applies.
    if (anIndex >= 0 && anIndex < category.getIndex())
      return new ImageSourceAdapter(category.getValue(anIndex));
    else
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryEditor.Indeks_wartosci_kategorii_poza_zakresem"));
  }

  @Override
  public void removeValue(int anIndex)
  {
    // Out-of-range indices are ignored silently instead of raising an error.
    if (anIndex >= 0 && anIndex < category.getIndex())
      category.removeValue(category.getValue(anIndex));
  }

  @Override
  public void moveUp(int anIndex)
  {
    // No range check here; an invalid index fails inside the category's getValue.
    category.moveUp(category.getValue(anIndex));
  }

  @Override
  public void moveDown(int anIndex)
  {
    category.moveDown(category.getValue(anIndex));
  }

  @Override
  public String getValueText(int anIndex)
      throws RecordException
  {
    if (anIndex >= 0 && anIndex < category.getIndex())
      return category.getValue(anIndex).getName();
    else
      throw new RecordException(CategoryMessages.getInstance().getString("TCategoryEditor.Indeks_wartosci_kategorii_poza_zakresem"));
  }

  @Override
  public ImageSource newValueEditor()
  {
    return new CategoryValueEditor(this);
  }

  @Override
  public boolean isModified()
  {
    return modified;
  }

  @Override
  public void save()
      throws RecordException, BarcodeUiException
  {
    if (saver != null)
    {
      try
      {
        // An empty name is rejected before the saver is called; compareToIgnoreCase("") is zero
        // only for an empty string.
        if (category.getName().compareToIgnoreCase("") == 0)
          throw new RecordException(CategoryMessages.getInstance().getString("TCategoryEditor.Brak_nazwy"));
        saver.saveCategory(category);
      }
      catch (RecordException recordexception)
      {
        // Both the empty-name error and any RecordException from the saver come out wrapped in one
        // save-error message, with the cause attached.
        throw new RecordException(CategoryMessages.getInstance().getString("TCategoryEditor.Blad_podczas_zapisu_kategorii_do_bazy"), recordexception);
      }
      modified = true;
    }
    else
    {
      modified = false;
    }
  }

  @Override
  public void clearModified()
  {
    modified = false;
  }

  @Override
  public boolean canSave()
  {
    return saver.isDirty();
  }
}
