/*
 * Opens a URL connection and serves its body byte by byte through a ProperlyBufferedInputStream,
 * with the buffer sized from the content length and capped at 64 KB. If the URL, connection or
 * stream fails during setup, the message is printed and in stays null, so each later read catches
 * the resulting exception and returns -1.
 */
package jc.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class RemoteFileInputStream extends InputStream
{
	ProperlyBufferedInputStream in = null;
	/**
	 * Content length in bytes, or 64 KB when the server gives none; it sets the buffer size.
	 */
	int length = 0;

	public RemoteFileInputStream (String address)
	{
		URL url = null;
		try
		{
			url = new URL (address);
		}
		catch (MalformedURLException e)
		{
			System.out.println ("Bad URL: " + address);
			return;
		}
		
		URLConnection connection = null;
		try
		{
			connection = url.openConnection ();
		}
		catch (IOException e)
		{
			System.out.println ("Can't open connection for URL " + url);
			return;
		}

		connection.setAllowUserInteraction (true);
		connection.setUseCaches (false);

		length = connection.getContentLength ();
		if (length <= 0)
		{
			// An unknown content length (-1), or none (0), falls back to 64 KB, as a buffer needs a
			// size.
			length = 64 * 1024;
		}

		InputStream stream = null;
		try
		{
			stream = connection.getInputStream ();
		}
		catch (IOException e)
		{
			System.out.println ("Can't create stream for URL " + url);
			return;
		}

		in = new ProperlyBufferedInputStream (stream, Math.min (length, 64 * 1024));
	}

	public int read ()
	{
		int value = -1;
		try
		{
			// Any exception, an I/O error included, is printed and reported as end of stream (-1).
			value = in.read ();
		}
		catch (Exception e)
		{
			System.out.println (e);
		}

		return value;
	}

	public void close () throws IOException
	{
		if (in != null)
		{
			in.close ();
		}
	}
}
