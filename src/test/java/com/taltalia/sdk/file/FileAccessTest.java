/*
 * Checks FileAccess against a file in a JUnit temporary folder, which the rule deletes after each
 * test. A writer and a separate reader share one path. The UseArray flag chooses whether
 * FileContext or FileContextArray is written, and UseEncryption chooses whether the file holds
 * encrypted text.
 */
package com.taltalia.sdk.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileAccessTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call gives a new FileAccess on the same data.txt, so reads go through an object that
	 * wrote nothing.
	 */
	private FileAccess file(boolean array, boolean encrypted) {
		FileAccess file = new FileAccess();
		file.FilePath = new File(folder.getRoot(), "data.txt").getPath();
		file.UseArray = array;
		file.UseEncryption = encrypted;
		return file;
	}

	@Test
	public void plainTextRoundTripAndDelete() throws Exception {
		FileAccess file = file(false, false);
		// A newline and non-ASCII text check that the content survives UTF-8 writing and reading.
		file.FileContext = "첫 줄\nsecond ▒ line";
		file.writeFile();
		FileAccess reader = file(false, false);
		reader.readFile();
		assertEquals("첫 줄\nsecond ▒ line", reader.FileContext);
		reader.deleteFile();
		assertFalse(new File(file.FilePath).exists());
	}

	@Test
	public void arrayModeWritesNullAsEmptyAndReadsItBackAsNull() throws Exception {
		FileAccess file = file(true, false);
		file.FileContextArray = new String[] { "a", null, "b" };
		file.writeFile();
		// Array entries are joined with |▒|, and a null entry is written as EMPTY, which the
		// reader turns back into null.
		assertEquals("a|▒|EMPTY|▒|b", new String(Files.readAllBytes(new File(file.FilePath).toPath()), "UTF-8"));
		FileAccess reader = file(true, false);
		reader.readFile();
		assertArrayEquals(new String[] { "a", null, "b" }, reader.FileContextArray);
	}

	@Test
	public void encryptedArrayRoundTrip() throws Exception {
		FileAccess file = file(true, true);
		file.FileContextArray = new String[] { "비밀", null, "secret" };
		file.writeFile();
		// The encrypted file must not contain the plain word. Even so, a reader with encryption on
		// gets the array back, null included.
		assertFalse(new String(Files.readAllBytes(new File(file.FilePath).toPath()), "UTF-8").contains("secret"));
		FileAccess reader = file(true, true);
		reader.readFile();
		assertArrayEquals(new String[] { "비밀", null, "secret" }, reader.FileContextArray);

		FileAccess text = file(false, true);
		text.FileContext = "한 줄";
		text.writeFile();
		assertNotEquals("한 줄", new String(Files.readAllBytes(new File(text.FilePath).toPath()), "UTF-8"));
		// FileContext is cleared before readFile, so the check can only pass if reading sets it
		// again from the file.
		text.FileContext = null;
		text.readFile();
		assertEquals("한 줄", text.FileContext);
	}
}
