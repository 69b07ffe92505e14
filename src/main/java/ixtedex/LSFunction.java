package ixtedex;

/**
 * A function of any arity: the arguments come in declaration order.
 */
public interface LSFunction {
	/**
	 * The array length is the arity given to LSModel.function.
	 */
	LSExpression call(LSExpression[] arguments);
}
