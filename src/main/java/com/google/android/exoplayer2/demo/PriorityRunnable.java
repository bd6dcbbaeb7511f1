package com.google.android.exoplayer2.demo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task for MenuMainActivity.executorService. Queued tasks run HIGH before LOW, and in the order
 * they were made within one priority.
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    public enum Priority {HIGH, LOW}

    private static final AtomicLong sequence = new AtomicLong();
    private final Priority priority;
    private final Runnable runnable;
    private final long order = sequence.getAndIncrement();

    public PriorityRunnable(Priority priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        int c = priority.compareTo(other.priority);
        return c != 0 ? c : Long.compare(order, other.order);
    }
}
