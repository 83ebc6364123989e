package edu.velvonex.jmserver;

public class HttpHelper {
	public static void expect(int actual, int ... acceptable) throws StatusException {
		boolean found = false;
		for(int expected:acceptable) {
			found = found || expected == actual;
		}
		if(!found) {
			throw new StatusException(actual, acceptable);
		}
	}
}
