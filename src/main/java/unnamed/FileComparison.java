package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileComparison
{
	/**
	 * Metoda umożliwiająca porównanie zawartości dwóch plików. Jesli oba pliki
	 * mają tą samą zawartość metoda zwraca boolean true, false w przeciwnym wypadku
	 */

	public static boolean sameContents(File file1, File file2)
	{
		// Files of different length are unequal without being opened. For example, 10 bytes
		// against 11 bytes returns false at once.
		if (file1.length() != file2.length()) return false;

		    FileInputStream in1 = null;
			FileInputStream in2 = null;
			try
			{
				in1 = new FileInputStream(file1);
				in2 = new FileInputStream(file2);

				int i1 = in1.read();
				int i2 = in2.read();

				// Equal lengths let the loop stop on the first file's end. Any read error counts
				// as not equal.
				while (i1 != -1)
				{
					if (i1 != i2) return false;

					i1 = in1.read();
					i2 = in2.read();
				}

			}

			catch (IOException ioe)
			{
				return false;
			}

			finally
			{
				try	{ if (in1 != null) in1.close(); } catch (Exception e) {e.printStackTrace();}
				try { if (in2 != null) in2.close(); } catch (Exception e) {e.printStackTrace();}
			}

			return true;
	}
}
