package ixtedex;

/**
 * The ordinal crosses to the engine: append new operators, never reorder.
 */
public enum LSOperator {
	Bool, Float, Int, List,
	Sum, Sub, Prod, Max, Min, Div, Mod, Abs, Dist, Pow, Sqrt, Log, Exp, Cos, Sin, Tan,
	Ceil, Floor, Round, Piecewise,
	Eq, Neq, Geq, Leq, Gt, Lt, If, Not, And, Or, Xor,
	Array, At, Scalar, Count, IndexOf, Partition, Disjoint, Range,
	/**
	 * Call has ordinal 45, so the ordinals run from 0 to 45.
	 */
	Function, Argument, Call
}
