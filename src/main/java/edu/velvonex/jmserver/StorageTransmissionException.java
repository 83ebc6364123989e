package edu.velvonex.jmserver;

/**
 * Should be thrown when a problem occurs transmitting data
 */
public class StorageTransmissionException extends StorageException {

	public StorageTransmissionException(Exception e) {
		super(e);
	}

}
