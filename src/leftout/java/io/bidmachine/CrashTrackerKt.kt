/*
 * Stores crash details as small key=value text files under the app's files directory and reads
 * them back. saveCrashToFile writes one file per crash, named by its finish time. parseCrash turns
 * such a file's text back into the map that CrashTracker reports and then deletes.
 */
package io.bidmachine

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import unnamed.FileUtils

private const val CRASH_DIR_NAME = "bidmachine/crashes"
private const val CRASH_FILE_PARAMETER_DELIMITER = '='
private const val CRASH_FILE_KEY_START_MS = "startMs"
private const val CRASH_FILE_KEY_FINISH_MS = "finishMs"
private const val CRASH_FILE_KEY_MESSAGE = "message"
private const val CRASH_FILE_KEY_EXTENDED_MESSAGE = "extendedMessage"
private const val CRASH_DEFAULT_MESSAGE = "Exception"
private const val CRASH_DEFAULT_EXTENDED_MESSAGE = "Unknown"

internal fun crashDir(context: Context): File {
    return File(context.filesDir, CRASH_DIR_NAME)
}

internal fun crashFiles(context: Context): Array<File> {
    // File.listFiles returns null when the directory does not exist, so this yields an empty array
    // before any crash has been saved.
    return crashDir(context).listFiles() ?: emptyArray()
}

// Each line is "key=value"; lines without a delimiter are skipped
internal fun parseCrash(data: String): Map<String, String> {
    return data
        .lineSequence()
        .mapNotNull { line ->
            val delimIndex = line.indexOf(CRASH_FILE_PARAMETER_DELIMITER)
            if (delimIndex < 0) {
                null
            } else {
                line.substring(0, delimIndex) to line.substring(delimIndex + 1)
            }
        }
        .toMap()
}

internal fun saveCrashToFile(cause: Throwable, context: Context) {

    // Returns without writing anything when ensureDir yields null.
    val dir = FileUtils.ensureDir(context.filesDir, CRASH_DIR_NAME) ?: return

    val sessionStartTime = SessionManager.get().sessionStartTime

    val finishTime = System.currentTimeMillis()

    val message = cause.toErrorMessage()?.takeIf { it.isNotBlank() } ?: CRASH_DEFAULT_MESSAGE

    // Taken from the crash's own cause, one level down, and set to "Unknown" when there is no
    // cause or its text is blank.
    val extendedMessage = cause.cause
        ?.toErrorMessage()
        ?.takeIf { it.isNotBlank() } ?: CRASH_DEFAULT_EXTENDED_MESSAGE

    // -------------------------------------
    // "key=value\n"
    // -------------------------------------

    val data = buildString {
        append(CRASH_FILE_KEY_START_MS).append(CRASH_FILE_PARAMETER_DELIMITER)
            .append(sessionStartTime)
            .append('\n')
        append(CRASH_FILE_KEY_FINISH_MS).append(CRASH_FILE_PARAMETER_DELIMITER).append(finishTime)
            .append('\n')
        append(CRASH_FILE_KEY_MESSAGE).append(CRASH_FILE_PARAMETER_DELIMITER).append(message)
            .append('\n')
        append(CRASH_FILE_KEY_EXTENDED_MESSAGE).append(CRASH_FILE_PARAMETER_DELIMITER)
            .append(extendedMessage).append('\n')
    }

    // Names use the finish time in milliseconds, so two crashes in the same millisecond share a
    // name and FileOutputStream overwrites the first.
    val file = FileUtils.childFile(parent = dir, name = "crash_${finishTime}.txt")
    FileOutputStream(file).use { out ->
        out.write(data.toByteArray(Charsets.UTF_8))

    }

}

/**
 * Gives the class name plus message, for example java.lang.IllegalStateException: boom, or only
 * the class name when the message is null or empty. A null receiver, or any failure while building
 * the text, gives null.
 */
private fun Throwable?.toErrorMessage(): String? {
    if (this == null) {
        return null
    }
    return try {
        java.lang.StringBuilder().apply {
            append(this@toErrorMessage.javaClass.name)
            if (!this@toErrorMessage.message.isNullOrEmpty()) {
                append(": ")
                append(this@toErrorMessage.message)
            }
        }.toString()
    } catch (e: Throwable) {
        null
    }
}
