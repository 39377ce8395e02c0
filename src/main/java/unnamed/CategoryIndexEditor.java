/*
 * Edits the catalog entry at a fixed row of a CategoryListEditor. On construction it looks up that
 * row's identifier, fetches the category from the catalog and wraps it in an editor whose save
 * adds the category back to the catalog. Almost every call is forwarded to that inner editor. The
 * exception is clearModified, which resets the owning list editor's flag.
 */
package unnamed;

import java.awt.image.BufferedImage;

class CategoryIndexEditor
    implements BarcodeFormatList
{
  private BarcodeFormatDefinition category;
  private BarcodeFormatList editor;
  final int index;
  final CategoryListEditor owner;
  CategoryIndexEditor(CategoryListEditor aproductslisteditor, int anIndex)
      throws RecordException, BarcodeUiException
  {
    owner = aproductslisteditor;
    index = anIndex;
    // Resolves the row to an identifier and then to the category; either step may throw, which
    // getFormat wraps in its own read error.
    category = aproductslisteditor.list.findItem(aproductslisteditor.list.getRecord(anIndex));
    editor = CategoryFactory.createEditor(category, aproductslisteditor.list);
  }

  @Override
  public void save()
      throws RecordException, BarcodeUiException
  {
    editor.save();
  }

  @Override
  public void clearModified()
  {
    // Resets the list editor's flag, not the inner editor's modified state.
    owner.modified = false;
  }

  @Override
  public ImageSource newValueEditor()
  {
    return editor.newValueEditor();
  }

  @Override
  public void removeValue(int anIndex)
  {
    editor.removeValue(anIndex);
  }

  @Override
  public BufferedImage getImage() throws BarcodeFormatException2
  {
    return editor.getImage();
  }

  @Override
  public ImageSource getValueEditor(int i)
      throws RecordException
  {
    return editor.getValueEditor(i);
  }

  @Override
  public String getValueText(int anIndex)
      throws RecordException
  {
    return editor.getValueText(anIndex);
  }

  @Override
  public String getName()
  {
    return editor.getName();
  }

  @Override
  public boolean hasImage()
  {
    return editor.hasImage();
  }

  @Override
  public void moveDown(int anIndex)
  {
    editor.moveDown(anIndex);
  }

  @Override
  public void moveUp(int anIndex)
  {
    editor.moveUp(anIndex);
  }

  @Override
  public boolean isModified()
  {
    return editor.isModified();
  }

  @Override
  public void setImage(BufferedImage aImage) throws BarcodeUiException
  {
    editor.setImage(aImage);
  }

  @Override
  public void setName(String aName)
  {
    editor.setName(aName);
  }

  @Override
  public boolean canSave()
  {
    return editor.canSave();
  }

  @Override
  public int getValueCount()
  {
    return editor.getValueCount();
  }

  @Override
  public String getValue(int anIndex)
      throws RecordException
  {
    return editor.getValue(anIndex);
  }
}
