// Stand-in for the JZ video player (a video renderer, not served): a plain view that keeps the video's
// address and title and whether it was started; it plays nothing.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JZVideoPlayer extends FrameLayout {

    private static JZVideoPlayer current;

    public String url;
    public String title;
    public boolean started;

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** objects[0], when given, is the title. */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.title = objects.length > 0 ? String.valueOf(objects[0]) : "";
    }

    public void startVideo() {
        releaseAllVideos();
        started = true;
        current = this;
    }

    /** There is no full-screen mode to leave, so back is never taken here. */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.started = false;
            current = null;
        }
    }
}
