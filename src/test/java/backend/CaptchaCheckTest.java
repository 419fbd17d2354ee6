/*
 * Runs the block-puzzle dialog in a Robolectric activity against a backend server that answers
 * with one fixed puzzle. The test drags the slider half way and releases it, then waits for the
 * result listener. It then checks the last call the server took and decrypts both the sent point
 * and the listener's token with the puzzle's key.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.ui.common.BlockPuzzleDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import app.net.HostSetting;

/** The slider captcha against a captcha server that hands out a 60 px picture, a 10 px piece and a key. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaCheckTest {

    /**
     * Sixteen ASCII characters give 16 key bytes, so AES-128; it goes out as the puzzle's
     * secretKey, and decrypt opens the client's ciphertext with it.
     */
    private static final String KEY = "0123456789abcdef";
    private BackendServer server;
    private String result;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HostSetting.KEY);
    }

    /**
     * Encodes a black RGB picture of the given width and 30 px height as PNG, then Base64, the
     * form the puzzle's image fields carry.
     */
    private static String png(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * Reverses the client's sealing: Base64-decode, then AES in ECB mode with PKCS5 padding, read
     * back as UTF-8.
     */
    private static String decrypt(String sealed) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
    }

    /**
     * Polls at most 500 times with a 10 ms sleep and a drained main looper each time, about 5 s; a
     * timeout returns quietly and the assertions after it fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void checkSendsTheTokenAndThePieceOffsetEncryptedWithTheKey() throws Exception {
        JsonObject puzzle = new JsonObject();
        puzzle.addProperty("originalImageBase64", png(60));
        puzzle.addProperty("jigsawImageBase64", png(10));
        puzzle.addProperty("token", "tok");
        puzzle.addProperty("secretKey", KEY);
        // Every route gets the same reply, so it serves both the puzzle fetch and the check, and
        // lastCall ends up holding the check.
        server = new BackendServer(0) {
            @Override
            JsonObject route(String route, Map<String, String> p) {
                JsonObject reply = ok();
                reply.add("repData", puzzle);
                return reply;
            }
        }.start();
        System.setProperty(HostSetting.KEY, "127.0.0.1:" + server.getPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BlockPuzzleDialog dialog = new BlockPuzzleDialog(activity, R.style.captchadialog);
        dialog.setOnResultsListener((token, secretKey) -> result = token);
        dialog.show();
        SeekBar slider = dialog.findViewById(R.id.drag_sb);
        await(slider::isEnabled);

        slider.setProgress(slider.getMax() / 2);
        // setProgress alone does not report a release, so the listener Robolectric saw registered
        // is called by hand to send the check.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        await(() -> result != null);

        Map<String, String> sent = server.lastCall.params;
        assertEquals("captcha/check", server.lastCall.route);
        assertEquals("blockPuzzle", sent.get("captchaType"));
        assertEquals("tok", sent.get("token"));
        // The test expects the midpoint to land at x 25.0, half of the 60 − 10 = 50 px between the
        // picture's and the piece's widths.
        assertEquals("{\"x\":25.0,\"y\":5.0}", decrypt(sent.get("pointJson")));
        // The listener's token is itself ciphertext: the token, three dashes and the same point
        // JSON, sealed with the same key.
        assertEquals("tok---{\"x\":25.0,\"y\":5.0}", decrypt(result));
    }
}
