package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLStreamException;

import org.xml.sax.SAXException;

/*
 * Zawiera pakiet narzędzi
 */
public class UdrXmlConverter
{
	/**
	 * Open flagged session.
	 *
	 * @param inputStream
	 *            the input stream
	 * @param outputStream
	 *            the output stream
	 * @return the record writer
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	public static RecordWriter openFlaggedSession(final InputStream inputStream, final OutputStream outputStream)
			throws UdrXmlException
	{
		// The flagged session passes true to AsyncUdrChannel; the plain session uses its
		// two-argument constructor.
		return new AsyncUdrChannel(inputStream, outputStream, true);
	}

	public static RecordWriter openSession(final InputStream inputStream, final OutputStream outputStream, final boolean markSet)
			throws UdrXmlException
	{
		return new UdrJsonChannel(inputStream, outputStream, markSet);
	}

	/**
	 * Open encoded session.
	 *
	 * @param inputStream
	 *            the input stream
	 * @param outputStream
	 *            the output stream
	 * @param fileName
	 *            the file name
	 * @return the record writer
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	public static RecordWriter openEncodedSession(final InputStream inputStream, final OutputStream outputStream, final String fileName)
			throws UdrXmlException
	{
		try
		{
			return new UdrJsonChannel(inputStream, outputStream, new TraceFileWriter(fileName));
		}
		catch (final IOException e)
		{
			throw new UdrXmlException(e.getMessage(), e);
		}
	}

	/**
	 * Open plain session.
	 *
	 * @param inputStream
	 *            the input stream
	 * @param outputStream
	 *            the output stream
	 * @return the record writer
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	public static RecordWriter openPlainSession(final InputStream inputStream, final OutputStream outputStream)
			throws UdrXmlException
	{
		return new AsyncUdrChannel(inputStream, outputStream);
	}

	/**
	 * Creates the udr xml error.
	 *
	 * @param msg
	 *            the msg
	 * @return the udr xml exception
	 */
	public static UdrXmlException newError(final String msg)
	{
		return new UdrXmlException(msg);
	}

	/**
	 * New error with cause.
	 *
	 * @param msg
	 *            the msg
	 * @param origException
	 *            the orig exception
	 * @return the udr xml exception
	 */
	public static UdrXmlException newErrorWithCause(final String msg, final Exception origException)
	{
		return new UdrXmlException(msg, origException);
	}

	/**
	 * Write packet.
	 *
	 * @param struct
	 *            the struct
	 * @param converter
	 *            the converter
	 * @param out
	 *            the out
	 * @throws XMLStreamException
	 *             the xML stream exception
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	public static void writePacket(final FieldAccessor struct, final ValueConverter converter, final OutputStream out)
			throws XMLStreamException, UdrXmlException
	{
		final UdrStructXmlHandler handler = new UdrStructXmlHandler(converter);

		handler.writeStruct(struct, "", "", new XmlPacketWriter(out));
	}

	/**
	 * Read packet.
	 *
	 * @param converter
	 *            the converter
	 * @param input
	 *            the input
	 * @return the field accessor
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	public static FieldAccessor readPacket(final ValueConverter converter, final InputStream input) throws UdrXmlException
	{
		SAXParserFactory factory;
		factory = SAXParserFactory.newInstance();

		try
		{
			// Turning off external entities stops the parser from loading outside resources;
			// parsers that lack the feature are still used.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (final ParserConfigurationException | SAXException e)
		{
			// parser nie obsługuje tych ustawień
		}

		final UdrStructXmlHandler handler = new UdrStructXmlHandler(converter);

		SAXParser parser;

		try
		{
			parser = factory.newSAXParser();

			try
			{
				// The wrapper keeps the caller's stream open after the parser is done, so more
				// packets can be read from it.
				parser.parse(new NonClosingInputStream(input), handler);
			}
			catch (final SAXException se)
			{
				// handler przerywa parsowanie wyjątkiem po zakończeniu pakietu
				if (!handler.isPacketComplete()) throw new UdrXmlException("Odebrany pakiet nie jest kompletny", se);
			}

			if (!handler.isPacketComplete()) throw new UdrXmlException("Odebrany pakiet nie jest kompletny");

			// A deep copy is returned so the result does not share objects with the handler.
			return DataUtils.deepCopy(handler.getResult());

		}
		catch (final ParserConfigurationException e)
		{
			throw new UdrXmlException("B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", e);
		}
		catch (final SAXException e)
		{
			throw new UdrXmlException("B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", e);
		}
		catch (final IOException e)
		{
			throw new UdrXmlException("B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", e);
		}
		catch (final DataException2 e)
		{
			throw new UdrXmlException("B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", e);
		}
		catch (final DataException e)
		{
			throw new UdrXmlException("B\u0142\u0105d podczas odczytywania obiektu UdrStruct z kana\u0142u komunikacji", e);
		}
	}

	/*
	 * Tworzy domyślny konwerter obiektów dla kanałów komunikacyjnych.
	 * Konwerter korzysta bezpośrednio z UdrIdFactoryProvidera.
	 */
	public static ValueConverter createConverter()
	{
		return new IdentifierResolverImpl(UdrIdFactoryProvider.create());
	}

	/**
	 * Open keyed session.
	 *
	 * @param inputStream
	 *            the input stream
	 * @param outputStream
	 *            the output stream
	 * @param fileName
	 *            the file name
	 * @return the record writer
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	public static RecordWriter openKeyedSession(final InputStream inputStream, final OutputStream outputStream, final String fileName)
			throws UdrXmlException
	{
		try
		{
			return new AsyncUdrChannel(inputStream, outputStream, new TraceFileWriter(fileName));
		}
		catch (final IOException e)
		{
			throw new UdrXmlException(e.getMessage(), e);
		}
	}

	/**
	 * Open flagged session with keys.
	 *
	 * @param inputStream
	 *            the input stream
	 * @param outputStream
	 *            the output stream
	 * @param fileName
	 *            the file name
	 * @return the record writer
	 * @throws UdrXmlException
	 *             the udr xml exception
	 */
	public static RecordWriter openFlaggedKeyedSession(final InputStream inputStream, final OutputStream outputStream,
			final String fileName) throws UdrXmlException
	{
		try
		{
			return new AsyncUdrChannel(inputStream, outputStream, true, new TraceFileWriter(fileName));
		}
		catch (final IOException e)
		{
			throw new UdrXmlException(e.getMessage(), e);
		}
	}
}
