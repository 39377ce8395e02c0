/*
 * Builds a centered Swing panel that shows a caption line with the stored name in blue above the
 * stored image. The name and image are fixed at construction, and each buildPanel call creates new
 * components.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel podglądu zdjęcia 
 */
class ImagePreviewPanel {
	private String name = null;
	private BufferedImage image = null;
	
	
	
	
	public ImagePreviewPanel(String name, BufferedImage image) {
		this.name = name;
		this.image = image;
	}




	/**
	 * Tworzy panel
	 * @return panel z nazwa i zdięciem
	 */
	JPanel buildPanel(){
		
		JPanel progPanel = new JPanel();
		progPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		// nagłówek z nazwą
		JPanel headerPanel = createNamePanel();
		// Fixed 780 by 28 header size, the same as the header rows of the rule panels.
		headerPanel.setPreferredSize(new Dimension(780, 28));
		progPanel.add(headerPanel);
		
		// zdjęcie
		JLabel label = new JLabel(new ImageIcon(image));
		JPanel imagePanel = new JPanel();
		// The label shows the image at its natural size; nothing here scales it.
		imagePanel.add(label);
		progPanel.add(imagePanel);
		
		return progPanel;
	}

	/** panel z nagłówkiem
	 */
	private JPanel createNamePanel(){
		JPanel hPanel = new JPanel();
		hPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		
		hPanel.add(new JLabel("Nazwa: "));

		JLabel reason = new JLabel(name);
		reason.setForeground(Color.BLUE);
		hPanel.add(reason);
		
		
		return hPanel;
	}
	
}
