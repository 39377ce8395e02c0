package unnamed;

/**
 * Descriptor of a printer known by its name and version; the text joins the two, or is the name
 * alone when no version is given.
 */
class BasicDeviceDescriptor implements DeviceDescriptor {

    private final String name;
    private final String version;

    BasicDeviceDescriptor(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String getText() {
        return version.isEmpty() ? name : name + " " + version;
    }
}
