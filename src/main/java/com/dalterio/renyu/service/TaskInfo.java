/*
 * Pairs a download's notification id with its parameter map; the constructor sets both public
 * fields, and either can be changed later.
 */
package com.dalterio.renyu.service;

import java.util.Map;

/**
 * A download: its notification id and its "url", "file_name" and "title".
 */
public class TaskInfo {
    public int id;
    public Map<String, String> params;

    public TaskInfo(int id, Map<String, String> params) {
        this.id = id;
        this.params = params;
    }
}
