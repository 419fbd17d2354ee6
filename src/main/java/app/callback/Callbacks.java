package app.callback;

public abstract class Callbacks {

    private static final NoOpCallback INSTANCE = new NoOpCallback();

    /**
     * Always returns the same shared instance.
     */
    public static NoOpCallback getInstance() {
        return INSTANCE;
    }

    /**
     * Shared callback that ignores every call.
     */
    public static final class NoOpCallback implements Callback, VoidCallback, ArgVoidCallback {
        /**
         * Package-private, so code outside app.callback uses getInstance() instead.
         */
        NoOpCallback() {
        }

        @Override
        public void call() {
        }

        @Override
        public void call(Object arg) {
        }
    }

}
