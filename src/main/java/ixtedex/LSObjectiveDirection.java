package ixtedex;

/**
 * The ordinal crosses to the engine: keep this order.
 */
public enum LSObjectiveDirection {
	/**
	 * Minimize is 0 and Maximize 1, the integer stored per objective.
	 */
	Minimize,
	Maximize
}
