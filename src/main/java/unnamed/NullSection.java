package unnamed;

/**
 * Blank band with only a height, used as a spacer on overflow pages. It has zero width, no
 * elements or children, and is never repeated (isVisible) or shaded (isRequired).
 */
class NullSection implements Section{

    private final Element2[] elements;
    private final Section[] children;
    private final int height;
    private final String name;
    final PrintSection owner;
    
    
    /**
     * The height is given in unscaled units, like other section heights.
     */
    NullSection(PrintSection aOwner, int aHeight){
        super();
        owner = aOwner;
        elements = new Element2[0];
        children = new Section[0];
        name = "autoNullSection";
        height = aHeight;
    }

    @Override
    public Element2[] getFields(){
        return elements;
    }

    @Override
    public int getHeight(){
        return height;
    }

    @Override
    public String getName(){
        return name;
    }

    @Override
    public SectionType getStyle(){
        return SectionType.Basic;
    }

    @Override
    public int getWidth(){
        return 0;
    }
    
    @Override
    public boolean isCollapsible(){
        return false;
    }

    @Override
    public boolean isVisible(){
        return false;
    }

    @Override
    public boolean isRequired(){
        return false;
    }

    @Override
    public Section[] getChildren(){
        return children;
    }

}
