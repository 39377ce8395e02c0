/*
 * Moves the editor's vertical scrollbar value back by step, stopping at the minimum. For example,
 * value 30 with step 50 and minimum 0 gives 0; a value already at the minimum is left unchanged.
 */
package unnamed;

class ScrollDownListener implements java.awt.event.ActionListener
    {
     AbstractDocumentForm editor;
     int step;
     
     ScrollDownListener(AbstractDocumentForm _editor, int s) {super(); editor = _editor; step = s;}
     
       @Override
       public void actionPerformed(java.awt.event.ActionEvent e) {
         int v = editor.scrollPane.getVerticalScrollBar().getValue();
         int m = editor.scrollPane.getVerticalScrollBar().getMinimum();

         if (v - step > m)
           editor.scrollPane.getVerticalScrollBar().setValue(v - step);
         else
           if (v > m) // tzn. nie byl jeszcze na samej gorze
             editor.scrollPane.getVerticalScrollBar().setValue(m);
       }
     }
