/*
 * Writes messages to Android logcat at five levels, each prefixed with the call site's file, line,
 * class and method read from the current thread's stack. Each level method builds that header plus
 * the message. handleLog then cuts the result into UTF-8 chunks below 4 KB. printSubMsg splits
 * each chunk on line separators and logs each piece with a "*** " prefix. The object holds only
 * constants and a default tag, so calls need no order.
 */
package com.branoro.util

import android.util.Log

object Loger {
    /**
     * Used in place of a null or empty message, so a call never logs an empty body.
     */
    private const val LOG_MSG = "log is null"

    /**
     * Tag used when a caller passes none.
     */
    private var logTag = "AppLog"

    // Messages of 4 KB or more (in UTF-8 bytes) are printed in 4 KB chunks
    private fun handleLog(level: Int, msg: String, tag: String) {
        // toByteArray encodes as UTF-8, so the limit counts bytes, not characters. A
        // 2,000-character string of 3-byte characters is 6,000 bytes and goes through the chunk
        // loop.
        val logBytes = msg.toByteArray()
        val len = logBytes.size
        if (len < 4 * 1024) {
            printSubMsg(level, tag, msg)
        } else {
            // Chunks are cut on byte offsets, moved back to a character boundary when needed. For
            // example, 10,000 ASCII bytes prints as 4096, 4096 and 1808 bytes, with i at 0, 4096 and 8192.
            var i = 0
            while (i < len) {
                val left = len - i
                var subLen: Int
                if (left > 4 * 1024) {
                    subLen = 4 * 1024
                    // A byte of the form 10xxxxxx is a UTF-8 continuation byte, so the cut steps
                    // back until the byte just past the chunk starts a character. If offset i+4096
                    // holds the second byte of a 3-byte character that starts at i+4095, subLen
                    // drops to 4095 and that character opens the next chunk. The read at i+subLen
                    // stays in range because left > 4096 here.
                    while (subLen > 0 && (logBytes[i + subLen].toInt() and 0xC0) == 0x80) {
                        subLen--
                    }
                } else {
                    // The last piece takes all remaining bytes, up to exactly 4096, and needs no
                    // boundary check because it ends where the message ends.
                    subLen = left
                }

                // Because cuts fall only before a lead byte, each chunk decodes to whole
                // characters.
                val subLog = String(logBytes, i, subLen)
                printSubMsg(level, tag, subLog)
                i += subLen
            }
        }
    }

    private fun printSubMsg(level: Int, tag: String, logStr: String) {
        // Each piece between platform line separators becomes its own log call. A line split by a
        // chunk cut shows up as two entries. A trailing or doubled separator yields an empty piece
        // that still logs as a bare "*** ".
        val subStr = logStr.split(System.lineSeparator())
        for (str in subStr) {
            // Any level other than the five Log constants falls back to Log.e.
            when (level) {
                Log.VERBOSE -> Log.v(tag, "*** $str")
                Log.DEBUG -> Log.d(tag, "*** $str")
                Log.INFO -> Log.i(tag, "*** $str")
                Log.WARN -> Log.w(tag, "*** $str")
                Log.ERROR -> Log.e(tag, "*** $str")
                else -> Log.e(tag, "*** $str")
            }
        }
    }

    /**
     * Logs at VERBOSE, e.g. "[ (Main.kt:42) # Main.onCreate() ] LOG START --> hello".
     */
    fun v(log: String?, tag: String = logTag) {
        val msg = if (log.isNullOrEmpty()) LOG_MSG else log
        val steArray = Thread.currentThread().stackTrace
        var ste: StackTraceElement? = null
        // Frame 4 is taken as the call site, and the size check drops the bracketed header when
        // the stack is shorter. Any method placed between the caller and this one shifts which
        // frame index 4 names.
        if (steArray.size > 4) {
            ste = steArray[4]
        }
        val stringBuilder = StringBuilder(80)
        if (ste != null) {
            stringBuilder.append("[ ")
            val fileName = ste.fileName
            // A frame without a file name gives only "[ (Unknown Source) ] ", with no class or
            // method.
            if (fileName == null) {
                stringBuilder.append("(Unknown Source)")
            } else {
                val lineNumber = ste.lineNumber
                stringBuilder.append("(")
                stringBuilder.append(fileName)
                // A negative line number means none is available, so the colon and number are left
                // out, giving e.g. "(Main.kt)".
                if (lineNumber >= 0) {
                    stringBuilder.append(':')
                    stringBuilder.append(lineNumber)
                }
                stringBuilder.append(")")
                stringBuilder.append(" # ")
                // Only the last dot-separated part of the class name is kept, so
                // com.example.ui.Main becomes Main; a nested class keeps its $ suffix.
                stringBuilder.append(ste.className.split(".").last() + "." + ste.methodName + "()")
            }
            stringBuilder.append(" ] ")
        }
        // The message goes after the header, so a long message fills most of the chunks that
        // handleLog cuts.
        stringBuilder.append("LOG START --> ").append(msg)
        val logMsg = stringBuilder.toString()
        handleLog(Log.VERBOSE, logMsg, tag)
    }

    /**
     * Works like v but logs at DEBUG. The five level methods differ only in the level passed to
     * handleLog, so a change to the header or frame index must be repeated in each.
     */
    fun d(log: String?, tag: String = logTag) {
        val msg = if (log.isNullOrEmpty()) LOG_MSG else log
        val steArray = Thread.currentThread().stackTrace
        var ste: StackTraceElement? = null
        if (steArray.size > 4) {
            ste = steArray[4]
        }
        val stringBuilder = StringBuilder(80)
        if (ste != null) {
            stringBuilder.append("[ ")
            val fileName = ste.fileName
            if (fileName == null) {
                stringBuilder.append("(Unknown Source)")
            } else {
                val lineNumber = ste.lineNumber
                stringBuilder.append("(")
                stringBuilder.append(fileName)
                if (lineNumber >= 0) {
                    stringBuilder.append(':')
                    stringBuilder.append(lineNumber)
                }
                stringBuilder.append(")")
                stringBuilder.append(" # ")
                stringBuilder.append(ste.className.split(".").last() + "." + ste.methodName + "()")
            }
            stringBuilder.append(" ] ")
        }
        stringBuilder.append("LOG START --> ").append(msg)
        val logMsg = stringBuilder.toString()
        handleLog(Log.DEBUG, logMsg, tag)
    }

    /**
     * Works like v but logs at INFO.
     */
    fun i(log: String?, tag: String = logTag) {
        val msg = if (log.isNullOrEmpty()) LOG_MSG else log
        val steArray = Thread.currentThread().stackTrace
        var ste: StackTraceElement? = null
        if (steArray.size > 4) {
            ste = steArray[4]
        }
        val stringBuilder = StringBuilder(80)
        if (ste != null) {
            stringBuilder.append("[ ")
            val fileName = ste.fileName
            if (fileName == null) {
                stringBuilder.append("(Unknown Source)")
            } else {
                val lineNumber = ste.lineNumber
                stringBuilder.append("(")
                stringBuilder.append(fileName)
                if (lineNumber >= 0) {
                    stringBuilder.append(':')
                    stringBuilder.append(lineNumber)
                }
                stringBuilder.append(")")
                stringBuilder.append(" # ")
                stringBuilder.append(ste.className.split(".").last() + "." + ste.methodName + "()")
            }
            stringBuilder.append(" ] ")
        }
        stringBuilder.append("LOG START --> ").append(msg)
        val logMsg = stringBuilder.toString()
        handleLog(Log.INFO, logMsg, tag)
    }

    /**
     * Works like v but logs at WARN.
     */
    fun w(log: String?, tag: String = logTag) {
        val msg = if (log.isNullOrEmpty()) LOG_MSG else log
        val steArray = Thread.currentThread().stackTrace
        var ste: StackTraceElement? = null
        if (steArray.size > 4) {
            ste = steArray[4]
        }
        val stringBuilder = StringBuilder(80)
        if (ste != null) {
            stringBuilder.append("[ ")
            val fileName = ste.fileName
            if (fileName == null) {
                stringBuilder.append("(Unknown Source)")
            } else {
                val lineNumber = ste.lineNumber
                stringBuilder.append("(")
                stringBuilder.append(fileName)
                if (lineNumber >= 0) {
                    stringBuilder.append(':')
                    stringBuilder.append(lineNumber)
                }
                stringBuilder.append(")")
                stringBuilder.append(" # ")
                stringBuilder.append(ste.className.split(".").last() + "." + ste.methodName + "()")
            }
            stringBuilder.append(" ] ")
        }
        stringBuilder.append("LOG START --> ").append(msg)
        val logMsg = stringBuilder.toString()
        handleLog(Log.WARN, logMsg, tag)
    }

    /**
     * Works like v but logs at ERROR, the same level printSubMsg uses for unknown levels.
     */
    fun e(log: String?, tag: String = logTag) {
        val msg = if (log.isNullOrEmpty()) LOG_MSG else log
        val steArray = Thread.currentThread().stackTrace
        var ste: StackTraceElement? = null
        if (steArray.size > 4) {
            ste = steArray[4]
        }
        val stringBuilder = StringBuilder(80)
        if (ste != null) {
            stringBuilder.append("[ ")
            val fileName = ste.fileName
            if (fileName == null) {
                stringBuilder.append("(Unknown Source)")
            } else {
                val lineNumber = ste.lineNumber
                stringBuilder.append("(")
                stringBuilder.append(fileName)
                if (lineNumber >= 0) {
                    stringBuilder.append(':')
                    stringBuilder.append(lineNumber)
                }
                stringBuilder.append(")")
                stringBuilder.append(" # ")
                stringBuilder.append(ste.className.split(".").last() + "." + ste.methodName + "()")
            }
            stringBuilder.append(" ] ")
        }
        stringBuilder.append("LOG START --> ").append(msg)
        val logMsg = stringBuilder.toString()
        handleLog(Log.ERROR, logMsg, tag)
    }

}
