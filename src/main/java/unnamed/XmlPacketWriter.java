/*
 * Builds one XML document in an in-memory buffer through a StAX writer, starting it with the XML
 * declaration when the writer is built. Start and end element calls add to the buffer only. flush
 * then copies what has been written to the wrapped stream and empties the buffer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

class XmlPacketWriter
{
	private XMLStreamWriter xmlWriter = null;
	private OutputStream output = null;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public XmlPacketWriter(final OutputStream output) throws XMLStreamException
	{
		this.output = output;
		final XMLOutputFactory factory = XMLOutputFactory.newInstance();

		try
		{
			// Turns off structure checks on writers that know this property, and other factories
			// may reject it.
			factory.setProperty("com.ctc.wstx.outputValidateStructure", Boolean.valueOf(false));

		}
		catch (final Throwable t)
		{
			// nic się nie dzieje tutaj, właściwość nie musi być obsługiwana
		}

		xmlWriter = factory.createXMLStreamWriter(buffer, "UTF-8");

		xmlWriter.writeStartDocument();
	}

	public void writeStartElement(final String tagName, final HashMap attrs) throws XMLStreamException
	{

		xmlWriter.writeStartElement(tagName);

		if (attrs != null && !attrs.isEmpty())
		{
			// Attributes come out in HashMap iteration order, not in the order they were put.
			for (final String name : (Set<String>) attrs.keySet())
			{
				final String value = (String) attrs.get(name);
				xmlWriter.writeAttribute(name, value);
			}
		}
	}

	/**
	 * Closes whatever element is open innermost, and the tag name passed in is not compared.
	 */
	public void writeEndElement(final String itemTagName) throws XMLStreamException
	{
		// nic tutaj nie sprawdzamy...
		xmlWriter.writeEndElement();
	}

	/**
	 * Errors here are rethrown as unchecked exceptions, so callers see a failed write.
	 */
	public void flush()
	{

		try
		{
			xmlWriter.flush();
			buffer.writeTo(output);
			buffer.flush();
			output.flush();
			// Without the reset, the next flush would send these bytes again.
			buffer.reset();
		}
		catch (final Throwable t)
		{
			throw new RuntimeException(t);
		}
	}

}
