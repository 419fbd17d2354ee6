package callback;

import com.lzy.okgo.model.Progress;

/**
 * How an ImageUploadTask goes.
 */
public interface ImageUploadListener {

    /** How much of the file is sent. */
    void onProgress(Progress progress);

    /** The server keeps the file now, under this name. */
    void onSuccess(String fileName);

    void onError(String error);
}
