/*
 * Keeps the 20 most recent log strings in a synchronized queue; dump drains them into one
 * space-separated string prefixed with stack:.
 */
package com.cylalix.audio.driver.core.VI.util;

import java.util.LinkedList;
import java.util.Queue;

public class LogBuffer {
    private static Queue logQueue = new LinkedList();

    public static String dump(){
        StringBuffer sb = new StringBuffer();
        synchronized (logQueue) {
            while(!logQueue.isEmpty()) {
                sb.append(logQueue.poll());
                sb.append(" ");
            }
        }
        sb.insert(0, "stack:");
        return sb.toString();
    }

    public static void append(String log){
        synchronized (logQueue) {
            logQueue.add(log);
            // Dropping the head keeps only the latest 20 entries; for example, after 25 appends,
            // entries 6 to 25 remain.
            if(logQueue.size() > 20) {
                logQueue.poll();
            }
        }
    }
}
