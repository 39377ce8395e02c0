/*
 * Moves the editor's vertical scrollbar value forward by step, stopping at the maximum. For
 * example, value 400 with step 50 and maximum 430 gives 430; a value already at the maximum is
 * left unchanged.
 */
package unnamed;

class ScrollUpListener implements java.awt.event.ActionListener
    {
     AbstractDocumentForm editor;
     int step;
     
     ScrollUpListener(AbstractDocumentForm _editor, int s) {super(); editor = _editor; step = s;}
     
       @Override
       public void actionPerformed(java.awt.event.ActionEvent e) {
         int v = editor.scrollPane.getVerticalScrollBar().getValue();
         int m = editor.scrollPane.getVerticalScrollBar().getMaximum();

         if (v + step < m)
           editor.scrollPane.getVerticalScrollBar().setValue(v + step);
         else
           if (v < m) // tzn. nie byl jeszcze na samym dole
             editor.scrollPane.getVerticalScrollBar().setValue(m);
       }
     }
