/*
 * Plain holder that ties a name, value and description to the PcmDbController that created it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

class ConnectionParams {

    final PcmDbController owner;

    public ConnectionParams(PcmDbController anOwner, String name, String value, String description) {
        super();

        owner = anOwner;

        // These empty defaults are overwritten straight away, so each field ends up with whatever
        // was passed, null included.
        this.name = "";
        this.value = "";
        this.description = "";

        this.name = name;
        this.value = value;
        this.description = description;
    }

    String name;
    String value;
    String description;
}
