package edu.velvonex.jmserver;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests silo methods.
 */
public class SiloTest {

	private static final Silo[] SILOS = { new Silo("http://localhost:5000/silo-1"), new Silo("http://localhost:5000/silo-2"),
			new Silo("http://localhost:5000/silo-3") };

	/**
	 * just make sure we can do a head request to all the known silos
	 */
	@Test
	public void head() throws Exception {
		for(Silo silo:SILOS) {
			Assert.assertFalse(silo.head().isEmpty());
		}
	}

}
