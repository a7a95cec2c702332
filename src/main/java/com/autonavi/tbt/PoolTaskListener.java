/*
 * TaskExecutor attaches this to submitted tasks; onFinish drops the task's pool entry without
 * cancelling.
 */
package com.autonavi.tbt;

class PoolTaskListener implements Task.TaskListener {
	
	final TaskExecutor pool;
    PoolTaskListener(TaskExecutor pool) { this.pool = pool; }
    @Override
    public void onFinish(Task task) { pool.removeTask(task, false); }
    @Override
    public void onStart(Task task) { }

}
