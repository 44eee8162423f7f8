/*
 * Checks that Enc.decrypt reverses Enc.encrypt, and that it rejects input that is not Base64.
 */
package com.taltalia.sdk.enc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncTest {
	@Test
	public void decryptGivesBackWhatWasEncrypted() throws Exception {
		// Mixes scripts and the |▒| separator, so the round trip covers multi-byte characters.
		String text = "Prostate 전립선 |▒| 42";
		String encrypted = Enc.encrypt(text);
		assertNotEquals(text, encrypted);
		assertEquals(text, Enc.decrypt(encrypted));
	}

	@Test(expected = Exception.class)
	public void decryptOfNonBase64Throws() throws Exception {
		// Decrypting text that is not Base64 must throw.
		Enc.decrypt("%%%%");
	}
}
