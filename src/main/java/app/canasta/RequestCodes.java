package app.canasta;

public class RequestCodes {	
	/**
	 * Shared request code. Returned results are matched against this value.
	 */
	public static int requestCode = 52142;
}
