package ixtedex;

/**
 * A function that the engine evaluates on numbers while it solves.
 */
public interface LSNativeFunction {
	/**
	 * Each one is held by a hook that IxteDex.delete frees.
	 */
	double call(double[] arguments);
}
