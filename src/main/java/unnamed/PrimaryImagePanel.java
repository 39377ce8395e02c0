/*
 * Panel with a 40×40 preferred size that paints the editor's image, shrunk to fit and centred, and
 * draws nothing while that image is null.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class PrimaryImagePanel extends JPanel{
  final CategoryEditor3 editor;
  
  CategoryEditor3 form = null;
    
    public PrimaryImagePanel(CategoryEditor3 categoryeditor3, CategoryEditor3 form)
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
        if(editor.image !=  null){
        int wi = getWidth();
        int he = getHeight();
        // Each side is clamped separately, so the aspect ratio can change; a 60×30 image in a
        // 40×40 panel draws at 40×30 with x=0, y=5.
        int w = 0 ;
        if (editor.image.getWidth() > wi)
        	w = wi;
        else
        	w = editor.image.getWidth();
        int h = 0;
        if (editor.image.getHeight() > he)
        	h = getHeight();
        else
        	h = editor.image.getHeight();
        // centre the image within the panel
        int x = (wi - w) / 2;
        int y = (he - h) / 2;
 
        // The editor frame's container is passed as the image observer.
        g.drawImage(editor.image, x, y, w, h, editor.frame.getContainer());
      }
    }


}
