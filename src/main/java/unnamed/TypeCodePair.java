/*
 * Converts between item types and a pair of integer codes. The ItemType constructor sets fixed
 * pairs: ARTICLE (0,0), FUEL (0,2), PACKAGE (1,0), SERVICE (2,0), PREPAID (3,0), VIGNETTE (0,4)
 * and GASTROSET (0,5). resolveCode goes the other way, turning a stored pair into a category code
 * through ComponentFactory4.
 */
package unnamed;

public class TypeCodePair {

    private int primaryCode = 0;
    private int secondaryCode = 0;

    /**
     * Any ItemType not listed leaves both codes at 0, the same pair as ARTICLE. A null itemType
     * throws NullPointerException in the switch.
     */
    public TypeCodePair(ItemType itemType) {
        switch (itemType) {
            case ARTICLE: {
                this.primaryCode = 0;
                this.secondaryCode = 0;
                break;
            }
            case FUEL: {
                this.primaryCode = 0;
                this.secondaryCode = 2;
                break;
            }
            case PACKAGE: {
                this.primaryCode = 1;
                this.secondaryCode = 0;
                break;
            }
            case PREPAID: {
                this.primaryCode = 3;
                this.secondaryCode = 0;
                break;
            }
            case SERVICE: {
                this.primaryCode = 2;
                this.secondaryCode = 0;
                break;
            }
            case VIGNETTE: {
                this.primaryCode = 0;
                this.secondaryCode = 4;
                break;
            }
            case GASTROSET: {
                this.primaryCode = 0;
                this.secondaryCode = 5;
                break;
            }
        }
    }

    /**
     * A nonzero typeCode is returned unchanged. Only when it is 0 does typeCode2 pick the
     * category, with 1, 3 and any unlisted value treated as ARTICLE. For example, (0, 2) gives
     * FUEL's category code and (2, 7) gives 2.
     */
    public static int resolveCode(int typeCode, int typeCode2) {
        int resolvedCode = typeCode;
        if (typeCode == 0) {
            switch (typeCode2) {
                case 0: {
                    resolvedCode = ComponentFactory4.toCategoryCode(ItemType.ARTICLE);
                    break;
                }
                case 1: {
                    resolvedCode = ComponentFactory4.toCategoryCode(ItemType.ARTICLE);
                    break;
                }
                case 2: {
                    resolvedCode = ComponentFactory4.toCategoryCode(ItemType.FUEL);
                    break;
                }
                case 3: {
                    resolvedCode = ComponentFactory4.toCategoryCode(ItemType.ARTICLE);
                    break;
                }
                case 4: {
                    resolvedCode = ComponentFactory4.toCategoryCode(ItemType.VIGNETTE);
                    break;
                }
                case 5: {
                    resolvedCode = ComponentFactory4.toCategoryCode(ItemType.GASTROSET);
                    break;
                }
                default:
                    resolvedCode = ComponentFactory4.toCategoryCode(ItemType.ARTICLE);
            }
        }
        return resolvedCode;
    }

    public TypeCodePair(int typeCode) {
        // Turns the category code into an ItemType first, then reuses the ItemType mapping above.
        this(ComponentFactory4.categoryFromCode(typeCode));
    }

    public int getPrimaryCode() {
        return primaryCode;
    }

    public int getSecondaryCode() {
        return secondaryCode;
    }
}
