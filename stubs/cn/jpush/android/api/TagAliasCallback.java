// Stand-in for the JPush SDK's alias/tags result callback (cn.jpush.android.api.TagAliasCallback).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 is success, 6002 a timeout. */
    void gotResult(int code, String alias, Set<String> tags);
}
