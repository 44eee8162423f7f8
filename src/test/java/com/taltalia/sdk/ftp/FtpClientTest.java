/*
 * Runs FtpClient against a FakeFtpServer that is started before each test and stopped after it.
 * The server has one user, whose home is the root of an in-memory Unix file system that holds only
 * /. The tests inspect that file system directly, so each client call is judged by what it leaves
 * there and each failure by the message of its exception.
 */
package com.taltalia.sdk.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** Against a real FTP server on 127.0.0.1:21, the port FtpClient connects to. */
public class FtpClientTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FakeFtpServer server;
	private UnixFakeFileSystem files;

	@Before
	public void startServer() {
		server = new FakeFtpServer();
		// FtpClient is given only a host, so the server listens on the standard control port 21.
		server.setServerControlPort(21);
		server.addUserAccount(new UserAccount("doctor", "secret", "/"));
		files = new UnixFakeFileSystem();
		files.add(new DirectoryEntry("/"));
		server.setFileSystem(files);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private FtpClient client(String password) {
		FtpClient client = new FtpClient("127.0.0.1");
		client.setAthentication("doctor", password);
		return client;
	}

	@Test
	public void createUploadListDownload() throws Exception {
		FtpClient client = client("secret");
		// The true flag also makes the missing parent /a, which getFileList on /a later lists as a
		// directory.
		client.createDirectory("/a/b", true);
		assertTrue(files.isDirectory("/a/b"));

		// Zero, 0xff and a CR LF pair only come back byte for byte if the transfer does not treat
		// the file as text.
		byte[] data = { 0, 1, 2, (byte) 0xff, '\r', '\n', 'x' };
		File local = folder.newFile("up.bin");
		Files.write(local.toPath(), data);
		client.fileUpload(local.getPath(), "/a/b/up.bin");

		ArrayList<FtpFile> list = client.getFileList("/a/b");
		assertEquals(1, list.size());
		// Listed entries carry full paths, not bare names.
		assertEquals("/a/b/up.bin", list.get(0).Path);
		assertFalse(list.get(0).IsDirectory);
		assertTrue(client.getFileList("/a").get(0).IsDirectory);

		File back = new File(folder.getRoot(), "down.bin");
		client.fileDownload(back.getPath(), "/a/b/up.bin");
		assertArrayEquals(data, Files.readAllBytes(back.toPath()));

		// The one-argument form creates a directory directly under the root.
		client.createDirectory("/c");
		assertTrue(files.isDirectory("/c"));
	}

	@Test
	public void refusedTransfersThrow() throws Exception {
		File local = folder.newFile("up.bin");
		try {
			// An upload into a directory that does not exist, and a download of a file that does
			// not exist, each fail with their own message.
			client("secret").fileUpload(local.getPath(), "/missing/up.bin");
			fail();
		} catch (Exception e) {
			assertEquals("Error in upload!", e.getMessage());
		}
		try {
			client("secret").fileDownload(new File(folder.getRoot(), "down.bin").getPath(), "/none.bin");
			fail();
		} catch (Exception e) {
			assertEquals("Error in download!", e.getMessage());
		}
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			// A wrong password stops the call before anything is created on the server.
			client("wrong").createDirectory("/x");
			fail();
		} catch (Exception e) {
			assertEquals("Error in authentication!", e.getMessage());
		}
		assertFalse(files.exists("/x"));
	}
}
