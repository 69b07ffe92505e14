package ixtedex;

import java.util.ArrayList;
import java.util.List;

public class IxteDex {

	/**
	 * Handle of the native solver. 0 once the solver is deleted, which is what checkEnv tests.
	 */
	long bsolver;

	/**
	 * Native function hooks live as long as the solver, so they are kept here and freed by delete.
	 */
	final List<Long> hooks = new ArrayList<Long>();

	public IxteDex() {
		bsolver = IxteDexJNI.create_solver();
	}

	public LSModel getModel() {
		// Each call gives a new LSModel; models of one solver compare equal.
		return new LSModel(this);
	}

	void checkEnv() {
		if(bsolver == 0)
			throw new LSException(LSErrorCode.Api, "IxteDex", 0, "checkEnv", "This IxteDex instance has been deleted");
	}

	/**
	 * The hooks are freed before the solver that they call into.
	 */
	public void delete() {
		checkEnv();
		for(long hook : hooks)
			IxteDexJNI.delete_java_native_function_hook(hook);
		hooks.clear();
		IxteDexJNI.delete_solver(bsolver);
		// Zeroing makes any later call, including a second delete, fail in checkEnv.
		bsolver = 0;
	}
}
