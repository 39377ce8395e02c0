/*
 * Panel with a 40×40 preferred size that paints the editor's value image, shrunk to fit and
 * centred, drawing nothing while it is null.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class SecondaryImagePanel extends JPanel{
  final CategoryEditor3 editor;
  
  CategoryEditor3 form = null;
    
    public SecondaryImagePanel(CategoryEditor3 categoryeditor3, CategoryEditor3 form)
    {
        super();
        editor = categoryeditor3;
        this.form = form;
        setPreferredSize(new Dimension(40, 40));
    }

    @Override
    public void update(Graphics g)
    {
        paint(g);
    }

    
    @Override
    public void paint(Graphics g)
    {
        if(editor.valueImage !=  null){
        int wi = getWidth();
        int he = getHeight();
        int w = 0 ;
        // Width and height are clamped separately: a 30×80 image in a 40×40 panel draws at 30×40
        // with x=5, y=0.
        if (editor.valueImage.getWidth() > wi)
        	w = wi;
        else
        	w = editor.valueImage.getWidth();
        int h = 0;
        if (editor.valueImage.getHeight() > he)
        	h = getHeight();
        else
        	h = editor.valueImage.getHeight();
        // centre the image within the panel
        int x = (wi - w) / 2;
        int y = (he - h) / 2;
 
        // The panel itself serves as the image observer.
        g.drawImage(editor.valueImage, x, y, w, h, this);
      }
    }


}
