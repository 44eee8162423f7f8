/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, and carries the
 * ciphertext as Base64 text. Both directions build the same 16-byte key through setKey and use the
 * same fixed IV. So decrypt can read back only text that encrypt produced.
 */
package com.taltalia.sdk.enc;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.iharder.Base64;

public class Enc {
	private static String ENC_PADDING = "AES/CBC/PKCS7Padding";
	
	public static String encrypt ( String str ) throws Exception{
		byte[]          key     = new byte[16];
		SecretKey       skey = null;
		byte[]          iv     = new byte[16];
		Cipher          cipher = null;
		IvParameterSpec theIv;
		
		setKey( key );
		skey = new SecretKeySpec(key, 0, 16, ENC_PADDING);
		Arrays.fill( iv, (byte)0 );
		
		cipher = Cipher.getInstance(ENC_PADDING);
		theIv = new IvParameterSpec( iv  );
		cipher.init(Cipher.ENCRYPT_MODE, skey, theIv);
		
		// The plaintext is encoded as UTF-8 to match the UTF-8 decoding in decrypt.
		byte[] input    = str.getBytes( "UTF-8" );
		OutputStream     pos    = new ByteArrayOutputStream( 16 );
		CipherOutputStream out = new CipherOutputStream( pos, cipher );
		
		out.write( input );
		out.flush();
		// Closing the CipherOutputStream runs the cipher's final step, which writes the padded
		// last block. Without the close, that block would be missing from the output.
		out.close();
		
		String result = Base64.encodeBytes(((ByteArrayOutputStream)pos).toByteArray());
		
		return result;
		
	}
		
	public static String decrypt (String str) throws Exception{
		byte[]          key     = new byte[16];
		SecretKey       skey = null;
		byte[]          iv     = new byte[16];
		Cipher          cipher = null;
		IvParameterSpec theIv;
		
		setKey( key );
		skey = new SecretKeySpec(key, 0, 16, ENC_PADDING);
		Arrays.fill( iv, (byte)0 );

		cipher = Cipher.getInstance(ENC_PADDING);
		theIv = new IvParameterSpec( iv  );
		byte[] input    = Base64.decode(str);
		cipher.init(Cipher.DECRYPT_MODE, skey, theIv);
		
		OutputStream           pos    = new ByteArrayOutputStream( 16 );
		CipherOutputStream     out    = new CipherOutputStream( pos, cipher );
		out.write( input );
		out.flush();
		out.close();
		String result = ((ByteArrayOutputStream)pos).toString( "UTF-8" );
		
		return result;

	}

	/**
	 * Fills key with its first key.length bytes taken from the passphrase in the platform default
	 * charset. The passphrase must give at least that many bytes, or System.arraycopy throws.
	 */
	private static	void setKey( byte[] key ) {
		String passPhrase = "ENC_KEY_PLACEHOLDER";
		byte[] b = passPhrase.getBytes();
		int len = b.length;
		if ( len > key.length ) {
			len = key.length;
		}
		
		len = key.length;
		System.arraycopy( b, 0, key, 0, key.length );
	}
}
