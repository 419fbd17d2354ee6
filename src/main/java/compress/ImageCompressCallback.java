package compress;

import java.io.File;

/**
 * How an ImageCompressor job goes, on the main thread.
 */
public interface ImageCompressCallback {

    /**
     * Runs synchronously inside launch(), on whichever thread called it.
     */
    void onStart();

    void onSuccess(File compressed);

    void onError(Throwable e);
}
