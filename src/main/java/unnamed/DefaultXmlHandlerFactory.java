/*
 * Supplies a new XmlTreeHandler as the exporter on every call.
 */
package unnamed;

public class DefaultXmlHandlerFactory implements XmlExporterProvider {
	@Override public XmlExporter getExporter() {
		return new XmlTreeHandler();
	}
}
