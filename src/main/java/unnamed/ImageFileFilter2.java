/*
 * File chooser filter that accepts directories and files whose names end in one of four image
 * extensions, with a localized description.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ImageFileFilter2 extends FileFilter{
	private String extensions[];
	
    final CategoryEditor3 editor;
    
    ImageFileFilter2(CategoryEditor3 categoryeditor3)
    {
        super();
        editor = categoryeditor3;
        extensions = (new String[] {
        ".png", ".jpg", ".jpeg", ".bmp"
        });
    }

    @Override
    public boolean accept(File f) {
      boolean s = false;
      String name = f.getName();
      // Directories pass on the first loop pass; a file passes only on a case-sensitive suffix
      // match, so photo.PNG is rejected.
      for (int i = 0; i < extensions.length; i++)
      {
        if (name.endsWith(extensions[i]))
        {
          s = true;
          break;
        }
        if (f.isDirectory())
        {
          s = true;
          break;
        }
      }

      return s;
    }

    @Override
    public String getDescription() {
        return new String(ProductMessages.getInstance().getString("TVECategory.Pliki_graficzne"));
    }

}
