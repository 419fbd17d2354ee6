/*
 * Uploads a file's whole content in one form POST, not in chunks. The constructor only stores its
 * inputs. start reads the file into memory, Base64-encodes it and sends the form, and the three
 * overrides report back through ImageUploadListener. Success arrives as a single Progress already
 * at 100 percent, followed by onSuccess with the reply text; a refusal, a bad body or a transport
 * error each give onError.
 */
package upload;

import android.util.Base64;

import com.lzy.okgo.model.Progress;
import com.pelralia.summeidamowerwifi.ui.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.helper.StreamUtils;
import app.net.HttpApi;
import app.net.JsonRequest;
import callback.ImageUploadListener;

/**
 * Uploads a picture or video under a file name, for the profile or a support message to name
 * later: a form POST whose "file" field is the content in Base64.
 */
public class ImageUploadTask extends JsonRequest {

    private static final String URL = "https://service.example/app/api/other/upload";

    private final String fileName;
    private final File file;
    private final String token;
    private final ImageUploadListener listener;

    public ImageUploadTask(String fileName, File file, String token, ImageUploadListener listener) {
        this.fileName = fileName;
        this.file = file;
        this.token = token;
        this.listener = listener;
    }

    public void start() {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // A read failure is reported through onError and ends start before anything is sent.
        try (InputStream in = new FileInputStream(file)) {
            StreamUtils.copy(in, content);
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("fileName", fileName);
        // Without a token the field is left out rather than sent empty.
        if (token != null) {
            params.put("token", token);
        }
        // NO_WRAP keeps the encoded text on one line, with no line breaks inside it.
        params.put("file", Base64.encodeToString(content.toByteArray(), Base64.NO_WRAP));
        send(MyApplication.getInstance(), HttpApi.POST, URL, params);
    }

    @Override
    protected void onReply(JSONObject reply) throws JSONException {
        if (reply.getBoolean("success")) {
            Progress progress = new Progress();
            // The size is read from the file again when the reply comes in; for a 2048-byte file
            // both sizes are 2048 and fraction is 1.
            progress.currentSize = progress.totalSize = file.length();
            progress.fraction = 1f;
            listener.onProgress(progress);
            listener.onSuccess(reply.toString());
        } else {
            listener.onError("refused: " + reply.getInt("code"));
        }
    }

    @Override
    protected void onBadReply(String body) {
        listener.onError(body);
    }

    @Override
    protected void onTransportError(String error) {
        listener.onError(error);
    }
}
