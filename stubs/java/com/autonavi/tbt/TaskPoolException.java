/*
 * Stand-in for the navigation SDK's internal exception (com.autonavi.tbt.TaskPoolException), which
 * cannot be had here.
 */
package com.autonavi.tbt;

public class TaskPoolException extends Exception {

	private static final long serialVersionUID = 1L;

	public TaskPoolException(String message) {
		super(message);
	}
}
