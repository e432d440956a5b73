// Stand-in for the Corona engine's task, run on the runtime thread by a CoronaRuntimeTaskDispatcher.
package com.ansca.corona;

public interface CoronaRuntimeTask {
	void executeUsing(CoronaRuntime runtime);
}
