/*
 * Reads the server description from a response body: the serverVersion and licenseInfo attributes,
 * plus two flags from an optional parameterItems child that together form a ContactSettings. Only
 * parameters named KlientLojIdEmail and KlientLojIdPhone are looked at; any others are ignored.
 */
package unnamed;

import org.xml.sax.Attributes;

public class ServerInfo2
{

    // ROOT.body
    private String serverVersion = null;
    private String licenseInfo = null;
    private ContactSettings settings;

    /**
     * Creates a new instance of ServerInfo2
     */
    public ServerInfo2(String serverVersion, String licenseInfo, ContactSettings settings)
    {
        this.serverVersion = serverVersion;
        this.licenseInfo = licenseInfo;
        this.settings = settings;
    }

    static ServerInfo2 parse( XmlNode2 rec )
    {
        String serverVersion = rec.getAttribute("serverVersion");
        String licenseInfo = rec.getAttribute("licenseInfo");
        // Without matching parameters, phone defaults to false and email to true.
        boolean phone = false;
        boolean email = true;

        if( rec.hasChild("parameterItems") )
        {
            try
            {
                XmlNode2 parametersNode = rec.getChild("parameterItems");
                XmlNode2[] parameters = parametersNode.getChildren();

                for( XmlNode2 parameter : parameters )
                {
                    Attributes attr = parameter.getAttributes();
                    String name = attr.getValue("name");
                    String value = attr.getValue("value");

                    // A parameter missing either attribute is skipped. A flag is true only when
                    // its value is exactly the string 1, so a value of 0 or true sets it to false.
                    if( (name != null) && (value != null) )
                    {
                        if( name.equals("KlientLojIdEmail") )
                        {
                            email = value.equals("1");
                        }
                        if( name.equals("KlientLojIdPhone") )
                        {
                            phone = value.equals("1");
                        }
                    }
                }
            }
            catch( Exception e )
            {
                // Any exception while reading the parameters is printed and swallowed, keeping
                // whichever flags were already set, so parse still returns a result.
                e.printStackTrace();
            }
        }

        // ContactSettings takes phone first, then email.
        ContactSettings settings = new ContactSettings(phone, email);
        return new ServerInfo2(serverVersion, licenseInfo, settings);
    }

    public String getServerVersion()
    {
        return serverVersion;
    }

    public String getLicenseInfo()
    {
        return licenseInfo;
    }

    public ContactSettings getSettings()
    {
        return settings;
    }
}
