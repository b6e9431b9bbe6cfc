package co.garlador.garlador;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Garlador's log. Work is logged as traces (a setup step, an action, a frame, ...) that nest per
 * thread; what is logged during a trace becomes its tags, and the trace is written as one line with
 * its time when it ends. Lines go to logcat when debug logging is on (by default when the app is
 * debuggable); warnings and exceptions always do. The last lines are kept for submit(), which sends
 * them to the Garlador backend.
 */
final class Logger {
    private static final String TAG = "Garlador";
    private static final int KEPT_LINES = 200;

    private static final ThreadLocal<Deque<Trace>> traces = ThreadLocal.withInitial(ArrayDeque::new);
    private static final Deque<String> keptLines = new ArrayDeque<>();
    private static volatile boolean debug = false;
    private static volatile boolean debugSet = false;
    private static volatile GarladorClient client;

    private Logger() {}

    private static final class Trace {
        final String kind;
        final String name;
        final long startNanos = System.nanoTime();
        final Map<String, Object> tags = new LinkedHashMap<>();

        Trace(String kind, String name) {
            this.kind = kind;
            this.name = name;
        }
    }

    static void setContext(@NonNull Context context) {
        if (!debugSet) {
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    static void setDebug(boolean enabled) {
        debugSet = true;
        debug = enabled;
    }

    static void setClient(@Nullable GarladorClient garladorClient) {
        client = garladorClient;
    }

    /** Sends the kept lines, with the message, to the Garlador backend. */
    static void submit(@Nullable String message) {
        GarladorClient current = client;
        if (current == null) {
            warn("Garlador is not started, debug data not submitted");
            return;
        }
        List<String> lines;
        synchronized (keptLines) {
            lines = new ArrayList<>(keptLines);
        }
        current.submitDebugData(message, lines);
    }

    static void beginSetupTrace(String name) {
        begin("setup", name);
    }

    static void beginActionTrace(String name) {
        begin("action", name);
    }

    static void beginTrace(String name) {
        begin("trace", name);
    }

    static void startTrace(String name) {
        begin("trace", name);
    }

    static void beginFrameTrace(String name) {
        begin("frame", name);
    }

    static void beginSpan(String name) {
        begin("span", name);
    }

    static void beginTransaction(String name) {
        begin("transaction", name);
    }

    private static void begin(String kind, String name) {
        traces.get().push(new Trace(kind, name));
    }

    static void endTrace() {
        Trace trace = traces.get().poll();
        if (trace == null) {
            return;
        }
        StringBuilder line = new StringBuilder()
                .append(trace.kind).append(' ').append(trace.name).append(' ')
                .append((System.nanoTime() - trace.startNanos) / 1_000_000).append("ms");
        for (Map.Entry<String, Object> tag : trace.tags.entrySet()) {
            line.append(' ').append(tag.getKey()).append('=');
            appendValue(line, tag.getValue());
        }
        write(Log.DEBUG, line.toString());
    }

    static void endSpan() {
        endTrace();
    }

    static void log(String message) {
        write(Log.DEBUG, message);
    }

    /** A tag of the current trace; a line of its own outside a trace. */
    static void log(String key, @Nullable Object value) {
        Trace trace = traces.get().peek();
        if (trace != null) {
            trace.tags.put(key, value);
        } else {
            StringBuilder line = new StringBuilder(key).append('=');
            appendValue(line, value);
            write(Log.DEBUG, line.toString());
        }
    }

    static void logFlag(String key, boolean value) {
        log(key, value);
    }

    static void logValue(String key, long value) {
        log(key, value);
    }

    static void logInt(String key, int value) {
        log(key, value);
    }

    static void setTag(String key, Object value) {
        log(key, value);
    }

    static void setData(String key, Object value) {
        log(key, value);
    }

    static void logFormat(String format, Object[] args) {
        write(Log.DEBUG, String.format(Locale.ENGLISH, format, args));
    }

    static void warn(String message) {
        write(Log.WARN, message);
    }

    static void warnFormat(String format, Object[] args) {
        write(Log.WARN, String.format(Locale.ENGLISH, format, args));
    }

    static void logException(Throwable throwable) {
        Trace trace = traces.get().peek();
        write(Log.WARN, (trace != null ? trace.name + ": " : "") + Log.getStackTraceString(throwable));
    }

    static void captureException(Throwable throwable) {
        logException(throwable);
    }

    private static void appendValue(StringBuilder line, Object value) {
        if (value instanceof ConfigSerializable) {
            ((ConfigSerializable) value).appendTo(line, "config");
        } else {
            line.append(value);
        }
    }

    private static void write(int priority, String line) {
        synchronized (keptLines) {
            if (keptLines.size() == KEPT_LINES) {
                keptLines.removeFirst();
            }
            keptLines.addLast(line);
        }
        if (debug || priority >= Log.WARN) {
            Log.println(priority, TAG, line);
        }
    }
}
