package jc.io;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import jc.Cipher;

public class CipherInputStream extends FilterInputStream
{
	byte key[] = new byte[Cipher.keylength];
	int offset;

	public CipherInputStream (InputStream in)
	{
		super (in);

		try
		{
			// Reads all 256 header bytes, however many calls the stream takes to give them.
			new DataInputStream (in).readFully (key);
		}
		catch (IOException e)
		{
			System.out.println (e);
		}

		key = Cipher.decodeKey (key);
		offset = 0;
	}

	public int read ()
	{
		int value = -1;

		try
		{
			value = in.read ();
		}
		catch (IOException e)
		{
			System.out.println (e);
		}

		if (value != -1)
		{
			value = Cipher.cipherByte (key, offset, value);
			// Offset counts only deciphered bytes, so end of stream does not advance it.
			offset++;
		}

		return value;
	}

	/**
	 * Reads through read () above, so each byte is deciphered and counted.
	 */
	public int read (byte[] b, int off, int len)
	{
		int count = 0;
		int next = 0;

		while ((count < len) && ((next = read ()) != -1))
		{
			b[off + count++] = (byte)next;
		}

		// End of stream is reported only when it came before any byte.
		return ((count == 0) && (next == -1)) ? -1 : count;
	}
}
