/*
 * Callback that builds a function body from one argument expression.
 */
package ixtedex;

public interface LSFunction1 {
	LSExpression call(LSExpression a0);
}
