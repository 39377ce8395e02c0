package unnamed;

import java.awt.image.BufferedImage;

/**
 * Editable list of formats with a name and image, ordering operations, validation and a modified
 * flag.
 */
public interface BarcodeFormatList {
                
        public String getName();

        public void setName(String newName);

        public boolean hasImage();

        /**
         * Zwraca obraz określający listę formatów
         */
        public BufferedImage getImage();

        /**
         * Ustala obraz określający listę formatów
         */
        public void setImage(final BufferedImage newImage);

        public int getSize();

        /**
         * Index-based getters can throw for an index that cannot be resolved.
         */
        public String getLabel(int index) throws BarcodeUiException;

        ImageSource getImageSource(int index) throws BarcodeUiException;

        public void deleteAt(int index);

        public void moveUp(int index);

        public void moveDown(int index);

        String getDescription(int index) throws BarcodeUiException;
        
        ImageSource getDefaultImageSource();
        
        public boolean isReadOnly();
        
        /**
         * Sprawdza formaty
         */
        public void validate() throws BarcodeUiException;
        
        /**
         * Czyści listę
         */
        public void clear();


        /**
         * Zwraca informację o tym, czy lista została zmodyfikowana
         */
        public boolean isModified();
}
