/*
 * Accepts file names whose part before the first dot equals the prefix, ignoring case; for prefix
 * "abc", "ABC.png" and "abc.x.jpg" pass but "abcd.png" does not.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
  final String prefix;
  final ReceiptPanel owner;
  ImageFileFilter(ReceiptPanel receiptPanel, String prefix) {
    this.owner = receiptPanel;
     this.prefix = prefix;
 }
 @Override
 public boolean accept(File dir, String name) {
   String[] names = name.split("[.]");
   if ((names.length > 0) && (names[0].equalsIgnoreCase(prefix)))
     return true;
   return false;
 }
}
