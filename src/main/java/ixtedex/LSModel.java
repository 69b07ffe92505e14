/*
 * Builds an optimization model on a native solver: each factory method asks the native side for a
 * new node, attaches its operands by integer id, and wraps the returned id in an LSExpression tied
 * to this model. Every native call passes the handle ls.bsolver, and nearly every public entry
 * point first calls ls.checkEnv(). Scalar operands become fresh native constant nodes, while
 * expression operands are first checked by checkCompat to come from the same solver handle. The
 * named helpers such as sum, eq, iif and array only choose an operator and delegate to a
 * createExpression overload, which keeps operands in argument order. Constraints, objectives,
 * lookups and the open/close state are forwarded one-to-one to the native layer.
 */
package ixtedex;

import java.util.Arrays;

public class LSModel {
	
	/**
	 * The solver instance whose bsolver handle is passed to every native call; equals and hashCode
	 * depend only on this reference.
	 */
	final IxteDex ls; 

	/**
	 * Package-private, so models are built by other code in this package; check_not_running is
	 * called on the handle before the reference is stored, so if it throws, no model object is
	 * created.
	 */
	LSModel(IxteDex ls) {
		IxteDexJNI.check_not_running(ls.bsolver);
		this.ls = ls;  
	}
	
	/**
	 * Compares the solver handle of this model with the handle of the expression's own model. A
	 * null expression passes without error, and callers that then read operand.exprId throw
	 * NullPointerException instead. A mismatch throws LSException with code Api.
	 */
	void checkCompat(LSExpression expr) {
		if(expr != null && (ls.bsolver != expr.model.ls.bsolver)) 
			throw new LSException(LSErrorCode.Api, "IxteDex", 0, "checkCompatLS", "The given element does not belong to the same IxteDex instance");
	}
	
	public IxteDex getIxteDex() {
		return ls; 
	}
	
	/**
	 * Each call makes a new native integer constant node, even for a value already used; no
	 * compatibility check is needed because no expression is passed in.
	 */
	public LSExpression createConstant(long value) {
		ls.checkEnv();
		return new LSExpression(this, IxteDexJNI.create_int_constant(ls.bsolver, value));
	}

	public LSExpression createConstant(double value) {
		ls.checkEnv();
		return new LSExpression(this, IxteDexJNI.create_double_constant(ls.bsolver, value));
	}

	/**
	 * The operator is sent as its enum ordinal, so the native side sees the position of the
	 * constant in LSOperator; inserting or reordering constants there changes the number sent for
	 * every later operator.
	 */
	public LSExpression createExpression(LSOperator operator) {
		ls.checkEnv();
		return new LSExpression(this, IxteDexJNI.create_expression(ls.bsolver, operator.ordinal()));
	}

	/**
	 * The compatibility check runs before create_expression, so a foreign operand throws before
	 * any native node is made.
	 */
	public LSExpression createExpression(LSOperator operator, LSExpression operand1) {
		ls.checkEnv();
		checkCompat(operand1);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		return new LSExpression(this, exprId);
	}

	/**
	 * Creates two native nodes: the operator node and a constant holding operand1, e.g.
	 * createExpression(Sum, 5) gives a Sum node whose single operand is a new constant 5.
	 */
	public LSExpression createExpression(LSOperator operator, long operand1) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand1));
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, double operand1) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand1));
		return new LSExpression(this, exprId);
	}

	/**
	 * Operands are attached in parameter order, which matters for non-commutative operators such
	 * as Sub, Div and Pow that delegate here with x first and y second.
	 */
	public LSExpression createExpression(LSOperator operator, LSExpression operand1, LSExpression operand2) {
		ls.checkEnv();
		checkCompat(operand1);
		checkCompat(operand2);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		return new LSExpression(this, exprId);
	}

	/**
	 * Three native nodes result from this call: the operator node and one constant per argument,
	 * with no sharing between equal values.
	 */
	public LSExpression createExpression(LSOperator operator, long operand1, long operand2) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand2));
		return new LSExpression(this, exprId);
	}

	/**
	 * The mixed overloads below differ only in which positions are constants: a long or double
	 * argument becomes a new constant node at that position, and only the expression arguments are
	 * checked with checkCompat.
	 */
	public LSExpression createExpression(LSOperator operator, long operand1, LSExpression operand2) {
		ls.checkEnv();
		checkCompat(operand2);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, LSExpression operand1, long operand2) {
		ls.checkEnv();
		checkCompat(operand1);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand2));
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, double operand1, double operand2) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand2));
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, double operand1, LSExpression operand2) {
		ls.checkEnv();
		checkCompat(operand2);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, LSExpression operand1, double operand2) {
		ls.checkEnv();
		checkCompat(operand1);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand2));
		return new LSExpression(this, exprId);
	}	

	/**
	 * All three compatibility checks come before create_expression, so a foreign operand never
	 * leaves a half-built node behind.
	 */
	public LSExpression createExpression(LSOperator operator, LSExpression operand1, LSExpression operand2, LSExpression operand3) {
		ls.checkEnv();
		checkCompat(operand1);
		checkCompat(operand2);
		checkCompat(operand3);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand3.exprId);
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, long operand1, long operand2, long operand3) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand2));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand3));
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, long operand1, long operand2, LSExpression operand3) {
		ls.checkEnv();
		checkCompat(operand3);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand2));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand3.exprId);
		return new LSExpression(this, exprId);
	}
	
	public LSExpression createExpression(LSOperator operator, long operand1, LSExpression operand2, long operand3) {
		ls.checkEnv();
		checkCompat(operand2);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand3));
		return new LSExpression(this, exprId);
	}
	
	public LSExpression createExpression(LSOperator operator, long operand1, LSExpression operand2, LSExpression operand3) {
		ls.checkEnv();
		checkCompat(operand2);
		checkCompat(operand3);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand3.exprId);
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, LSExpression operand1, long operand2, long operand3) {
		ls.checkEnv();
		checkCompat(operand1);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand2));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand3));
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, LSExpression operand1, long operand2, LSExpression operand3) {
		ls.checkEnv();
		checkCompat(operand1);
		checkCompat(operand3);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand2));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand3.exprId);
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, LSExpression operand1, LSExpression operand2, long operand3) {
		ls.checkEnv();
		checkCompat(operand1);
		checkCompat(operand2);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand3));
		return new LSExpression(this, exprId);
	}
	
	public LSExpression createExpression(LSOperator operator, double operand1, double operand2, double operand3) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand2));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand3));
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, double operand1, double operand2, LSExpression operand3) {
		ls.checkEnv();
		checkCompat(operand3);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand2));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand3.exprId);
		return new LSExpression(this, exprId);
	}

	public LSExpression createExpression(LSOperator operator, double operand1, LSExpression operand2, double operand3) {
		ls.checkEnv();
		checkCompat(operand2);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand3));
		return new LSExpression(this, exprId);
	}
	
	public LSExpression createExpression(LSOperator operator, double operand1, LSExpression operand2, LSExpression operand3) {
		ls.checkEnv();
		checkCompat(operand2);
		checkCompat(operand3);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand1));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand3.exprId);
		return new LSExpression(this, exprId);
	}
	
	public LSExpression createExpression(LSOperator operator, LSExpression operand1, double operand2, double operand3) {
		ls.checkEnv();
		checkCompat(operand1);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand2));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand3));
		return new LSExpression(this, exprId);
	}
	
	public LSExpression createExpression(LSOperator operator, LSExpression operand1, double operand2, LSExpression operand3) {
		ls.checkEnv();
		checkCompat(operand1);
		checkCompat(operand3);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand2));
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand3.exprId);
		return new LSExpression(this, exprId);
	}	

	public LSExpression createExpression(LSOperator operator, LSExpression operand1, LSExpression operand2, double operand3) {
		ls.checkEnv();
		checkCompat(operand1);
		checkCompat(operand2);
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand1.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand2.exprId);
		IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand3));
		return new LSExpression(this, exprId);
	}	
	
	/**
	 * Unlike the fixed-arity overloads, the node is created before the loop and each element is
	 * checked as it is reached. For [a, foreign, c], the node is created, a is attached, and then
	 * the check throws, leaving a node with one operand. A null element passes checkCompat and
	 * then fails on operand.exprId. An empty iterable yields an operator node with no operands.
	 */
	public LSExpression createExpression(LSOperator operator, Iterable<LSExpression> c) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		for (LSExpression operand : c) {
			checkCompat(operand);
			IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand.exprId);
		}
		return new LSExpression(this, exprId);
	}

	/**
	 * Follows the same create-then-check-per-element order as the Iterable overload, so a failure
	 * partway through leaves the earlier operands attached.
	 */
	public LSExpression createExpression(LSOperator operator, LSExpression... items) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		for (LSExpression operand : items) {
			checkCompat(operand);
			IxteDexJNI.expr_add_operand(ls.bsolver, exprId, operand.exprId);
		}
		return new LSExpression(this, exprId);
	}

	/**
	 * Each int is widened to long and gets its own constant node, so an array of length n creates
	 * n + 1 native nodes.
	 */
	public LSExpression createExpression(LSOperator operator, int[] items) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		for (int operand : items) 
			IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand));
		return new LSExpression(this, exprId);
	}
	
	public LSExpression createExpression(LSOperator operator, long[] items) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		for (long operand : items) 
			IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_int_constant(ls.bsolver, operand));
		return new LSExpression(this, exprId);
	}

	/**
	 * The loop variable is double, so each float is widened before being sent, e.g. 0.1f arrives
	 * as 0.10000000149011612 rather than 0.1.
	 */
	public LSExpression createExpression(LSOperator operator, float[] items) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		for (double operand : items) 
			IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand));
		return new LSExpression(this, exprId);
	}
	
	public LSExpression createExpression(LSOperator operator, double[] items) {
		ls.checkEnv();
		int exprId = IxteDexJNI.create_expression(ls.bsolver, operator.ordinal());
		for (double operand : items) 
			IxteDexJNI.expr_add_operand(ls.bsolver, exprId, IxteDexJNI.create_double_constant(ls.bsolver, operand));
		return new LSExpression(this, exprId);
	}	
	
	/**
	 * Fetches the native callback pointer and wraps ls and f into a hook, then records the hook in
	 * ls.hooks before creating the node. Because of that order, the hook stays recorded even if
	 * create_native_function then fails. The callback pointer and the hook together are what the
	 * native function node receives.
	 */
	public LSExpression createNativeFunction(LSNativeFunction f) {
		ls.checkEnv();
		long nativeFunctionHookCallbackPtr = IxteDexJNI.get_java_native_function_hook_ptr();
		long hook = IxteDexJNI.create_java_native_function_hook(ls, f);
		ls.hooks.add(hook);
		return new LSExpression(this, IxteDexJNI.create_native_function(ls.bsolver, nativeFunctionHookCallbackPtr, hook));
	}
	
	/**
	 * The Function node is created before f.call() runs, so any expressions f builds get ids after
	 * the function's own. The body returned by f becomes its only operand.
	 */
	public LSExpression createFunction(LSFunction0 f) {		
		ls.checkEnv();
		LSExpression func = createExpression(LSOperator.Function);		
		func.addOperand(f.call());
		return func;
	}
	
	/**
	 * One Argument node is created and attached first, then passed to f, and the body f returns is
	 * attached last, giving operands [argument, body].
	 */
	public LSExpression createFunction(LSFunction1 f) {
		ls.checkEnv();
		LSExpression func = createExpression(LSOperator.Function);
		LSExpression a0 = createExpression(LSOperator.Argument);
		func.addOperand(a0);
		func.addOperand(f.call(a0));
		return func;
	}
	
	/**
	 * The resulting operand order is [a0, a1, body], so the body is always the last operand and
	 * argument positions match the order f receives them.
	 */
	public LSExpression createFunction(LSFunction2 f) {
		ls.checkEnv();
		LSExpression func = createExpression(LSOperator.Function);
		LSExpression a0 = createExpression(LSOperator.Argument);
		LSExpression a1 = createExpression(LSOperator.Argument);
		func.addOperand(a0);
		func.addOperand(a1);
		func.addOperand(f.call(a0, a1));
		return func;
	}
	
	public LSExpression createFunction(LSFunction3 f) {
		ls.checkEnv();
		LSExpression func = createExpression(LSOperator.Function);
		LSExpression a0 = createExpression(LSOperator.Argument);
		LSExpression a1 = createExpression(LSOperator.Argument);
		LSExpression a2 = createExpression(LSOperator.Argument);
		func.addOperand(a0);
		func.addOperand(a1);
		func.addOperand(a2);
		func.addOperand(f.call(a0, a1, a2));
		return func;
	}	  
	
	/**
	 * The generic form of the fixed-arity builders: arity Argument nodes are attached in index
	 * order and the body last, e.g. arity 2 gives [as[0], as[1], body]. Arity 0 yields only the
	 * body, and a negative arity throws NegativeArraySizeException after the Function node has
	 * already been created.
	 */
	public LSExpression createFunction(int arity, LSFunction f) {
		ls.checkEnv();
		LSExpression func = createExpression(LSOperator.Function);
		LSExpression[] as = new LSExpression[arity];
		for(int i = 0; i < arity; ++i) {
			as[i] = createExpression(LSOperator.Argument);
			func.addOperand(as[i]);
		}
		func.addOperand(f.call(as));
		return func;
	}

	/**
	 * A Bool node with no operands.
	 */
	public LSExpression boolVar() {
		return createExpression(LSOperator.Bool);	
	}
	
	/**
	 * Sends lb then ub as two double constants; nothing here checks that lb is at most ub.
	 */
	public LSExpression floatVar(double lb, double ub) {
		return createExpression(LSOperator.Float, lb, ub);	
	}
	
	/**
	 * Same shape as floatVar with integer constants, e.g. intVar(0, 10) makes an Int node with
	 * operands [0, 10].
	 */
	public LSExpression intVar(long lb, long ub) {
		return createExpression(LSOperator.Int, lb, ub);	
	}
	
	/**
	 * An empty Sum node; like the other zero-argument helpers, its operands must be attached
	 * afterwards.
	 */
	public LSExpression sum() {
		return createExpression(LSOperator.Sum);
	}

	public LSExpression sum(long constant) {
		return createExpression(LSOperator.Sum, constant);
	}

	public LSExpression sum(double constant) {
		return createExpression(LSOperator.Sum, constant);
	}

	public LSExpression sum(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Sum, x, y);
	}

	public LSExpression sum(Iterable<LSExpression> xs) {
		return createExpression(LSOperator.Sum, xs);
	}

	/**
	 * The varargs array is wrapped by Arrays.asList, a fixed-size view backed by the array, and
	 * routed to the Iterable overload, so the per-element checks there apply.
	 */
	public LSExpression sum(LSExpression... xs) {
		return createExpression(LSOperator.Sum, Arrays.asList(xs));
	}

	public LSExpression sum(long x, LSExpression y) {
		return createExpression(LSOperator.Sum, x, y);
	}

	public LSExpression sum(LSExpression x, long y) {
		return createExpression(LSOperator.Sum, x, y);
	}

	public LSExpression sum(double x, LSExpression y) {
		return createExpression(LSOperator.Sum, x, y);
	}

	public LSExpression sum(LSExpression x, double y) {
		return createExpression(LSOperator.Sum, x, y);
	}

	/**
	 * x is attached first and y second, so sub(a, b) stands for a minus b only if the native Sub
	 * operator reads operands in that order.
	 */
	public LSExpression sub(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Sub, x, y);
	}

	public LSExpression sub(long x, LSExpression y) {
		return createExpression(LSOperator.Sub, x, y);
	}

	public LSExpression sub(LSExpression x, long y) {
		return createExpression(LSOperator.Sub, x, y);
	}

	public LSExpression sub(double x, LSExpression y) {
		return createExpression(LSOperator.Sub, x, y);
	}

	public LSExpression sub(LSExpression x, double y) {
		return createExpression(LSOperator.Sub, x, y);
	}

	/**
	 * Like sum(), an empty Prod node waiting for operands.
	 */
	public LSExpression prod() {
		return createExpression(LSOperator.Prod);
	}

	public LSExpression prod(long constant) {
		return createExpression(LSOperator.Prod, constant);
	}

	public LSExpression prod(double constant) {
		return createExpression(LSOperator.Prod, constant);
	}

	public LSExpression prod(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Prod, x, y);
	}

	public LSExpression prod(LSExpression... xs) {
		return createExpression(LSOperator.Prod, Arrays.asList(xs));
	}

	public LSExpression prod(Iterable<LSExpression> xs) {
		return createExpression(LSOperator.Prod, xs);
	}

	public LSExpression prod(LSExpression x, long y) {
		return createExpression(LSOperator.Prod, x, y);
	}

	public LSExpression prod(long x, LSExpression y) {
		return createExpression(LSOperator.Prod, x, y);
	}

	public LSExpression prod(LSExpression x, double y) {
		return createExpression(LSOperator.Prod, x, y);
	}

	public LSExpression prod(double x, LSExpression y) {
		return createExpression(LSOperator.Prod, x, y);
	}

	/**
	 * The Max and Min helpers follow the same overload set as sum and prod.
	 */
	public LSExpression max() {
		return createExpression(LSOperator.Max);
	}
	
	public LSExpression max(long constant) {
		return createExpression(LSOperator.Max, constant);
	}
	
	public LSExpression max(double constant) {
		return createExpression(LSOperator.Max, constant);
	}
	
	public LSExpression max(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Max, x, y);
	}

	public LSExpression max(Iterable<LSExpression> xs) {
		return createExpression(LSOperator.Max, xs);
	}

	public LSExpression max(LSExpression... xs) {
		return createExpression(LSOperator.Max, Arrays.asList(xs));
	}

	public LSExpression max(LSExpression x, long y) {
		return createExpression(LSOperator.Max, x, y);
	}

	public LSExpression max(long x, LSExpression y) {
		return createExpression(LSOperator.Max, x, y);
	}

	public LSExpression max(LSExpression x, double y) {
		return createExpression(LSOperator.Max, x, y);
	}

	public LSExpression max(double x, LSExpression y) {
		return createExpression(LSOperator.Max, x, y);
	}

	public LSExpression min() {
		return createExpression(LSOperator.Min);
	}

	public LSExpression min(long constant) {
		return createExpression(LSOperator.Min, constant);
	}

	public LSExpression min(double constant) {
		return createExpression(LSOperator.Min, constant);
	}

	public LSExpression min(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Min, x, y);
	}

	public LSExpression min(LSExpression... xs) {
		return createExpression(LSOperator.Min, Arrays.asList(xs));
	}

	public LSExpression min(Iterable<LSExpression> xs) {
		return createExpression(LSOperator.Min, xs);
	}

	public LSExpression min(LSExpression x, long y) {
		return createExpression(LSOperator.Min, x, y);
	}

	public LSExpression min(long x, LSExpression y) {
		return createExpression(LSOperator.Min, x, y);
	}

	public LSExpression min(LSExpression x, double y) {
		return createExpression(LSOperator.Min, x, y);
	}

	public LSExpression min(double x, LSExpression y) {
		return createExpression(LSOperator.Min, x, y);
	}

	/**
	 * The comparison helpers all attach x then y; with a scalar on either side, a constant node is
	 * created at that side's position.
	 */
	public LSExpression eq(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Eq, x, y);
	}

	public LSExpression eq(LSExpression x, long y) {
		return createExpression(LSOperator.Eq, x, y);
	}

	public LSExpression eq(long x, LSExpression y) {
		return createExpression(LSOperator.Eq, x, y);
	}

	public LSExpression eq(LSExpression x, double y) {
		return createExpression(LSOperator.Eq, x, y);
	}

	public LSExpression eq(double x, LSExpression y) {
		return createExpression(LSOperator.Eq, x, y);
	}

	public LSExpression neq(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Neq, x, y);
	}

	public LSExpression neq(LSExpression x, long y) {
		return createExpression(LSOperator.Neq, x, y);
	}

	public LSExpression neq(long x, LSExpression y) {
		return createExpression(LSOperator.Neq, x, y);
	}

	public LSExpression neq(LSExpression x, double y) {
		return createExpression(LSOperator.Neq, x, y);
	}

	public LSExpression neq(double x, LSExpression y) {
		return createExpression(LSOperator.Neq, x, y);
	}

	public LSExpression geq(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Geq, x, y);
	}

	public LSExpression geq(LSExpression x, long y) {
		return createExpression(LSOperator.Geq, x, y);
	}

	public LSExpression geq(long x, LSExpression y) {
		return createExpression(LSOperator.Geq, x, y);
	}

	public LSExpression geq(LSExpression x, double y) {
		return createExpression(LSOperator.Geq, x, y);
	}

	public LSExpression geq(double x, LSExpression y) {
		return createExpression(LSOperator.Geq, x, y);
	}

	public LSExpression leq(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Leq, x, y);
	}

	public LSExpression leq(LSExpression x, long y) {
		return createExpression(LSOperator.Leq, x, y);
	}

	public LSExpression leq(long x, LSExpression y) {
		return createExpression(LSOperator.Leq, x, y);
	}

	public LSExpression leq(LSExpression x, double y) {
		return createExpression(LSOperator.Leq, x, y);
	}

	public LSExpression leq(double x, LSExpression y) {
		return createExpression(LSOperator.Leq, x, y);
	}

	public LSExpression gt(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Gt, x, y);
	}

	public LSExpression gt(LSExpression x, long y) {
		return createExpression(LSOperator.Gt, x, y);
	}

	public LSExpression gt(long x, LSExpression y) {
		return createExpression(LSOperator.Gt, x, y);
	}

	public LSExpression gt(LSExpression x, double y) {
		return createExpression(LSOperator.Gt, x, y);
	}

	public LSExpression gt(double x, LSExpression y) {
		return createExpression(LSOperator.Gt, x, y);
	}

	public LSExpression lt(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Lt, x, y);
	}

	public LSExpression lt(LSExpression x, long y) {
		return createExpression(LSOperator.Lt, x, y);
	}

	public LSExpression lt(long x, LSExpression y) {
		return createExpression(LSOperator.Lt, x, y);
	}

	public LSExpression lt(LSExpression x, double y) {
		return createExpression(LSOperator.Lt, x, y);
	}

	public LSExpression lt(double x, LSExpression y) {
		return createExpression(LSOperator.Lt, x, y);
	}

	/**
	 * The first operand is the condition and always an expression; the other two are attached in
	 * order, with scalars becoming constant nodes.
	 */
	public LSExpression iif(LSExpression x, LSExpression y, LSExpression z) {
		return createExpression(LSOperator.If, x, y, z);
	}

	public LSExpression iif(LSExpression x, LSExpression y, long z) {
		return createExpression(LSOperator.If, x, y, z);
	}

	public LSExpression iif(LSExpression x, long y, LSExpression z) {
		return createExpression(LSOperator.If, x, y, z);
	}

	public LSExpression iif(LSExpression x, long y, long z) {
		return createExpression(LSOperator.If, x, y, z);
	}

	public LSExpression iif(LSExpression x, LSExpression y, double z) {
		return createExpression(LSOperator.If, x, y, z);
	}

	public LSExpression iif(LSExpression x, double y, LSExpression z) {
		return createExpression(LSOperator.If, x, y, z);
	}

	public LSExpression iif(LSExpression x, double y, double z) {
		return createExpression(LSOperator.If, x, y, z);
	}

	/**
	 * A single-operand node built through the checked one-operand overload.
	 */
	public LSExpression not(LSExpression x) {
		return createExpression(LSOperator.Not, x);
	}

	/**
	 * The And, Or and Xor helpers with no arguments create empty nodes; the varargs and Iterable
	 * forms go through the per-element checks.
	 */
	public LSExpression and() {
		return createExpression(LSOperator.And);
	}

	public LSExpression and(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.And, x, y);
	}

	public LSExpression and(Iterable<LSExpression> xs) {
		return createExpression(LSOperator.And, xs);
	}

	public LSExpression and(LSExpression... xs) {
		return createExpression(LSOperator.And, Arrays.asList(xs));
	}

	public LSExpression or() {
		return createExpression(LSOperator.Or);
	}

	public LSExpression or(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Or, x, y);
	}

	public LSExpression or(Iterable<LSExpression> xs) {
		return createExpression(LSOperator.Or, xs);
	}

	public LSExpression or(LSExpression... xs) {
		return createExpression(LSOperator.Or, Arrays.asList(xs));
	}

	public LSExpression xor() {
		return createExpression(LSOperator.Xor);
	}

	public LSExpression xor(LSExpression... xs) {
		return createExpression(LSOperator.Xor, Arrays.asList(xs));
	}

	public LSExpression xor(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Xor, x, y);
	}

	public LSExpression xor(Iterable<LSExpression> xs) {
		return createExpression(LSOperator.Xor, xs);
	}

	public LSExpression abs(LSExpression x) {
		return createExpression(LSOperator.Abs, x);
	}

	/**
	 * Dist and Div take the same x-then-y order as Sub, with a constant node for any scalar side.
	 */
	public LSExpression dist(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Dist, x, y);
	}
	
	public LSExpression dist(LSExpression x, long y) {
		return createExpression(LSOperator.Dist, x, y);
	}
	
	public LSExpression dist(long x, LSExpression y) {
		return createExpression(LSOperator.Dist, x, y);
	}
	
	public LSExpression dist(LSExpression x, double y) {
		return createExpression(LSOperator.Dist, x, y);
	}
	
	public LSExpression dist(double x, LSExpression y) {
		return createExpression(LSOperator.Dist, x, y);
	}

	public LSExpression div(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Div, x, y);
	}
	
	public LSExpression div(LSExpression x, long y) {
		return createExpression(LSOperator.Div, x, y);
	}
	
	public LSExpression div(long x, LSExpression y) {
		return createExpression(LSOperator.Div, x, y);
	}
	
	public LSExpression div(LSExpression x, double y) {
		return createExpression(LSOperator.Div, x, y);
	}
	
	public LSExpression div(double x, LSExpression y) {
		return createExpression(LSOperator.Div, x, y);
	}

	/**
	 * Only long scalars are offered for Mod, so a double divisor has no dedicated overload here.
	 */
	public LSExpression mod(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Mod, x, y);
	}
	
	public LSExpression mod(LSExpression x, long y) {
		return createExpression(LSOperator.Mod, x, y);
	}
	
	public LSExpression mod(long x, LSExpression y) {
		return createExpression(LSOperator.Mod, x, y);
	}
	
	/**
	 * An Array node with no operands, also used by array(Object) as the container it fills.
	 */
	public LSExpression array() {
		return createExpression(LSOperator.Array);
	}  
	
	/**
	 * Primitive arrays are tested first because int[], long[], float[] and double[] are neither
	 * Iterable nor Object[] and would otherwise be rejected. Anything else must be Iterable or an
	 * Object[], which Arrays.asList turns into an iterable view. Any other type throws LSException
	 * before any Array node is created.
	 */
	public LSExpression array(Object x) {
		if(x instanceof int[])
			return array((int[])x);
		if(x instanceof long[])
			return array((long[])x);
		if(x instanceof float[])
			return array((float[])x);
		if(x instanceof double[])
			return array((double[])x);
		
		Iterable<Object> it = null;
		if(x instanceof Iterable)
			it = (Iterable<Object>)x;
		else if(x instanceof Object[])
			it = Arrays.asList((Object[])x);
		else
			throw new LSException(LSErrorCode.Api, "IxteDex", 0, "array", "The given object is not Iterable or is not convertible to a IxteDex Array. Only composite collections of type LSExpression, double, long, int and float are supported.");
		
		// Boxed Double, Long, Integer and Float elements are added as scalars, and every other
		// element is converted recursively, e.g. an int[][] {{1,2},{3}} becomes an Array of two
		// nested Arrays [1,2] and [3]. A null or unsupported element reaches the recursive call
		// and throws LSException, after the earlier elements have already been attached to arr.
		LSExpression arr = array();
		for(Object e : it) {
			if(e instanceof LSExpression)
				arr.addOperand((LSExpression)e);
			else if(e instanceof Double)
				arr.addOperand((Double)e);
			else if(e instanceof Long)
				arr.addOperand((Long)e);
			else if(e instanceof Integer)
				arr.addOperand((Integer)e);
			else if(e instanceof Float)
				arr.addOperand((Float)e);
			else
				arr.addOperand(array(e));
		}
			
		return arr;
	}
	
	/**
	 * Each value becomes its own integer constant node under a single Array node.
	 */
	public LSExpression array(int... values) {
		return createExpression(LSOperator.Array, values);
	}
	
	public LSExpression array(long... values) {
		return createExpression(LSOperator.Array, values);
	}
	
	/**
	 * Floats are widened to double through the float[] overload of createExpression, so their
	 * values arrive with float precision.
	 */
	public LSExpression array(float... values) {
		return createExpression(LSOperator.Array, values);
	}
	
	public LSExpression array(double... values) {
		return createExpression(LSOperator.Array, values);
	}
	
	/**
	 * Wraps the expressions with Arrays.asList and uses the Iterable path, so each element is
	 * checked as it is added.
	 */
	public LSExpression array(LSExpression... xs) {
		return createExpression(LSOperator.Array, Arrays.asList(xs));
	}
	
	/**
	 * The At node is created with the array as its first operand through the checked one-operand
	 * overload; indexes are then appended in order by addOperand. With no indexes the node holds
	 * only the array.
	 */
	public LSExpression at(LSExpression array, LSExpression... indexes) {  
		LSExpression at = createExpression(LSOperator.At, array);
		for(LSExpression index : indexes)
			at.addOperand(index);
		return at; 
	}
	
	/**
	 * The index becomes an integer constant node, giving operands [array, index].
	 */
	public LSExpression at(LSExpression array, long index) {
		return createExpression(LSOperator.At, array, index);
	}
	
	/**
	 * Operands are attached as [array, index], both expressions checked before the node is
	 * created.
	 */
	public LSExpression scalar(LSExpression array, LSExpression index) {
		return createExpression(LSOperator.Scalar, array, index);
	}

	public LSExpression ceil(LSExpression x) {
		return createExpression(LSOperator.Ceil, x);
	}
	
	public LSExpression floor(LSExpression x) {
		return createExpression(LSOperator.Floor, x);
	}
	
	public LSExpression round(LSExpression x) {
		return createExpression(LSOperator.Round, x);
	}

	public LSExpression sqrt(LSExpression x) {
		return createExpression(LSOperator.Sqrt, x);
	}

	public LSExpression log(LSExpression x) {
		return createExpression(LSOperator.Log, x);
	}

	public LSExpression exp(LSExpression x) {
		return createExpression(LSOperator.Exp, x);
	}

	public LSExpression pow(LSExpression x, LSExpression y) {
		return createExpression(LSOperator.Pow, x, y);
	}

	public LSExpression pow(LSExpression x, long y) {
		return createExpression(LSOperator.Pow, x, y);
	}

	public LSExpression pow(long x, LSExpression y) {
		return createExpression(LSOperator.Pow, x, y);
	}

	public LSExpression pow(LSExpression x, double y) {
		return createExpression(LSOperator.Pow, x, y);
	}

	public LSExpression pow(double x, LSExpression y) {
		return createExpression(LSOperator.Pow, x, y);
	}

	public LSExpression cos(LSExpression x) {
		return createExpression(LSOperator.Cos, x);
	}

	public LSExpression sin(LSExpression x) {
		return createExpression(LSOperator.Sin, x);
	}

	public LSExpression tan(LSExpression x) {
		return createExpression(LSOperator.Tan, x);
	}

	/**
	 * The three operands are attached in the given order, each checked first.
	 */
	public LSExpression piecewise(LSExpression op1, LSExpression op2, LSExpression op3) {
		return createExpression(LSOperator.Piecewise, op1, op2, op3);
	}
	
	/**
	 * A List node whose single operand is an integer constant n, e.g. listVar(5) has operands [5].
	 */
	public LSExpression listVar(long n) {
		return createExpression(LSOperator.List, n);
	}
	
	public LSExpression count(LSExpression list) {
		return createExpression(LSOperator.Count, list);
	}

	/**
	 * The element may be a long, which becomes a constant node, or an expression; the list is
	 * always first.
	 */
	public LSExpression indexOf(LSExpression list, long element) {
		return createExpression(LSOperator.IndexOf, list, element);
	}
	
	public LSExpression indexOf(LSExpression list, LSExpression element) {
		return createExpression(LSOperator.IndexOf, list, element);
	}

	/**
	 * The zero-argument Partition and Disjoint helpers make empty nodes; the other forms attach
	 * the given lists in order.
	 */
	public LSExpression partition() {
		return createExpression(LSOperator.Partition);
	}
	
	public LSExpression partition(LSExpression... lists) {
		return createExpression(LSOperator.Partition, Arrays.asList(lists));
	}
	
	public LSExpression partition(Iterable<LSExpression> lists) {
		return createExpression(LSOperator.Partition, lists);
	}
	
	public LSExpression disjoint() {
		return createExpression(LSOperator.Disjoint);
	}

	public LSExpression disjoint(LSExpression... lists) {
		return createExpression(LSOperator.Disjoint, Arrays.asList(lists));
	}

	public LSExpression disjoint(Iterable<LSExpression> lists) {
		return createExpression(LSOperator.Disjoint, lists);
	}
	
	/**
	 * These function helpers only forward to the matching create methods.
	 */
	public LSExpression nativeFunction(LSNativeFunction f) {
		return createNativeFunction(f);
	}
	
	public LSExpression function(int arity, LSFunction f) {
		return createFunction(arity, f);
	}
	
	public LSExpression function(LSFunction0 f) {
		return createFunction(f);
	}
	
	public LSExpression function(LSFunction1 f) {
		return createFunction(f);
	}
	
	public LSExpression function(LSFunction2 f) {
		return createFunction(f);
	}
	
	public LSExpression function(LSFunction3 f) {
		return createFunction(f);
	}
	
	/**
	 * Call nodes keep operands in argument order; the zero-argument form leaves the node empty.
	 */
	public LSExpression call() {
		return createExpression(LSOperator.Call);
	}

	public LSExpression call(LSExpression operand1) { 
		return createExpression(LSOperator.Call, operand1);
	}  

	public LSExpression call(LSExpression operand1, LSExpression operand2) { 
		return createExpression(LSOperator.Call, operand1, operand2);
	}  
	
	public LSExpression call(LSExpression operand1, LSExpression operand2, LSExpression operand3) { 
		return createExpression(LSOperator.Call, operand1, operand2, operand3);
	}  

	public LSExpression call(LSExpression... operands) { 
		return createExpression(LSOperator.Call, Arrays.asList(operands));
	}  
	
	public LSExpression call(Iterable<LSExpression> operands) { 
		return createExpression(LSOperator.Call, operands);
	}
	
	/**
	 * lb is attached first and ub second; a long on either side becomes a constant node, e.g.
	 * range(0, 10) has operands [0, 10].
	 */
	public LSExpression range(LSExpression lb, LSExpression ub) {
		return createExpression(LSOperator.Range, lb, ub);
	}
	
	public LSExpression range(LSExpression lb, long ub) {
		return createExpression(LSOperator.Range, lb, ub);
	}
	
	public LSExpression range(long lb, LSExpression ub) {
		return createExpression(LSOperator.Range, lb, ub);
	}
	
	public LSExpression range(long lb, long ub) {
		return createExpression(LSOperator.Range, lb, ub);
	}
	
	public int getNbExpressions() {
		ls.checkEnv();
		return IxteDexJNI.nb_expressions(ls.bsolver);
	}

	/**
	 * The index is used directly as the expression id, with no native call, unlike getDecision,
	 * getConstraint and getObjective, which ask the native side to map an index to an id.
	 */
	public LSExpression getExpression(int idx) {
		ls.checkEnv();
		return new LSExpression(this, idx);
	}
	
	/**
	 * The name is copied into a new StringBuilder for the native call; a null name throws
	 * NullPointerException from the StringBuilder constructor before anything reaches the native
	 * side.
	 */
	public LSExpression getExpression(String name) {
		ls.checkEnv();
		return new LSExpression(this, IxteDexJNI.get_expression_with_name(ls.bsolver, new StringBuilder(name)));
	}
	
	public int getNbDecisions() {
		ls.checkEnv();
		return IxteDexJNI.nb_decisions(ls.bsolver);
	}

	/**
	 * Returns an expression whose id the native side picks for decision number idx, so idx and the
	 * returned id can differ.
	 */
	public LSExpression getDecision(int idx) {
		ls.checkEnv();
		return new LSExpression(this, IxteDexJNI.get_decision(ls.bsolver, idx));
	}
	
	/**
	 * A null argument passes checkCompat and then throws NullPointerException when x.exprId is
	 * read.
	 */
	public void addConstraint(LSExpression x) {
		ls.checkEnv();
		checkCompat(x);
		IxteDexJNI.add_constraint(ls.bsolver, x.exprId);
	}
	
	public void constraint(LSExpression x) {
		addConstraint(x);
	}
	
	/**
	 * Two removal paths exist: this overload identifies the constraint by its expression id, the
	 * next by its position among constraints.
	 */
	public void removeConstraint(LSExpression x) {
		ls.checkEnv();
		checkCompat(x);
		IxteDexJNI.remove_constraint_with_expr(ls.bsolver, x.exprId);
	}

	public void removeConstraint(int idx) {
		ls.checkEnv();
		IxteDexJNI.remove_constraint(ls.bsolver, idx);
	}
	
	public int getNbConstraints() {
		ls.checkEnv();
		return IxteDexJNI.nb_constraints(ls.bsolver);
	}

	public LSExpression getConstraint(int idx) {
		ls.checkEnv();
		return new LSExpression(this, IxteDexJNI.get_constraint(ls.bsolver, idx));
	}
	
	/**
	 * The direction is sent as its enum ordinal, and getObjectiveDirection maps the native value
	 * back through values(), so both rely on the order of LSObjectiveDirection constants.
	 */
	public void addObjective(LSExpression expr, LSObjectiveDirection dir) {
		ls.checkEnv();
		checkCompat(expr);
		IxteDexJNI.add_objective(ls.bsolver, expr.exprId, dir.ordinal());
	}
	
	public void minimize(LSExpression x) {
		addObjective(x, LSObjectiveDirection.Minimize);
	}
	
	public void maximize(LSExpression x) {
		addObjective(x, LSObjectiveDirection.Maximize);
	}
	
	public void removeObjective(int idx) {
		ls.checkEnv();
		IxteDexJNI.remove_objective(ls.bsolver, idx);
	}
	
	public int getNbObjectives() {
		ls.checkEnv();
		return IxteDexJNI.nb_objectives(ls.bsolver);
	}
	
	public LSExpression getObjective(int idx) {
		ls.checkEnv();
		return new LSExpression(this, IxteDexJNI.get_objective(ls.bsolver, idx));
	}
	
	/**
	 * A native value outside the range of LSObjectiveDirection.values() makes the array lookup
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public LSObjectiveDirection getObjectiveDirection(int idx) {
		ls.checkEnv();
		int odir = IxteDexJNI.get_objective_direction(ls.bsolver, idx);
		return LSObjectiveDirection.values()[odir];
	}
	
	/**
	 * Asks the native side for an operand count on the whole model handle, not on a single
	 * expression.
	 */
	public int getNbOperands() {
		ls.checkEnv();
		return IxteDexJNI.nb_operands(ls.bsolver);
	}

	/**
	 * close, open and isClosed forward directly to the native handle, so the native side alone
	 * tracks whether the model is closed.
	 */
	public void close() {
		ls.checkEnv();
		IxteDexJNI.close(ls.bsolver);
	}
	
	public void open() {
		ls.checkEnv();
		IxteDexJNI.open(ls.bsolver);
	}
	
	public boolean isClosed() {
		ls.checkEnv();
		return IxteDexJNI.is_closed(ls.bsolver);
	}
	
	/**
	 * The native call writes the text into the supplied builder, which is then turned into the
	 * returned string.
	 */
	@Override
	public String toString() {
		ls.checkEnv();
		StringBuilder s = new StringBuilder();
		IxteDexJNI.model_to_string(ls.bsolver, s);
		return s.toString();
	}
	
	/**
	 * The constructor dereferences ls, so ls is never null in a built model and the result is
	 * always 91 plus ls.hashCode(), matching equals, which also looks only at ls.
	 */
	@Override
	public int hashCode() {		
		return 13 * 7 + (ls != null ? ls.hashCode() : 0);
	}
	
	/**
	 * Two models are equal when their IxteDex instances are equal by that class's equals, whether
	 * or not they are the same LSModel object.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null)
			return false;
		
		if (!(other instanceof LSModel))
			return false;
		
		LSModel o = (LSModel)other;
		return o.ls.equals(ls);
	}
}
