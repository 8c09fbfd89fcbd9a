/*
 * Fills the caller's array one byte at a time through the buffered single-byte read, so a bulk
 * read keeps going until it has len bytes, reaches end of stream, or hits the buffer size.
 */
package jc.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProperlyBufferedInputStream extends BufferedInputStream
{
	public ProperlyBufferedInputStream (InputStream in)
	{
		this (in, 8192);
	}

	public ProperlyBufferedInputStream (InputStream in, int size)
	{
		super (in, size);
	}

	public int read (byte[] b, int off, int len) throws IOException
	{
		int read = 0;

		try
		{
			// A single call is capped at buf.length bytes: with the default 8192 size, asking for
			// 10000 bytes returns at most 8192.
			for (int i = 0; (i < len) && (i < buf.length); i++, read++)
			{
				int next = read ();
				if (next == -1)
				{
					// Only report end of stream when nothing was read
					if (read == 0)
					{
						read = -1;
					}
					break;
				}

				b[off + i] = (byte)next;
			}
		}
		catch (IOException e)
		{
			throw e;
		}

		return read;
	}
}
