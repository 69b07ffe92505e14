// Stand-in for the native IxteDex engine, which cannot be had here. Written in plain Java, it keeps
// each solver's model in memory and enforces the model's rules. It never solves.
package ixtedex;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class IxteDexJNI {

	/**
	 * One expression: an operator, or a constant value, or a native function bound to its hook.
	 */
	static class Expr {
		LSOperator op;
		Number value;
		long hook;
		String name;
		final List<Integer> operands = new ArrayList<Integer>();
	}

	static class Model {
		final List<Expr> exprs = new ArrayList<Expr>();
		final List<Integer> constraints = new ArrayList<Integer>();
		final List<Integer> objectives = new ArrayList<Integer>();
		final List<Integer> directions = new ArrayList<Integer>();
		boolean closed;
	}

	static final EnumSet<LSOperator> DECISIONS = EnumSet.of(LSOperator.Bool, LSOperator.Int, LSOperator.Float, LSOperator.List);
	static final EnumSet<LSOperator> BOOLEANS = EnumSet.of(LSOperator.Bool, LSOperator.Eq, LSOperator.Neq, LSOperator.Geq, LSOperator.Leq,
			LSOperator.Gt, LSOperator.Lt, LSOperator.Not, LSOperator.And, LSOperator.Or, LSOperator.Xor);

	// The one callback that the engine calls for every native function; the hook tells them apart.
	static final long NATIVE_FUNCTION_CALLBACK = 1;

	static final Map<Long, Model> solvers = new HashMap<Long, Model>();
	static final Map<Long, Object[]> hooks = new HashMap<Long, Object[]>();
	static long lastHandle;

	static LSException error(String function, String explanation) {
		return new LSException(LSErrorCode.Api, "IxteDexJNI", 0, function, explanation);
	}

	static Model model(long bsolver) {
		Model m = solvers.get(bsolver);
		if(m == null)
			throw error("model", "Unknown or deleted solver handle " + bsolver);
		return m;
	}

	static Model openModel(long bsolver) {
		Model m = model(bsolver);
		if(m.closed)
			throw error("openModel", "The model is closed and cannot be changed");
		return m;
	}

	static int checkIndex(int idx, int size, String what) {
		if(idx < 0 || idx >= size)
			throw error("checkIndex", what + " " + idx + " is out of range [0, " + size + ")");
		return idx;
	}

	static Expr expr(Model m, int exprId) {
		return m.exprs.get(checkIndex(exprId, m.exprs.size(), "Expression"));
	}

	static int add(Model m, Expr e) {
		m.exprs.add(e);
		return m.exprs.size() - 1;
	}

	static synchronized long create_solver() {
		solvers.put(++lastHandle, new Model());
		return lastHandle;
	}

	static synchronized void delete_solver(long bsolver) {
		model(bsolver);
		solvers.remove(bsolver);
	}

	// No search ever runs here, so only the handle is checked.
	static synchronized void check_not_running(long bsolver) {
		model(bsolver);
	}

	static synchronized int create_expression(long bsolver, int operator) {
		Expr e = new Expr();
		e.op = LSOperator.values()[operator];
		return add(openModel(bsolver), e);
	}

	// The value keeps its type, so the model text tells 3 from 3.0.
	static synchronized int addConstant(long bsolver, Number value) {
		Expr e = new Expr();
		e.value = value;
		return add(openModel(bsolver), e);
	}

	static int create_int_constant(long bsolver, long value) {
		return addConstant(bsolver, value);
	}

	static int create_double_constant(long bsolver, double value) {
		return addConstant(bsolver, value);
	}

	static synchronized void expr_add_operand(long bsolver, int exprId, int operandId) {
		Model m = openModel(bsolver);
		expr(m, operandId);
		expr(m, exprId).operands.add(operandId);
	}

	static synchronized void set_expression_name(long bsolver, int exprId, String name) {
		Model m = openModel(bsolver);
		Expr e = expr(m, exprId);
		for(Expr other : m.exprs)
			if(other != e && name.equals(other.name))
				throw error("set_expression_name", "The name " + name + " is already given to another expression");
		e.name = name;
	}

	static synchronized int get_expression_with_name(long bsolver, StringBuilder name) {
		List<Expr> exprs = model(bsolver).exprs;
		for(int i = 0; i < exprs.size(); i++)
			if(name.toString().equals(exprs.get(i).name))
				return i;
		throw error("get_expression_with_name", "No expression is named " + name);
	}

	static synchronized int nb_expressions(long bsolver) {
		return model(bsolver).exprs.size();
	}

	static synchronized int nb_operands(long bsolver) {
		int n = 0;
		for(Expr e : model(bsolver).exprs)
			n += e.operands.size();
		return n;
	}

	static List<Integer> decisions(Model m) {
		List<Integer> ids = new ArrayList<Integer>();
		for(int i = 0; i < m.exprs.size(); i++)
			if(DECISIONS.contains(m.exprs.get(i).op))
				ids.add(i);
		return ids;
	}

	static synchronized int nb_decisions(long bsolver) {
		return decisions(model(bsolver)).size();
	}

	static synchronized int get_decision(long bsolver, int idx) {
		List<Integer> ids = decisions(model(bsolver));
		return ids.get(checkIndex(idx, ids.size(), "Decision"));
	}

	static synchronized void add_constraint(long bsolver, int exprId) {
		Model m = openModel(bsolver);
		if(!BOOLEANS.contains(expr(m, exprId).op))
			throw error("add_constraint", "Expression " + exprId + " is not boolean and cannot be a constraint");
		m.constraints.add(exprId);
	}

	static synchronized void remove_constraint_with_expr(long bsolver, int exprId) {
		if(!openModel(bsolver).constraints.remove((Integer)exprId))
			throw error("remove_constraint_with_expr", "Expression " + exprId + " is not a constraint");
	}

	static synchronized void remove_constraint(long bsolver, int idx) {
		List<Integer> constraints = openModel(bsolver).constraints;
		constraints.remove(checkIndex(idx, constraints.size(), "Constraint"));
	}

	static synchronized int nb_constraints(long bsolver) {
		return model(bsolver).constraints.size();
	}

	static synchronized int get_constraint(long bsolver, int idx) {
		List<Integer> constraints = model(bsolver).constraints;
		return constraints.get(checkIndex(idx, constraints.size(), "Constraint"));
	}

	static synchronized void add_objective(long bsolver, int exprId, int direction) {
		Model m = openModel(bsolver);
		expr(m, exprId);
		m.objectives.add(exprId);
		m.directions.add(direction);
	}

	static synchronized void remove_objective(long bsolver, int idx) {
		Model m = openModel(bsolver);
		checkIndex(idx, m.objectives.size(), "Objective");
		m.objectives.remove(idx);
		m.directions.remove(idx);
	}

	static synchronized int nb_objectives(long bsolver) {
		return model(bsolver).objectives.size();
	}

	static synchronized int get_objective(long bsolver, int idx) {
		List<Integer> objectives = model(bsolver).objectives;
		return objectives.get(checkIndex(idx, objectives.size(), "Objective"));
	}

	static synchronized int get_objective_direction(long bsolver, int idx) {
		List<Integer> directions = model(bsolver).directions;
		return directions.get(checkIndex(idx, directions.size(), "Objective"));
	}

	static synchronized void close(long bsolver) {
		model(bsolver).closed = true;
	}

	static synchronized void open(long bsolver) {
		model(bsolver).closed = false;
	}

	static synchronized boolean is_closed(long bsolver) {
		return model(bsolver).closed;
	}

	static long get_java_native_function_hook_ptr() {
		return NATIVE_FUNCTION_CALLBACK;
	}

	static synchronized long create_java_native_function_hook(IxteDex ls, LSNativeFunction f) {
		hooks.put(++lastHandle, new Object[] { ls, f });
		return lastHandle;
	}

	static synchronized void delete_java_native_function_hook(long hook) {
		hooks.remove(hook);
	}

	static synchronized int create_native_function(long bsolver, long callbackPtr, long hook) {
		Expr e = new Expr();
		e.hook = hook;
		return add(openModel(bsolver), e);
	}

	static synchronized void model_to_string(long bsolver, StringBuilder s) {
		Model m = model(bsolver);
		for(int i = 0; i < m.exprs.size(); i++) {
			Expr e = m.exprs.get(i);
			s.append('e').append(i);
			if(e.name != null)
				s.append(' ').append(e.name);
			s.append(" = ");
			if(e.value != null) {
				s.append(e.value).append('\n');
				continue;
			}
			s.append(e.op != null ? e.op.name() : "NativeFunction[hook " + e.hook + "]").append('(');
			for(int j = 0; j < e.operands.size(); j++)
				s.append(j > 0 ? ", e" : "e").append(e.operands.get(j));
			s.append(")\n");
		}
		for(int c : m.constraints)
			s.append("constraint e").append(c).append('\n');
		for(int o = 0; o < m.objectives.size(); o++)
			s.append(LSObjectiveDirection.values()[m.directions.get(o)].name().toLowerCase()).append(" e").append(m.objectives.get(o)).append('\n');
		s.append(m.closed ? "closed\n" : "open\n");
	}
}
