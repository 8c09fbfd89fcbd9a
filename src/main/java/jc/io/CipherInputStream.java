package jc.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import jc.Cipher;

public class CipherInputStream extends FilterInputStream
{
	byte key[] = new byte[256];
	int offset;

	public CipherInputStream (InputStream in)
	{
		super (in);

		try
		{
			// Reads at most 256 header bytes with one call and ignores the count, so a short read
			// leaves trailing key bytes zero.
			in.read (key, 0, 256);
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
}
