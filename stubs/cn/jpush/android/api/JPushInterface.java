// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): records the alias and tags and answers off the caller's thread.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags = Collections.emptySet();
    private static int calls;
    private static int nextCode;

    /**
     * Registers the device's alias and tags; as in JPush, a null alias or null tags leave the
     * registered ones unchanged. The callback gets the result code on another thread.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        final int code;
        synchronized (JPushInterface.class) {
            calls++;
            code = nextCode;
            nextCode = 0;
            if (code == 0) {
                // Stored without the format and length checks JPush applies to alias and tags,
                // which it answers with an error code; the context is ignored.
                JPushInterface.alias = alias != null ? alias : JPushInterface.alias;
                JPushInterface.tags = tags != null ? new HashSet<>(tags) : JPushInterface.tags;
            }
        }
        if (callback != null) {
            new Thread(() -> callback.gotResult(code, alias, tags), "jpush").start();
        }
    }

    /** Test hook: the next call answers this code (e.g. 6002, a timeout) and registers nothing. */
    public static synchronized void answerNextWith(int code) {
        nextCode = code;
    }

    /** Test hook: the registered alias, or null. */
    public static synchronized String alias() {
        return alias;
    }

    /** Test hook: the registered tags. */
    public static synchronized Set<String> tags() {
        return tags;
    }

    /** Test hook: how many calls were made. */
    public static synchronized int calls() {
        return calls;
    }
}
