// Stand-in for JPush's tag/alias operation result (push service, not served).
package cn.jpush.android.api;

public class JPushMessage {
}
