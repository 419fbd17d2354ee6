package callback;

import com.lzy.okgo.model.Progress;

/**
 * How an ImageUploadTask goes.
 */
public interface ImageUploadListener {

    /** How much of the file is sent. */
    void onProgress(Progress progress);

    /** The server keeps the file now; its reply, as CompleteInformationActivity reads it. */
    void onSuccess(String response);

    /**
     * The upload failed; the text describes the failure.
     */
    void onError(String error);
}
