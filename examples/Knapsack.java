import ixtedex.IxteDex;
import ixtedex.LSExpression;
import ixtedex.LSModel;

/**
 * Chooses items to carry: their weight stays within the bag's capacity, their value is maximized.
 */
public class Knapsack {
	public static void main(String[] args) {
		long[] weights = { 10, 60, 30, 40 };
		long[] values = { 5, 10, 15, 8 };
		IxteDex ls = new IxteDex();
		LSModel m = ls.getModel();
		// Both sums start empty and gain one product per item.
		LSExpression weight = m.sum(), value = m.sum();
		for(int i = 0; i < weights.length; i++) {
			LSExpression take = m.boolVar();
			take.setName("take" + i);
			weight.addOperand(m.prod(take, weights[i]));
			value.addOperand(m.prod(take, values[i]));
		}
		// Items 0, 1 and 2 weigh exactly 100, worth 30.
		m.constraint(m.leq(weight, 100));
		m.maximize(value);
		m.close();
		System.out.print(m);
		ls.delete();
	}
}
