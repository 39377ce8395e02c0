/*
 * Reads one entry from a zip file and turns its bytes into an ImageIcon. It returns null when no
 * entry matches.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;

public class ZipImageLoader
{

   public static ImageIcon loadImage(String zipFileName, String targetEntryName) throws IOException
   {

     ImageIcon icon = null;
     BufferedInputStream bin = null;

     // One leading slash or backslash is removed, so "/img/a.png" looks up "img/a.png".
     if (targetEntryName.length() > 0 && (targetEntryName.charAt(0) == '/' || targetEntryName.charAt(0) == '\\'))
     {
       targetEntryName = new StringBuffer(targetEntryName).substring(1);
     }

     try
     {
       FileInputStream fin = new FileInputStream(zipFileName);
       ZipInputStream zin = new ZipInputStream(fin);
       bin = new BufferedInputStream(zin);

       ZipEntry ze = null;
       while ((ze = zin.getNextEntry()) != null)
       {
         // Names compare case-insensitively, so "img/A.PNG" matches "img/a.png", and the first
         // match ends the scan.
         if (ze.getName().compareToIgnoreCase(targetEntryName) == 0)
         {
           byte[] data = new byte[(int) ze.getSize()];
           bin.read(data);
           icon = new ImageIcon(data);
           break;
         }
       }
     }
     finally
     {
       // Closing the buffer closes the whole stream chain. Errors while closing are ignored, but
       // earlier IOExceptions, including one for a missing file, still propagate.
       try
       {
         if (bin != null)
         {
           bin.close();
         }
       }
       catch (IOException e)
       {
       }
     }
     return icon;
   }

}
