/*
 * Callback that builds a function body from three argument expressions, in order.
 */
package ixtedex;

public interface LSFunction3 {
	LSExpression call(LSExpression a0, LSExpression a1, LSExpression a2);
}
