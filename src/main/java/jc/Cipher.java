package jc;

import java.security.SecureRandom;
import java.util.Random;

/* Cipher that uses a random key generated for the encryption
   which is prefixed to the data so that it can be unencrypted. */


public class Cipher {

public final static int keylength = 256;

// Cipher implementation - XORs with a one-time pad
public static int cipherByte(byte key[], int index, int b)
{
	// Only the low 8 bits of index pick a key byte, so the pad repeats every 256 characters; the
	// key byte is masked to 0..255 before the XOR.
	return(b ^ key[index&0xff]&0xff);
}

// Generate a one-time pad key
public static byte[] generateKey()
{
	Random r = new SecureRandom();
	byte newkey[] = new byte[keylength];

	for(int i=0; i<keylength; i++)
		newkey[i] = (byte)(fixedkey[i] ^ r.nextInt()%0x100);

	return (newkey);
}

/**
 * XORing with fixedkey again undoes the mixing done in generateKey, so decodeKey(generateKey())
 * gives back the random pad.
 */
public static byte[] decodeKey(byte key[])
{
	byte newkey[] = new byte[keylength];

	for(int i=0; i<keylength; i++)
		newkey[i] = (byte)(fixedkey[i] ^ key[i]);

	return (newkey);
}

public static String encipher(String s)
{
    byte newkey[] = generateKey();
	byte key[] = decodeKey(newkey);
	// The generated key bytes become the first keylength chars of the output, which decipher reads
	// back.
	String output = new String(newkey, 0);

    for(int i=0; i<s.length(); i++)
	{
		output = output + (char)cipherByte(key, i, s.charAt(i));
	}
	return (output);
}

public static String decipher(String s)
{
	// Get one-time pad key from the start of the string
	byte key[] = new byte[keylength];
	// The string must hold at least keylength chars of key before the enciphered text.
	s.getBytes(0, keylength, key, 0);
	key = decodeKey(key);
    String output = new String();

	// Decrypt rest of string
    for(int i=keylength; i<s.length(); i++){
		output = output + (char)cipherByte(key, i-keylength, s.charAt(i));
	}
	return (output);
}

// Fixed key mixed into every generated key (placeholder values, supply the real key)
public static final int fixedkey[] = new int[keylength];

}
