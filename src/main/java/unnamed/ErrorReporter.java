package unnamed;

/**
 * Names where a failure happened, keeping the failure as the cause.
 */
class ErrorReporter {
	/**
	 * The message names the place. The cause keeps its own stack trace.
	 */
	static RuntimeException wrap(RuntimeException cause, String where) {
		return new RuntimeException(where, cause);
	}
}
