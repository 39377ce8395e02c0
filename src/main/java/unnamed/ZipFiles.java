/*
 * Compresses a single file into a new zip archive holding one entry named after the file, without
 * its directory path. zip appends .zip to the given name, zipTo lets the caller choose the archive
 * path, and both end in zipFile. Example: zip("data/b.txt") writes data/b.txt.zip containing the
 * entry b.txt.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFiles
{
   public static void zip(String fileName) throws IOException
   {
     zipTo(fileName + ".zip", fileName);
   }

   public static void zipTo(String archiveName, String fileName) throws IOException
   {
     zipFile(new File(archiveName), new File(fileName));
   }

   public static void zipFile(File outFile, File file) throws IOException
   {
     FileOutputStream out = null;
     FileInputStream in = null;
     BufferedInputStream bin = null;
     ZipOutputStream zis = null;
     BufferedOutputStream bout = null;
     CheckedOutputStream cout = null;
     try
     {
       out = new FileOutputStream(outFile);
       cout = new CheckedOutputStream(out, new Adler32());
       bout = new BufferedOutputStream(cout);
       // Bytes pass through zip encoding, buffering and an Adler-32 checksum before reaching the
       // file.
       zis = new ZipOutputStream(bout);

       byte data[] = new byte[2048];

       in = new FileInputStream(file);
       bin = new BufferedInputStream(in, 2048);

       zis.putNextEntry(new ZipEntry(file.getName()));
       int count;
       while((count = bin.read(data, 0, 2048)) != -1)
       {
         zis.write(data, 0, count);
       }
       // Streams are closed here on success. If an exception occurs, the finally block releases
       // the open file handles.
       bin.close();

       zis.close();
     }
     catch (IOException e)
     {
       e.printStackTrace();
       // The exception is printed and then rethrown, so callers still receive it.
       throw e;
     }
     finally
     {
       try
       {
         if (in != null) in.close();
       }
       finally
       {
         if (out != null) out.close();
       }
     }
   }
}
