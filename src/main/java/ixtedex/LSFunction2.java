/*
 * Callback that builds a function body from two argument expressions, in order.
 */
package ixtedex;

public interface LSFunction2 {
	LSExpression call(LSExpression a0, LSExpression a1);
}
