// Stand-in for JPush's command result (push service, not served).
package cn.jpush.android.api;

public class CmdMessage {
}
