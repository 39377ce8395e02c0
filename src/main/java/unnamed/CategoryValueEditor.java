/*
 * Collects text for a new value and, on clear, appends a value with that text and no image to the
 * editor's category; loading an image always fails.
 */
package unnamed;

import java.awt.image.BufferedImage;

class CategoryValueEditor
    implements ImageSource
{
  private String text;
  final CategoryEditor editor;
  CategoryValueEditor(CategoryEditor aCategoryEditor)
  {
    editor = aCategoryEditor;
    text = "";
  }

  @Override
  public void setPath(String aText)
  {
    text = aText;
  }

  @Override
  public BufferedImage loadImage()
      throws BarcodeFormatException2
  {
    throw new BarcodeFormatException2("");
  }

  @Override
  public void saveImage(BufferedImage anImage) { }

  @Override
  public void clear()
  {
    // Adds the value directly to the category, so it is part of the category even before the
    // editor is saved.
    editor.category.addValue(text, null);
  }
}
