/*
 * Callback that builds a function body from no argument expressions.
 */
package ixtedex;

public interface LSFunction0 {
	LSExpression call();
}
