package com.dalsalix.base.download1;

/**
 * Keeps the running tasks; a task is known by its url and length.
 */
public interface TaskRegistry {
    void removeTask(String url, long size);
}
