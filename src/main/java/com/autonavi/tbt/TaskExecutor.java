/*
 * Runs Task objects on one process-wide fixed thread pool and records each submitted task's Future
 * in a concurrent map, keyed by the task. A task already in the map is not submitted again.
 * execute gives the task the shared PoolTaskListener, whose onFinish calls removeTask without
 * cancelling, so that task can be submitted again. destroy cancels every recorded future with
 * interruption, clears the map, shuts the pool down and drops the singleton, so the next
 * getInstance call builds a new pool.
 */
package com.autonavi.tbt;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor {

	private static TaskExecutor instance = null;
	private ExecutorService executor;
	private ConcurrentHashMap<Task, Future<?>> futures = new ConcurrentHashMap<Task, Future<?>>();
	private Task.TaskListener listener = new PoolTaskListener(this);

	private TaskExecutor(int tMaxSize) {
		try {
			executor = Executors.newFixedThreadPool(tMaxSize);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The size is used only when the instance is first created; later calls return the existing
	 * pool whatever size they pass.
	 */
	public static synchronized TaskExecutor getInstance(int tMaxSize) {
		if (instance == null) {
			instance = new TaskExecutor(tMaxSize);
		}
		return instance;
	}

	public synchronized void execute(Task task) throws TaskPoolException {
		try {
			if (isRunning(task)) {
				return;
			}
			task.listener = listener;
			// The listener is set before submit, so the task can report completion even if it
			// finishes before its future is stored.
			Future<?> f = executor.submit(task);
			if (f != null) {
				putFuture(task, f);
			}
		} catch (Throwable e) {
			// Any failure from the steps above, such as a rejected submit, is rethrown as
			// TaskPoolException without its cause.
			throw new TaskPoolException("thread pool has exception");
		}

	}

	public synchronized static void destroy() {
		try {
			instance.cancelAll();
			instance = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void cancelAll() {
		try {
			Iterator<Map.Entry<Task, Future<?>>> it = futures.entrySet().iterator();
			while (it.hasNext()) {
				Task task = it.next().getKey();
				Future<?> f = futures.get(task);
				if (f != null) {
					try {
						f.cancel(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			futures.clear();
			executor.shutdown();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private synchronized boolean isRunning(Task task) {
		boolean contains = false;
		try {
			contains = futures.containsKey(task);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return contains;
	}

	private synchronized void putFuture(Task task, Future<?> future) {
		try {
			futures.put(task, future);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	synchronized void removeTask(Task task, boolean canceFuture) {
		try {
			Future<?> future = futures.remove(task);
			// PoolTaskListener passes false on normal completion; true also interrupts a task that
			// is still running.
			if (canceFuture) {
				if (future != null) {
					future.cancel(true);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
