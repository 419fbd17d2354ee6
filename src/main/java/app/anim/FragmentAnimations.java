/*
 * Holds six int resource ids named for fragment open, close and fade enter and exit transitions;
 * the private constructor keeps the class from being instantiated.
 */
package app.anim;

public final class FragmentAnimations
{
    public static final int fragment_close_enter;
    public static final int fragment_close_exit;
    public static final int fragment_fade_enter;
    public static final int fragment_fade_exit;
    public static final int fragment_open_enter;
    public static final int fragment_open_exit;

    /**
     * The fields get their values here rather than in their declarations, so they are not
     * compile-time constants and callers read them at run time.
     */
    static
    {
        fragment_close_enter = 2130837507;
        fragment_close_exit = 2130837508;
        fragment_fade_enter = 2130837509;
        fragment_fade_exit = 2130837510;
        fragment_open_enter = 2130837511;
        fragment_open_exit = 2130837512;
    }

    private FragmentAnimations()
    {
    }
}
