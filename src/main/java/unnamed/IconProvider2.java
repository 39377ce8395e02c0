/*
 * Loads an image icon from the class path, named by prefix plus name plus extension (".png" unless
 * given), and scales it by a percentage of its own width. A cropped request first tries the name
 * with a "_c" suffix and falls back to the plain name if that attempt throws. A failed plain load
 * returns null, and an empty name returns null at once.
 */
package unnamed;

import java.net.URL;

import javax.swing.ImageIcon;

class IconProvider2 implements IconProvider
{
	private String prefix = ""; //$NON-NLS-1$
	private String name = ""; //$NON-NLS-1$
	private	int defaultpx = 100;
	private String ext = ".png"; //$NON-NLS-1$
	
	IconProvider2(String prefix, String name, int px)
	{
		this.prefix = prefix;
		this.name = name;
		this.defaultpx = px;
	}
	
	IconProvider2(String prefix, String name, int px, String ext)
	{
		this.prefix = prefix;
		this.name = name;
		this.defaultpx = px;
		this.ext = ext;
		// Forces a leading dot, so "gif" and ".gif" both produce name + ".gif".
		if (!this.ext.startsWith(".")) //$NON-NLS-1$
			this.ext = "." + ext; //$NON-NLS-1$
	}

	@Override
	public ImageIcon getIcon(int scalePercent, boolean cropped)
	{
		if (this.name.length()==0)
			return null;
		// A negative percentage selects the default percentage given at construction.
		if (scalePercent<0)
			scalePercent = this.defaultpx;
		
		if (cropped)
		{ 
			String iconName = this.prefix+this.name+"_c"+this.ext; //$NON-NLS-1$
			try
			{
				ImageIcon imageIcon = new ImageIcon(IconProvider2.class.getResource(iconName));
				if (scalePercent == 100)
					return imageIcon;
				// Integer percent of the width: a 64-pixel-wide icon at 150 gives 96. Height -1
				// tells getScaledInstance to keep the aspect ratio.
				int iconWidth = (imageIcon.getIconWidth()*scalePercent)/100;
				return new ImageIcon(imageIcon.getImage().getScaledInstance(iconWidth, -1 , java.awt.Image.SCALE_DEFAULT));
			}				
			catch (Exception e)
			{
				//do normalIcon
			}
		}
		
		try
		{
			String iconName = this.prefix+this.name+this.ext;
			URL iconResource = IconProvider2.class.getResource(iconName);
			ImageIcon imageIcon = new ImageIcon(iconResource);
			if (scalePercent == 100)
				return imageIcon;
			int iconWidth = (imageIcon.getIconWidth()*scalePercent)/100;
			return new ImageIcon(imageIcon.getImage().getScaledInstance(iconWidth, -1 , java.awt.Image.SCALE_DEFAULT));
		}
		catch (Exception e)
		{
			// Any failure here, including a resource that cannot be found, gives no icon rather
			// than an exception.
			return null;
		}
		
	}
}
