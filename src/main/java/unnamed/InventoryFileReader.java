package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads records line by line from a text file; the file is opened in "rw" mode, so the process
 * needs write access even though only reads happen here.
 */
class InventoryFileReader implements DataSource {
   
   
   private RandomAccessFile randomAccessFile = null;
   private NamedValue record = null;


   InventoryFileReader(File file) throws BarcodeException {

      if( file.exists()==false) {

         throw new BarcodeException("Nie można otworzyć pliku z inwentaryzacją");
      }

      try {

         // Opening in "rw" mode would create a missing file, so the exists() check above is what
         // makes a missing file an error.
         this.randomAccessFile = new RandomAccessFile(file, "rw");
         this.randomAccessFile.seek(0);

      } catch( FileNotFoundException ex) {
         ex.printStackTrace();

         throw new BarcodeException("Nie można otworzyć pliku z inwentaryzacją",ex);
      } catch( IOException ex) {
         ex.printStackTrace();

         throw new BarcodeException("Nie można otworzyć pliku z inwentaryzacją",ex);
      }
   }


   @Override
   public void reset() {

      if( this.randomAccessFile!=null) {
         try {

            this.randomAccessFile.close();
            // The field is cleared only after a successful close; if the close throws, the field
            // stays set and the exception is discarded.
            this.randomAccessFile = null;

         } catch( IOException ex) {
         }
      }
   }


   @Override
   public NamedValue readValue() {

      return this.record;
   }


   private boolean isComment(String line) {
      return line.startsWith("#");
   }


   @Override
   public boolean isReady() throws BarcodeException {

      try {

         // After reset() the field is null, so every later isReady() call fails here.
         if( this.randomAccessFile==null) {

            throw new BarcodeException("Błąd podczas odczytu z pliku -żaden plik nie jest otwarty");
         }

         this.record = null;

         // Lines starting with "#" after trimming are skipped, so one call may consume several
         // lines. End of file returns false and leaves the current record null.
         do {

            String line = this.randomAccessFile.readLine();

            if( line==null) {

               return false;
            }

            line = line.trim();

            if( isComment(line)==false) {

               // A line is passed on even when it is blank after trimming; this loop does no
               // further validation.
               this.record = new InventoryRecord(this,line);
            }

         } while( this.record==null);

         return true;

      } catch( IOException ex) {

         ex.printStackTrace();

         throw new BarcodeException("Błąd podczas odczytu z pliku",ex);
      }
   }


}
