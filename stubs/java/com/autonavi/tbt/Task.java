/*
 * Stand-in for the navigation SDK's internal task type (com.autonavi.tbt.Task), which cannot be had
 * here: a unit of work for TaskExecutor that reports its start and finish to its listener.
 */
package com.autonavi.tbt;

public abstract class Task implements Runnable {

	TaskListener listener;

	/** The work itself. */
	protected abstract void runTask();

	@Override
	public final void run() {
		if (listener != null) {
			listener.onStart(this);
		}
		try {
			runTask();
		} finally {
			if (listener != null) {
				listener.onFinish(this);
			}
		}
	}

	interface TaskListener {
		void onStart(Task task);

		void onFinish(Task task);
	}
}
