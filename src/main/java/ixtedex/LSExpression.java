package ixtedex;

public class LSExpression {

	final LSModel model;
	/**
	 * Index in the model's expression list; the model text names it eN.
	 */
	final int exprId;

	LSExpression(LSModel model, int exprId) {
		this.model = model;
		this.exprId = exprId;
	}

	public void addOperand(LSExpression operand) {
		model.ls.checkEnv();
		// An operand from another model throws here.
		model.checkCompat(operand);
		IxteDexJNI.expr_add_operand(model.ls.bsolver, exprId, operand.exprId);
	}

	/**
	 * A literal operand becomes a new constant expression, as in LSModel.
	 */
	public void addOperand(long operand) {
		model.ls.checkEnv();
		// The constant takes the next id before being attached.
		IxteDexJNI.expr_add_operand(model.ls.bsolver, exprId, IxteDexJNI.create_int_constant(model.ls.bsolver, operand));
	}

	public void addOperand(double operand) {
		model.ls.checkEnv();
		IxteDexJNI.expr_add_operand(model.ls.bsolver, exprId, IxteDexJNI.create_double_constant(model.ls.bsolver, operand));
	}

	/**
	 * The name is what LSModel.getExpression(String) finds the expression by.
	 */
	public void setName(String name) {
		model.ls.checkEnv();
		IxteDexJNI.set_expression_name(model.ls.bsolver, exprId, name);
	}
}
