package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JPanel;

/**
* File preview panel
*/
class FilePreviewPanel extends JPanel implements PropertyChangeListener
{
	private int scaledWidth;
	private int scaledHeight;
	private Image image;
	private Color sysBackground;
	final KksFileChooser owner;
	
  /*
	* Constructor
	*/
	FilePreviewPanel(final KksFileChooser owner)
	{
		super();
		this.owner = owner;
		
		// Set preferred size of preview panel
		this.setPreferredSize(new Dimension(155, -1));
		// Saved once so paintComponent can clear with the original background.
		sysBackground = getBackground();  // Store system background
	}
	
  /*
	* Called when a property has changed
	*/
	public void propertyChange(PropertyChangeEvent e)
	{
		// Only selection changes trigger a preview; other properties are ignored.
		if(e.getPropertyName().equals("SelectedFileChangedProperty"))
		{
	    // Image preview
			
	    File u = (File)e.getNewValue();  // A property has changed - get it
	  
      // No file selected leaves the previous preview in place.
      if(u==null) return;  // Null file selected, do not generate thumbnail
      
      String path = u.getAbsolutePath();
      
      if(path==null) return;
      // Only files ending in ".kks", in any case, are previewed.
      if(!path.toLowerCase().endsWith(".kks")) return;
      
      try
      {
      	// The image is 25 pixels per page unit; a 40 by 30 page gives 1000 by 750.
      	LabelFileReader reader = new LabelFileReader();
      	PageLayout pl = reader.readFile(path);
        // Start new image
		    image = new BufferedImage(pl.getPageSize().width * 25,
		    		                  pl.getPageSize().height * 25,
		    		                  BufferedImage.TYPE_INT_RGB);
			
        // Obtain graphics object
		    Graphics2D g2d = (Graphics2D)image.getGraphics();
	      // Sample values stand in for real data so the preview shows filled fields.
	      SampleValueProvider sample = new SampleValueProvider();
	      LabelRenderer renderer = new LabelRenderer(new Point2D.Double(5.0, 5.0), 600, pl, sample);
        // White fill first so unpainted areas are not black in the RGB image.
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0,0,image.getWidth(null), image.getHeight(null));
        renderer.paint(g2d);
        scaleImage();
        repaint();
      }
      catch( Exception x)
      {
      	// Any read or render failure clears the preview instead of propagating.
      	image = null;
      }
      return;
		}
  }
	
  // Scale image to fit in preview panel
	private void scaleImage()
	{
		// Get image size
		double scaleRatio;
		
		// Width of 1000 and height 750 scale to 150 by 112 in the first branch.
		scaledWidth = image.getWidth(this);
		scaledHeight = image.getHeight(this);
				
	  // Square images also take this branch and become 150 by 150.
	  if(scaledWidth >= scaledHeight)  // Image is wider than it is high
	  {
			// Calculate scale ratio and height
			scaleRatio = 150.0 / scaledWidth;  // Scale ratio
			scaledWidth = 150;
			scaledHeight = (int)(scaleRatio*scaledHeight);
		}
	  else if(getHeight()  > 150) // Image is higher than it is wide
	  {
			// Calculate scale ratio and width
			scaleRatio = 150.0 / scaledHeight;  // Scale ratio
			scaledHeight = 150;
			scaledWidth = (int)(scaleRatio*scaledWidth);
	  }
		else
		{
			// Calculate scale ratio and width, fit height to the panel
			scaleRatio = (double)getHeight() / (double)scaledHeight;  // Scale ratio
			scaledHeight = getHeight();
			scaledWidth = (int)(scaleRatio*scaledWidth);			
		}
		
		// Scale image
		
		image = image.getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_SMOOTH);
	}
	
  /*
	* Called when panel needs to be redrawn
	*/  
	public void paintComponent(Graphics g)
	{
	  // Clear panel
		
		g.setColor(sysBackground);
		// Clears a fixed 155 pixel width, matching the preferred width set in the constructor.
		g.fillRect(0,0,155,getHeight());
		
		// Draw image
		
	  g.drawImage(image, getWidth()/2-(scaledWidth/2)+5, getHeight()/2-scaledHeight/2, this);
  }
}
