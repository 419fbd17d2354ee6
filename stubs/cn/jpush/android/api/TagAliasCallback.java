// Stand-in for JPush's alias result callback (push service, not served).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int result, String alias, Set<String> tags);
}
