package edu.velvonex.jmserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests copy methods.
 */
public class CopyTest {

	private static final Silo[] SILOS = { new Silo("http://localhost:5000/silo-1"), new Silo("http://localhost:5000/silo-2"),
			new Silo("http://localhost:5000/silo-3") };

	// After test cleanup for things that were not already put
	private Set<Copy> cleanup = new HashSet<Copy>();

	// Things we set up for and then cleanup
	private String givenPath;
	private Copy givenCopy;
	private File givenFile;
	private String givenMimetype;
	private Copy missingCopy; // same path as given, but in another silo, so it is missing

	@Before
	public void makeGivenStuff() throws Exception {
		// given is a valid path, that is put via the given copy
		this.givenPath = "given";
		this.givenCopy = new Copy(SILOS[0], givenPath);
		this.givenFile = new File("res/1k.junk");
		this.givenMimetype = "application/tar";
		givenCopy.put(givenFile, givenMimetype);
		// missing is the same path, but from silo 1, so none should
		// exist
		this.missingCopy = new Copy(SILOS[1], givenPath);
	}

	@After
	public void cleanupStuff() throws Exception {
		// if the test removed given, then skip this
		if (givenCopy.exists()) {
			// if test put given then we delete it
			givenCopy.delete();
		}
		// delete all things put as not part of given
		for (Copy copy : cleanup) {
			copy.delete();
		}
	}

	/**
	 * make sure exists() actually works
	 */
	@Test
	public void exist() throws Exception {
		Assert.assertTrue("an existing copy is reported missing", givenCopy.exists());
		Assert.assertFalse("a missing copy is reported existings", missingCopy.exists());
	}

	/**
	 * a leading slash in a path must not affect equality.
	 */
	@Test
	public void leadingSlash() throws Exception {
		Assert.assertTrue("a path's leading shash breaks equality", new Copy(SILOS[0], "/aPath").equals(new Copy(SILOS[0], "aPath")));
	}

	/**
	 * Test a good put to a non-existing path
	 */
	@Test
	public void put() throws Exception {
		Copy copy = new Copy(SILOS[0], "putTest");
		copy.put(givenFile, givenMimetype);
		cleanup.add(copy);
	}

	/**
	 * Test that when using put on an existing path a StatusException occurs
	 */
	@Test(expected = StatusException.class)
	public void putExisting() throws Exception {
		givenCopy.put(givenFile, givenMimetype);
	}

	/**
	 * Test that getting a missing copy throws a status exception
	 */
	@Test(expected = StatusException.class)
	public void getMissing() throws Exception {
		missingCopy.get();
	}

	/**
	 * Test that getting a copy that exists works
	 */
	@Test
	public void get() throws Exception {
		givenCopy.get();
	}

	/**
	 * Test delete works
	 */
	@Test
	public void delete() throws Exception {
		givenCopy.delete();
	}

	/**
	 * Test deleting a path that does not exist throws a status exception
	 */
	@Test(expected = StatusException.class)
	public void deleteMissing() throws Exception {
		missingCopy.delete();
	}

	/**
	 * Ensure that the data from the copy given file is the same as the given
	 * file.
	 */
	@Test
	public void compareGetData() throws Exception {
		InputStream givenStream = givenCopy.get();
		InputStream fileStream = new FileInputStream(givenFile);

		boolean same = true;
		while (same) {
			int copyByte = givenStream.read();
			int fileByte = fileStream.read();
			if (copyByte != fileByte)
				same = false;
			if (copyByte == -1 || fileByte == -1)
				break;
		}
		givenStream.close();
		fileStream.close();

		Assert.assertTrue("files are not equal", same);
	}

	/**
	 * Make shure the to string is the same as the url
	 */
	@Test
	public void toStringIsUrl() throws Exception {
		Assert.assertEquals("toString should be the same as the url", givenCopy.toString(), givenCopy.url());
	}

	/**
	 * Make shure the path is the path
	 */
	@Test
	public void thePath() throws Exception {
		Assert.assertEquals("path is wrong", givenPath, givenCopy.path());
	}

}
