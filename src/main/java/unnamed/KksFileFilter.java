package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
* File filter
*/
class KksFileFilter extends FileFilter
{
	/**
	* Description of the filter
	*/
	private String description;
	/**
	* List of extensions
	*/
	private String[] extensions;
	final KksFileChooser owner;
 
	/**
	* Constructor
	* @param owner Owning file chooser
	* @param description Filter description
	* @param extension File extension
	*/
	KksFileFilter( KksFileChooser owner, String description, String extension)
	{
		// A single extension is wrapped in a one-element array.
		this( owner, description, new String[] {extension} );
	}
 
	/**
	* Constructor
	* @param owner Owning file chooser
	* @param description Filter description
	* @param extensions List of extensions
	*/
	private KksFileFilter( KksFileChooser owner, String description, String[] extensions)
	{
		 this.owner = owner;
		 if( description == null)
		 {
			 // Without a description one is built from the first extension and the count; an empty
			 // array throws here.
			 this.description = extensions[0] + "{ " + extensions.length + "} ";
		 }
		 else
			 this.description = description;
		 // Cloned before lowering case so the caller's array stays unchanged.
		 this.extensions = extensions.clone();
		 toLowerCaseAll( this.extensions);
	}
 
	private void toLowerCaseAll( String[] a)
	{
		final int count = a.length;
		for( int i = 0; i < count; i++)
		{
			// Extensions are stored in lower case so accept compares case-insensitively.
			a[i] = a[i].toLowerCase();
		}
	}
 
	/**
	* Returns the description of the filter
	*/
	public String getDescription()
	{
		return description;
	}
 
	/**
	* Returns true if the file is accepted by the filter
	*/
	public boolean accept( File f)
	{
		if( f.isDirectory())
		{
		    // Directories are always accepted so the user can navigate into them.
		    return true;
		}
		String path = f.getAbsolutePath().toLowerCase();
		final String[] x = extensions;
		int count = x.length;
		for( int i = 0; i < count; i++)
		{
			final String ext = x[i];
			// The character before the extension must be a dot, so "kks" matches "a.kks" but not
			// "akks". A path equal to the extension alone makes the index -1 and throws.
			if( path.endsWith( ext)
					&& (path.charAt( path.length() - ext.length() - 1)
							== '.') )
				return true;
		}
		return false;
	}
}
