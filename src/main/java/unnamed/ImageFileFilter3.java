package unnamed;

import java.io.File;
import java.io.FilenameFilter;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;

class ImageFileFilter3 extends FileFilter implements FilenameFilter {

    /**
     * Cached once per filter; ImageIO gives names such as "png" and "JPEG" whose case varies.
     */
    private String[] readerFormats = ImageIO.getReaderFormatNames();
    
    final ImageManagerPanel owner;

    /**
 * Accept all directories and all image files.
 *
 * @param f File
 * @return boolean
 */
    public boolean accept(File f) {
        // Directories are accepted so the file chooser can still navigate.
        if (f.isDirectory()) {
            return true;
        }

        return isImageFile(f);
    }

    /** Wersja dla FilenameFilter.
     */
    public boolean accept(File dir, String name) {
        // The same rule applies as for a File, which includes rejecting directories.
        return isImageFile(new File(dir.getPath() + File.separator + name));
    }

    /** Opis filtra
     */
    public String getDescription() {
        return ImageManagerMessages.getInstance().getString("TVImageManager.Tylko_pliki_graficzne");
    }

    /** Daje rozszerzenie pliku.
     */
    private String extension(File f) {
        if (f == null) {
            return null;
        }

        //wydziél nazwe
        String filename = f.getName();
        String ext = null;

        //szukamy ostatniego punktu
        int i = filename.lastIndexOf('.');

        // With no dot the result is "", which isImageFile accepts as an image.
        if (i == -1) {
            //jest bez rozszerzenia
            ext = "";
        } else if (i > 0 && i < filename.length() - 1) {
            //rozszerzenie między kropką a końcem ale bez kropki
            ext = filename.substring(i + 1).toLowerCase();
        }

        // A leading dot (".png") or a trailing dot ("a.") gives null, so such files are rejected.
        return ext;
    }

    private boolean isImageFile(File file) {

        if (file.isDirectory()) {
            return false;
        }

        //rozszerzenie aktualnego
        String extension = extension(file);

        if (extension != null) {
            // pliki bez rozszerzenia są akceptowane
            if (extension.equals("")) {
                return true;
            }

            for (String readerFormat : readerFormats) {
                // The extension is lower-case and matched exactly, so only lower-case reader names
                // can match it.
                if (readerFormat.equals(extension)) {
                    return true;
                }
            }
        }

        return false;
    }
    
    ImageFileFilter3(ImageManagerPanel owner) {
        this.owner = owner;
    }
}
