package com.eldera.gongjiao.http;

import java.util.Map;

/**
 * One request for NineYaoService: the task ID (see TaskType) picks the request and the screen
 * that receives the answer; the parameters are read by NineYaoApi.
 */
public class Task {
	private int taskID;
	private Map<String, String> taskParam;

	public Task(int taskID, Map<String, String> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, String> getTaskParam() {
		return taskParam;
	}
}
