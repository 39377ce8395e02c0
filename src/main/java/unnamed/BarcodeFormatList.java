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
        public BufferedImage getImage() throws BarcodeFormatException2;

        /**
         * Ustala obraz określający listę formatów
         */
        public void setImage(final BufferedImage newImage) throws BarcodeUiException;

        public int getValueCount();

        /**
         * Index-based getters can throw for an index that cannot be resolved.
         */
        public String getValue(int index) throws RecordException;

        ImageSource getValueEditor(int index) throws RecordException;

        /**
         * Whether each value can carry its own image; the values of these lists are items with an
         * image, edited through getValueEditor, so this holds for every list.
         */
        default boolean supportsValueImages() {
                return true;
        }

        public void removeValue(int index);

        public void moveUp(int index);

        public void moveDown(int index);

        String getValueText(int index) throws RecordException;
        
        ImageSource newValueEditor();
        
        public boolean canSave();
        
        /**
         * Sprawdza formaty
         */
        public void save() throws RecordException, BarcodeUiException;
        
        /**
         * Czyści listę
         */
        public void clearModified();


        /**
         * Zwraca informację o tym, czy lista została zmodyfikowana
         */
        public boolean isModified();
}
