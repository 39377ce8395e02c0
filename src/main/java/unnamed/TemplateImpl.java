/*
 * Immutable section of a print template. It holds a name, its elements, two size values, a style,
 * nested child sections and three flags, all fixed at construction and returned unchanged by the
 * getters.
 */
package unnamed;

/**
 * Prosta implementacja sekcji szablonu wydruku.
 */
final class TemplateImpl implements Section {

    private final String name;
    private final Element2[] fields;
    private final int width;
    private final int height;
    private final SectionType style;
    private final Section[] children;
    /**
     * Filled from the factory's canBeOmitted argument.
     */
    private final boolean collapsible;
    private final boolean visible;
    private final boolean required;

    TemplateImpl(final String name, final Element2[] fields, final int height, final int width, final SectionType style, final boolean collapsible, final boolean visible, final Section[] children, final boolean required) {
        this.name = name;
        // Arrays are stored as given, not copied, so getFields and getChildren return the caller's
        // own arrays and later changes to them show through.
        this.fields = fields;
        this.width = width;
        this.height = height;
        this.style = style;
        this.collapsible = collapsible;
        this.visible = visible;
        this.children = children;
        this.required = required;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Element2[] getFields() {
        return fields;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public SectionType getStyle() {
        return style;
    }

    @Override
    public Section[] getChildren() {
        return children;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isCollapsible() {
        return collapsible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isRequired() {
        return required;
    }
}
