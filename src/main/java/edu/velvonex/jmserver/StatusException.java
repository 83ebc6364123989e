package edu.velvonex.jmserver;

/**
 * Indicate that a status was returned from the server that was not
 * expected.
 */
public final class StatusException extends StorageException {
	
	private int actual;
	private int[] acceptable;
	
	public StatusException(int actual, int ... acceptable) {
		this.actual = actual;
		this.acceptable  = acceptable;
	}
	
	public String message() {
		StringBuffer codesBuffer = new StringBuffer();
		for(int code:acceptable) {
			codesBuffer.append(code);
			codesBuffer.append(',');
			codesBuffer.append(' ');
		}
		codesBuffer.deleteCharAt(codesBuffer.length() - 1);
		codesBuffer.deleteCharAt(codesBuffer.length() - 1);
		return String.format("Expected %s from server but got %d.",  codesBuffer, actual);
	}

	@Override
	public String getMessage() {
		return message();
	}
	
	public int getStatus() {
		return this.actual;
	}

}
