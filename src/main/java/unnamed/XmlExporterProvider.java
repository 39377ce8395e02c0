package unnamed;

/**
 * Single-method interface for objects that hand out an XmlExporter.
 */
public interface XmlExporterProvider {
    
    public XmlExporter getExporter();
}
