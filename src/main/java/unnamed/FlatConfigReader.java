package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Obsluga odczytu pliku konfiguracji typu Flat. Dostarczane jako zdarzenia
 * na klase nadpisana z {@link FlatConfigHandler}
 */
public class FlatConfigReader
{
	/**
	 * Otwiera plik flat. Jesli plik nie istnieje wypisuje blad. W kodzie nalezy
	 * skorzystac z klasy java.io.File i metody exist() aby sprawdzic czy plik istnieje.
	 *
	 * @param fileName Pelna sciezka pliku
	 */
	public void readFile(String fileName, FlatConfigHandler flatConfigHandler)
	{
		// A missing file only prints a message; the handler gets no events at all.
		File file = new File(fileName);
		if(!file.exists())
		{
			System.out.println("[TFlatConfigFileReader] Requested file: " + fileName + ", doesn't exist");
			return;
		}
		String lineInput = null;

		RandomAccessFile in = null;
		try
		{

			in = new RandomAccessFile(file, "r");
			// The whole line is unescaped before it is split, so escaped "|" or ":" characters
			// still act as separators. The null check relies on unescape returning null at end of
			// file.
			while((lineInput = PolishEscape.unescape(in.readLine())) != null)
			{
				String line = lineInput.trim();
				if(line.length() == 0)
					continue;
				// Each line is one record, and its "|" separated fields are pairs.
				String pairs[] = line.split("[|]");
				flatConfigHandler.onRecordStart();
				for(int i = 0; i < pairs.length; i++)
				{
					String items[] = pairs[i].split(":");
					String key = "";
					String value = "";
					if(items.length == 1)
					{
						key = items[0].trim();
						flatConfigHandler.onPair(key, "");
						continue;
					}
					if(items.length == 2)
					{
						key = items[0].trim();
						value = items[1].trim();
						flatConfigHandler.onPair(key, value);
					}
					else if(items.length > 2)
					{
						key = items[0].trim();
						value = "";
						for(int ii = 1; ii < items.length; ii++)
						{
							if(ii > 1)
								value = value + ":";
							value = value + items[ii].trim();
						}

						flatConfigHandler.onPair(key, value);
					}
					else
					{
						// Reached only when split yields no parts, e.g. for a field made of colons
						// alone such as "::".
						flatConfigHandler.onItem(pairs[i]);
					}
				}

				flatConfigHandler.onRecordEnd();
			}
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				if(in != null)
					in.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
