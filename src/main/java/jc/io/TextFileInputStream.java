/*
 * Splits the wrapped stream into lines, one byte per char, returning each without its '\n'; once
 * no byte is left it sets EOF and returns null.
 */
package jc.io;

import java.io.FilterInputStream;
import java.io.InputStream;

public class TextFileInputStream extends FilterInputStream
{
	public boolean EOF = false;

	public TextFileInputStream (InputStream in)
	{
		super (in);
	}

	public String readln ()
	{
		StringBuffer buf = new StringBuffer ();

		int next = 0;
		try
		{
			next = in.read ();
		}
		catch (Exception e)
		{
			// A failed read ends the stream, as end of file does.
			System.out.println (e);
			next = -1;
		}

		if (next == -1)
		{
			EOF = true;
			return null;
		}

		// A '\r' before the '\n' stays in the line.
		while ((next != '\n') && (next != -1))
		{
			buf.append ((char)next);
			try
			{
				next = in.read ();
			}
			catch (Exception e)
			{
				System.out.println (e);
				next = -1;
			}
		}

		return buf.toString ();
	}
}
