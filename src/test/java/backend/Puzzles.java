package backend;

/** Test access to the captcha stand-in: where the hole of a handed-out puzzle is. */
public final class Puzzles {

    /**
     * No instances; only the static lookup.
     */
    private Puzzles() {
    }

    public static int holeX(BackendServer server, String token) {
        return server.captcha.holeX(token);
    }
}
