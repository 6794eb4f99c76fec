package app.canasta;

public class RequestCodes {	
	/**
	 * Shared request code. Returned results are matched against this value.
	 */
	public static int requestCode = 52142;
	/** Dashboard message: refresh name, chips and avatar. */
	public static final int UPDATE_USER_DATA = 105;
}
