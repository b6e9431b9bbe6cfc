package org.torbezo.hollywood;

import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Snapshot of an ANR: the unresponsive time plus stack traces taken when the ANR was detected.
 * Both factory methods always put the main thread in the map.
 */
public
class ANREvent
{
    /**
     * How long the main thread has been unresponsive, in ms.
     */
    public final long m_duration;

    /**
     * The stack traces of the main thread and of any other reported threads.
     */
    public final Map<Thread, StackTraceElement[]> m_stackTraces;

    private ANREvent(final Map<Thread, StackTraceElement[]> stackTraces,
                    final long m_duration)
    {
        super();
        this.m_duration = m_duration;
        this.m_stackTraces = stackTraces;
    }

    /**
     * Creates an ANREvent for the main thread and any other thread with a name that
     * starts with the given prefix. Matching threads are included even if they
     * are not involved in the ANR.
     *
     * @param duration The duration of the ANR in milliseconds
     * @param namePrefix The prefix to match
     * @return A new ANREvent with the stack traces of the main thread and all matching threads
     */
    static ANREvent createNewANREvent(final long duration, final String namePrefix)
    {
        // The main thread is found through the main Looper, not by its name, so the identity check
        // below cannot miss it.
        final Thread mainThread = Looper.getMainLooper().getThread();

        final Map<Thread, StackTraceElement[]> stackTraceMap = new HashMap<>();
        // add all threads that match the given prefix and the main thread
        for (final Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
        {
            // Threads are compared by identity. An empty prefix matches every thread name, so all
            // threads are captured.
            if (entry.getKey() == mainThread || entry.getKey().getName().startsWith(namePrefix))
            {
                stackTraceMap.put(entry.getKey(), entry.getValue());
            }
        }

        // make sure the main thread is always included
        if (!stackTraceMap.containsKey(mainThread))
        {
            // Fallback for when getAllStackTraces did not list the main thread. Its trace is then
            // taken a moment later than the others.
            final StackTraceElement[] stack = mainThread.getStackTrace();
            stackTraceMap.put(mainThread, stack);
        }

        return new ANREvent(stackTraceMap, duration);
    }


    /**
     * Creates an ANREvent with only the stack trace of the main thread.
     *
     * @param duration The duration of the ANR in milliseconds
     * @return A new ANREvent for the main thread
     */
    static ANREvent createNewANREventMainOnly(final long duration)
    {
        final Thread mainThread = Looper.getMainLooper().getThread();

        final StackTraceElement[] mainStack = mainThread.getStackTrace();
        // singletonMap cannot be modified, unlike the HashMap built in createNewANREvent, so
        // readers of m_stackTraces must not write to it.
        final Map<Thread, StackTraceElement[]> stackTraceMap = Collections.singletonMap(mainThread, mainStack);
        return new ANREvent(stackTraceMap, duration);
    }

    /**
     * Message indicating the ANR duration and that the application is unresponsive
     *
     * @return An appropriate message based on properties of the ANR
     */
    @NonNull
    @Override
    public String toString()
    {
        // The duration is the accumulated tick, so it is a multiple of the poll interval, e.g.
        // 3000 after three unanswered 1000 ms checks.
        return "Application Not Responding for at least " + m_duration + " ms.";
    }
}
