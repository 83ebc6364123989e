package edu.velvonex.jmserver;

/**
 * Signals a problem in permanent storage. Wraps all other low-level
 * exceptions like IO. 
 */
public class StorageException extends Exception {
	
	public StorageException(String message) {
		super(message);
	}
	
	public StorageException(Exception e) {
		super(e);
	}

	public StorageException() {
		super();
	}
}
