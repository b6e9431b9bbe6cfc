package org.torbezo.hollywood;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Watchdog thread. Each loop posts a reset to the main looper and then sleeps for one interval. If
 * the tick is still nonzero after the sleep, the main thread did not run the reset within that
 * interval.
 */
public
class ANRObserver extends Thread
{

    public interface ANRListener
    {
        void onAppNotResponding(ANREvent event);
    }

    /**
     * Poll interval in ms, also the amount added to the tick per loop.
     */
    private static final int DEFAULT_ANR_TIMEOUT_INTERVAL = 1000;

    private static final int DEFAULT_ANR_DURATION_LIMIT = 6000;

    private static final ANRListener DEFAULT_ANR_LISTENER = ANREvent::toString;

    private final int m_timeoutInterval;
    private final int m_durationLimit;

    private ANRListener m_anrListener = DEFAULT_ANR_LISTENER;

    /**
     * Bound to the main looper, so runnables posted here run on the main thread.
     */
    private final Handler m_uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Prefix of which threads to report stack traces on
     *
     * Null means to only report on the main thread
     * Anything else means to report on all threads with the specified prefix
     */
    private String m_namePrefix = "";

    private final Runnable m_mainThreadChecker;

    /**
     * Milliseconds of unanswered checks. This thread writes it and the main thread resets it to 0,
     * so it is atomic.
     */
    private final AtomicLong m_tick = new AtomicLong();

    public ANRObserver()
    {
        this(DEFAULT_ANR_TIMEOUT_INTERVAL, DEFAULT_ANR_DURATION_LIMIT);
    }

    public ANRObserver(final int timeoutInterval /* ms */)
    {
        this(timeoutInterval, DEFAULT_ANR_DURATION_LIMIT);
    }

    public ANRObserver(final int timeoutInterval /* ms */, final int durationLimit /* ms */)
    {
        // resets the tick once the main thread gets to run it
        m_mainThreadChecker = () -> m_tick.set(0L);

        m_timeoutInterval = timeoutInterval;
        m_durationLimit = durationLimit;
    }

    @Override
    public void run()
    {
        setName("HS-ANRObserver");

        final long interval = m_timeoutInterval;
        while (!isInterrupted())
        {
            final long lastTickDuration = m_tick.getAndAdd(interval);
            // Post only when the last check was answered, so a blocked main thread does not
            // collect a queue of duplicate checkers. While the main thread is blocked, the tick
            // grows by one interval per loop: 1000, 2000, 3000 with the default.
            final boolean needPost = lastTickDuration == 0L;
            if (needPost)
            {
                // this will cause the main thread to modify m_tick if it is running
                m_uiHandler.post(m_mainThreadChecker);
            }

            try
            {
                sleep(interval);
            }
            catch (final InterruptedException e)
            {
                // An interrupt during the sleep ends the thread. The loop condition catches
                // interrupts that arrive between sleeps.
                return;
            }

            final long duration = m_tick.get();
            if (duration != 0L && duration <= m_durationLimit)
            {
                final ANREvent event;
                // Read once, so a concurrent setter cannot switch mode between the null check and
                // its use.
                final String namePrefix = m_namePrefix;

                // create a new ANREvent
                if (namePrefix != null)
                {
                    event = ANREvent.createNewANREvent(duration, namePrefix);
                }
                else
                {
                    event = ANREvent.createNewANREventMainOnly(duration);
                }

                // Runs on this observer thread, and polling pauses until the listener returns.
                m_anrListener.onAppNotResponding(event);
            }
        }
    }

    /**
     * Sets an ANRListener to listen for ANRs. Lets calling code react to ANRs.
     *
     * @param listener A listener whose onAppNotResponding method will be called
     *        when an ANR is detected.
     * @return This ANR object, for fluent builder style object initialization code
     */
    public ANRObserver setANRListener(final ANRListener listener)
    {
        // Null restores the default listener, so m_anrListener is never null.
        if (listener == null)
        {
            m_anrListener = DEFAULT_ANR_LISTENER;
        }
        else
        {
            m_anrListener = listener;
        }
        return this;
    }

    /**
     * Reports the stack trace of all threads on a detection of an ANR.
     *
     * @return This ANR object, for fluent builder style object initialization code
     */
    public ANRObserver setReportAllThreads()
    {
        // An empty prefix matches every thread name.
        m_namePrefix = "";
        return this;
    }

    /**
     * Only report the stack trace on the main thread when an ANR has been
     * detected.
     *
     * @return This ANR object, for fluent builder style object initialization code
     */
    public ANRObserver setReportMainThreadOnly()
    {
        m_namePrefix = null;
        return this;
    }

    /**
     * Reports the stack trace of all threads whose name starts with the given prefix
     * on a detection of an ANR.
     *
     * @return This ANR object, for fluent builder style object initialization code
     */
    public ANRObserver setReportThreadNamePrefix(String prefix)
    {
        // A null prefix is stored as "", which reports all threads. Only setReportMainThreadOnly
        // selects main-thread-only reporting.
        m_namePrefix = prefix != null ? prefix : "";
        return this;
    }
}
