/*
 * Maps the product's ItemType to a list position and back, and ProductTypeListModel shows
 * typeNames at the same positions. The six labels are read from the message bundle once, when the
 * editor is built. getIndex and setIndex share one numbering, from ARTICLE at 0 to GASTROSET at 6.
 */
package unnamed;

class ProductTypeEditor implements IndexedSelector {

    final ProductEditorImpl editor;
    String[] typeNames;

    ProductTypeEditor(ProductEditorImpl aThat) {
        editor = aThat;
        // Label order must match the positions in getIndex and setIndex.
        typeNames = new String[]{
            MessageBundle10.getInstance().getString("TProductEditor.Typ_towar"),
            MessageBundle10.getInstance().getString("TProductEditor.Typ_opakowanie"),
            MessageBundle10.getInstance().getString("TProductEditor.Typ_usluga"),
            MessageBundle10.getInstance().getString("TProductEditor.Typ_prepaid"),
            MessageBundle10.getInstance().getString("TProductEditor.Typ_paliwo"),
            MessageBundle10.getInstance().getString("TProductEditor.Winietka")
        };
    }

    @Override
    public StringSource getSource() {
        return new ProductTypeListModel(this);
    }

    @Override
    public int getIndex() {
        // Any type not listed reads as position 0.
        switch (editor.product.getType()) {
            case ARTICLE:
                return 0;
            case PACKAGE:
                return 1;
            case SERVICE:
                return 2;
            case PREPAID:
                return 3;
            case FUEL:
                return 4;
            case VIGNETTE:
                return 5;
            case GASTROSET:
                return 6;
        }
        return 0;
    }

    @Override
    public void setIndex(int index) {
        // An unknown position, negative or above 6, stores ARTICLE, so a stray index resets the
        // type instead of leaving it unchanged.
        switch (index) {
            case 0:
                editor.product.setType(ItemType.ARTICLE);
                break;
            case 1:
                editor.product.setType(ItemType.PACKAGE);
                break;
            case 2:
                editor.product.setType(ItemType.SERVICE);
                break;
            case 3:
                editor.product.setType(ItemType.PREPAID);
                break;
            case 4:
                editor.product.setType(ItemType.FUEL);
                break;
            case 5:
                editor.product.setType(ItemType.VIGNETTE);
                break;
            case 6:
                editor.product.setType(ItemType.GASTROSET);
                break;
            default:
                editor.product.setType(ItemType.ARTICLE);
        }
    }
}
