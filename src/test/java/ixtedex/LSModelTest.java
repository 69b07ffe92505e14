/*
 * Runs each LSModel call and checks the result against the model's text, where
 * IxteDexJNI.model_to_string writes one "eN [name] = ..." line per expression. Expression ids
 * count up from 0 in creation order within one solver. Constants made for literal operands take
 * ids too, so each expected id is the number of expressions created earlier in that test.
 */
package ixtedex;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * One test for each use of the library, each from new IxteDex() through LSModel to the engine
 * stand-in, then the rules that those uses rest on.
 */
public class LSModelTest {

	/**
	 * JUnit 4 makes a new instance for every test method, so each test starts with an empty model
	 * of its own.
	 */
	final IxteDex ls = new IxteDex();
	final LSModel m = ls.getModel();

	/**
	 * What the model text says of e: its operator and operands, or its constant value.
	 */
	static String show(LSExpression e) {
		// The prefix keeps the space after the id, so e1 never matches the line of e12; "e0 x =
		// Int(e1, e2)" yields "Int(e1, e2)".
		for(String line : e.model.toString().split("\n"))
			if(line.startsWith("e" + e.exprId + " "))
				return line.substring(line.indexOf("= ") + 2);
		return null;
	}

	/**
	 * operators[i] pairs with xs[i]. Matching the name with "(" checks only the operator, so the
	 * operand ids can be anything.
	 */
	static void assertOperators(String[] operators, LSExpression... xs) {
		for(int i = 0; i < xs.length; i++)
			assertTrue(show(xs[i]), show(xs[i]).startsWith(operators[i] + "("));
	}

	/**
	 * Models of one IxteDex are distinct objects but equal, with equal hashes; a model of another
	 * IxteDex is unequal.
	 */
	@Test
	public void solverAndModel() {
		LSModel other = ls.getModel();
		assertNotSame(m, other);
		assertEquals(m, other);
		assertEquals(m.hashCode(), other.hashCode());
		assertNotEquals(m, new IxteDex().getModel());
		assertSame(ls, m.getIxteDex());
	}

	@Test
	public void constants() {
		assertEquals("3", show(m.createConstant(3)));
		assertEquals("0.5", show(m.createConstant(0.5)));
		assertEquals(2, m.getNbExpressions());
	}

	@Test
	public void decisions() {
		LSExpression b = m.boolVar();
		// b is e0. The Int is e1 and is created before its bounds, the constants e2 and e3, so e2
		// is the lower bound 0.
		assertEquals("Int(e2, e3)", show(m.intVar(0, 9)));
		assertEquals("0", show(m.getExpression(2)));
		LSExpression f = m.floatVar(0, 1.5);
		LSExpression l = m.listVar(4);
		m.sum(b, f);
		// Only Bool, Int, Float and List count as decisions, indexed in creation order: index 2 is
		// f (e4), and 4 is past the end.
		assertEquals(4, m.getNbDecisions());
		assertEquals(b.exprId, m.getDecision(0).exprId);
		assertEquals(f.exprId, m.getDecision(2).exprId);
		assertEquals(l.exprId, m.getDecision(3).exprId);
		assertThrows(LSException.class, () -> m.getDecision(4));
	}

	@Test
	public void arithmetic() {
		LSExpression x = m.boolVar();
		// Sub is e1 and is made before its literal operand, the constant e2, and the operands keep
		// argument order. pow gives e3 with e4, and div gives e5 with e6.
		assertEquals("Sub(e2, e0)", show(m.sub(2.5, x)));
		assertEquals("2.5", show(m.getExpression(2)));
		assertEquals("Pow(e0, e4)", show(m.pow(x, 3)));
		assertEquals("Div(e6, e0)", show(m.div(7, x)));
		LSExpression s = m.sum();
		s.addOperand(x);
		s.addOperand(4);
		s.addOperand(0.5);
		assertEquals("Sum(e0, e8, e9)", show(s));
		assertEquals("4", show(m.getExpression(8)));
		assertEquals("0.5", show(m.getExpression(9)));
		assertOperators(new String[] { "Sum", "Prod", "Prod", "Max", "Min", "Mod", "Abs", "Dist", "Sqrt", "Log", "Exp", "Cos",
				"Sin", "Tan", "Ceil", "Floor", "Round", "Piecewise", "Max", "Min" },
				m.sum(x, x), m.prod(), m.prod(x, 2), m.max(x, 1.0), m.min(x, x), m.mod(x, 2), m.abs(x), m.dist(x, 1.5), m.sqrt(x),
				m.log(x), m.exp(x), m.cos(x), m.sin(x), m.tan(x), m.ceil(x), m.floor(x), m.round(x), m.piecewise(x, x, x),
				m.max(), m.min(Arrays.asList(x, x)));
	}

	@Test
	public void comparisonAndLogic() {
		LSExpression x = m.intVar(0, 9);
		assertEquals("If(e0, e4, e5)", show(m.iif(x, 1, 0)));
		assertEquals("Leq(e0, e7)", show(m.leq(x, 5)));
		assertEquals("Gt(e9, e0)", show(m.gt(2.0, x)));
		assertOperators(new String[] { "Eq", "Neq", "Geq", "Lt", "If", "Not", "And", "Or", "Xor", "And", "Or" },
				m.eq(x, 1), m.neq(x, x), m.geq(x, 1.5), m.lt(3, x), m.iif(x, x, 1.5), m.not(x), m.and(x, x), m.or(), m.xor(x, x, x),
				m.and(Arrays.asList(x)), m.or(x, x));
	}

	@Test
	public void arrays() {
		assertEquals("Array()", show(m.array()));
		LSExpression x = m.boolVar();
		assertEquals("Array(e3, e4)", show(m.array(1, 2)));
		LSExpression nested = m.array(Arrays.asList(new int[] { 7, 8 }, new double[] { 0.5 }, x, 3L, 2.5f));
		// Primitive arrays become nested Arrays, each made before its elements: int[] is e6 with
		// e7 and e8, double[] is e9 with e10. x stays e1, and 3L and 2.5f become e11 and e12.
		assertEquals("Array(e6, e9, e1, e11, e12)", show(nested));
		assertEquals("Array(e7, e8)", show(m.getExpression(6)));
		assertEquals("8", show(m.getExpression(8)));
		assertEquals("Array(e10)", show(m.getExpression(9)));
		assertEquals("2.5", show(m.getExpression(12)));
		// The Object[] fills the varargs parameter itself, so the outer Array e13 holds one
		// element, the long[] array e14.
		assertEquals("Array(e14)", show(m.array(new Object[] { new long[] { 1 } })));
		assertThrows(LSException.class, () -> m.array("text"));
		assertThrows(LSException.class, () -> m.array(Arrays.asList(1, "text")));
		assertEquals("At(e5, e1, e1)", show(m.at(nested, x, x)));
		assertEquals("At(e5, e20)", show(m.at(nested, 2)));
		assertEquals("Scalar(e5, e5)", show(m.scalar(nested, nested)));
	}

	@Test
	public void collections() {
		LSExpression a = m.listVar(3), b = m.listVar(3);
		assertEquals("Count(e0)", show(m.count(a)));
		assertEquals("IndexOf(e0, e6)", show(m.indexOf(a, 2)));
		assertEquals("Partition(e0, e2)", show(m.partition(a, b)));
		assertEquals("Disjoint(e0, e2)", show(m.disjoint(Arrays.asList(a, b))));
		assertEquals("Range(e10, e11)", show(m.range(1, 5)));
		assertEquals("Range(e0, e13)", show(m.range(a, 4)));
	}

	@Test
	public void functions() {
		// The Function (e0) comes first, then its Argument (e1), then the lambda's body (e2 with
		// constant e3). The body is the Function's last operand.
		LSExpression f = m.function(a -> m.sum(a, 1));
		assertEquals("Function(e1, e2)", show(f));
		assertEquals("Argument()", show(m.getExpression(1)));
		assertEquals("Sum(e1, e3)", show(m.getExpression(2)));
		assertEquals("Function(e5, e6, e7)", show(m.function(2, as -> m.prod(as[0], as[1]))));
		assertEquals("Prod(e5, e6)", show(m.getExpression(7)));
		assertEquals("Function(e9, e10, e11, e12)", show(m.function((a, b, c) -> m.sum(a, b, c))));
		assertEquals("Function(e14)", show(m.function(() -> m.createConstant(1))));
		// The function comes first among call's operands, followed by its arguments.
		assertEquals("Call(e0, e14)", show(m.call(f, m.getExpression(14))));
	}

	@Test
	public void nativeFunction() {
		LSExpression f = m.nativeFunction(args -> args[0] * 2);
		assertEquals(1, ls.hooks.size());
		assertEquals("NativeFunction[hook " + ls.hooks.get(0) + "]()", show(f));
		assertEquals(1, m.getNbExpressions());
	}

	@Test
	public void createExpressionAndForeignOperands() {
		LSExpression x = m.boolVar();
		assertEquals("Max(e0, e2, e3)", show(m.createExpression(LSOperator.Max, x, 1L, 2.0)));
		assertEquals("Min(e0, e0)", show(m.createExpression(LSOperator.Min, x, x)));
		// Unlike array, createExpression spreads a float[] into separate operands.
		assertEquals("Sum(e6, e7)", show(m.createExpression(LSOperator.Sum, new float[] { 1, 2 })));
		// y belongs to another solver, so each call that mixes it into m must throw, in any
		// operand position.
		LSExpression y = new IxteDex().getModel().boolVar();
		List<Runnable> calls = Arrays.asList(() -> m.iif(y, 1, 0), () -> m.iif(y, 1.0, 0.0), () -> m.iif(x, y, 0),
				() -> m.sum(y, 1), () -> m.sub(1, y), () -> m.not(y), () -> m.sum(Arrays.asList(x, y)), () -> m.and(x, y, x),
				() -> x.addOperand(y), () -> m.constraint(y), () -> m.minimize(y), () -> m.removeConstraint(y));
		for(Runnable call : calls)
			assertThrows(LSException.class, call::run);
	}

	@Test
	public void lookup() {
		LSExpression x = m.intVar(0, 9);
		x.setName("x");
		assertEquals(x.exprId, m.getExpression("x").exprId);
		assertEquals(3, m.getNbExpressions());
		assertEquals(2, m.getNbOperands());
		assertEquals("e0 x = Int(e1, e2)", m.toString().split("\n")[0]);
		assertThrows(LSException.class, () -> m.getExpression("y"));
		m.boolVar().setName("b");
		// e3 is named b, and giving it x, which e0 holds, is rejected. Giving x to e0 again is
		// allowed.
		assertThrows(LSException.class, () -> m.getExpression(3).setName("x"));
		x.setName("x");
		assertThrows(LSException.class, () -> m.getExpression(4).setName("z"));
	}

	@Test
	public void constraints() {
		LSExpression x = m.boolVar(), c = m.leq(m.intVar(0, 9), 5);
		m.constraint(x);
		m.addConstraint(c);
		m.addConstraint(m.not(x));
		assertEquals(3, m.getNbConstraints());
		m.removeConstraint(x);
		// Removing x by expression moves c to index 0, so removing index 0 leaves only not(x).
		assertEquals(c.exprId, m.getConstraint(0).exprId);
		m.removeConstraint(0);
		assertEquals(1, m.getNbConstraints());
		assertThrows(LSException.class, () -> m.constraint(m.sum(x, x)));
		assertThrows(LSException.class, () -> m.removeConstraint(c));
		assertThrows(LSException.class, () -> m.removeConstraint(1));
		assertThrows(LSException.class, () -> m.getConstraint(-1));
		assertThrows(LSException.class, () -> m.constraint(m.getExpression(99)));
	}

	@Test
	public void objectives() {
		LSExpression x = m.intVar(0, 9), y = m.boolVar();
		m.minimize(x);
		m.maximize(y);
		m.addObjective(x, LSObjectiveDirection.Maximize);
		// The objectives are first x min, y max, x max. Removing index 0 leaves y max, x max, so
		// one expression may appear twice.
		m.removeObjective(0);
		assertEquals(2, m.getNbObjectives());
		assertEquals(y.exprId, m.getObjective(0).exprId);
		assertEquals(LSObjectiveDirection.Maximize, m.getObjectiveDirection(0));
		assertEquals(x.exprId, m.getObjective(1).exprId);
		m.minimize(y);
		assertEquals(LSObjectiveDirection.Minimize, m.getObjectiveDirection(2));
		assertThrows(LSException.class, () -> m.getObjective(3));
		assertThrows(LSException.class, () -> m.removeObjective(3));
		assertThrows(LSException.class, () -> m.getObjectiveDirection(3));
	}

	@Test
	public void closeAndOpen() {
		LSExpression x = m.boolVar();
		m.close();
		assertTrue(m.isClosed());
		List<Runnable> changes = Arrays.asList(() -> m.boolVar(), () -> m.createConstant(1), () -> x.addOperand(x),
				() -> x.addOperand(1), () -> x.setName("x"), () -> m.constraint(x), () -> m.maximize(x),
				() -> m.nativeFunction(args -> 0));
		// Every change is refused while closed, and the unchanged count below shows that refused
		// calls add no expression.
		for(Runnable change : changes)
			assertThrows(LSException.class, change::run);
		assertEquals(1, m.getNbExpressions());
		m.open();
		assertFalse(m.isClosed());
		m.constraint(x);
		m.close();
		assertThrows(LSException.class, () -> m.removeConstraint(0));
		assertThrows(LSException.class, () -> m.removeConstraint(x));
	}

	@Test
	public void modelText() {
		LSExpression x = m.boolVar(), y = m.boolVar();
		y.setName("y");
		m.constraint(m.or(x, y));
		m.maximize(m.sum(x, 0.5));
		m.close();
		// Expressions come in id order, with any name after the id and each constant as its value.
		// Then come constraints, then objectives with the direction in lower case, and last the
		// state.
		assertEquals("e0 = Bool()\ne1 y = Bool()\ne2 = Or(e0, e1)\ne3 = Sum(e0, e4)\ne4 = 0.5\n"
				+ "constraint e2\nmaximize e3\nclosed\n", m.toString());
	}

	@Test
	public void deletedSolverRefusesEveryCall() {
		LSExpression x = m.boolVar();
		m.nativeFunction(args -> 1);
		ls.delete();
		// After delete, every call below throws, including reads such as toString and a second
		// delete.
		assertEquals(0, ls.bsolver);
		assertTrue(ls.hooks.isEmpty());
		List<Runnable> calls = Arrays.asList(() -> ls.getModel(), () -> m.boolVar(), () -> m.getNbExpressions(), () -> m.toString(),
				() -> x.addOperand(1), () -> x.setName("x"), () -> m.close(), () -> ls.delete());
		for(Runnable call : calls)
			assertThrows(LSException.class, call::run);
	}
}
