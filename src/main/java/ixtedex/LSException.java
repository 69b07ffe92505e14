package ixtedex;

/**
 * Unchecked, so that model building reads without try blocks.
 */
public class LSException extends RuntimeException {

	public LSException(LSErrorCode errorCode, String fileName, int lineNumber, String functionName, String explanation) {
		// fileName and lineNumber never reach the message; only code, function and explanation do.
		super(errorCode + " error in " + functionName + ": " + explanation);
	}
}
