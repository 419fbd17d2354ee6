// Part of the backend stand-in: the slider captcha service (block puzzle). It draws a picture with a
// hole and the piece that fits it, and checks where the user dropped the piece.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class Captcha {

    static final int WIDTH = 310, HEIGHT = 155, PIECE = 47;
    /** How far, in pixels, a drop may land from the hole and still pass. */
    static final int TOLERANCE = 5;

    /** A puzzle handed out: where its hole is, and the key its answers are encrypted with. */
    private static class Puzzle {
        final int x;
        final String key;
        boolean passed;

        Puzzle(int x, String key) {
            this.x = x;
            this.key = key;
        }
    }

    private final Map<String, Puzzle> puzzles = new ConcurrentHashMap<>();
    private final Random random = new Random();

    /** The hole's x of the puzzle with that token, for a test that drags the piece home. */
    int holeX(String token) {
        return puzzles.get(token).x;
    }

    JsonObject get() {
        int x = PIECE + random.nextInt(WIDTH - 2 * PIECE);
        int y = random.nextInt(HEIGHT - PIECE);
        String token = UUID.randomUUID().toString().replace("-", "");
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        puzzles.put(token, new Puzzle(x, key));
        BufferedImage picture = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(0x4CAF50));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(new Color(0x1B5E20));
        g.fillRect(x, y, PIECE, PIECE);
        g.dispose();
        BufferedImage piece = new BufferedImage(PIECE, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        g = piece.createGraphics();
        g.setColor(new Color(0xFFC107));
        g.fillRect(0, y, PIECE, PIECE);
        g.dispose();
        JsonObject data = new JsonObject();
        data.addProperty("originalImageBase64", png(picture));
        data.addProperty("jigsawImageBase64", png(piece));
        data.addProperty("token", token);
        data.addProperty("secretKey", key);
        JsonObject reply = BackendServer.ok();
        reply.add("repData", data);
        return reply;
    }

    /** pointJson is {"x":..,"y":..} encrypted with the puzzle's key; the drop must land on the hole. */
    JsonObject check(Map<String, String> p) {
        Puzzle puzzle = puzzles.get(String.valueOf(p.get("token")));
        if (puzzle == null || puzzle.passed) {
            return BackendServer.fail(128);
        }
        try {
            double x = JsonParser.parseString(decrypt(p.get("pointJson"), puzzle.key)).getAsJsonObject().get("x").getAsDouble();
            if (Math.abs(x - puzzle.x) > TOLERANCE) {
                puzzles.remove(p.get("token"));
                return BackendServer.fail(128);
            }
        } catch (Exception e) {
            return BackendServer.fail(128);
        }
        puzzle.passed = true;
        JsonObject data = new JsonObject();
        data.addProperty("token", p.get("token"));
        JsonObject reply = BackendServer.ok();
        reply.add("repData", data);
        return reply;
    }

    /**
     * A passed puzzle's proof: its token, "---" and the point, encrypted with its key. Each proof
     * is good for one request.
     */
    boolean verify(String captchaVerification) {
        for (Map.Entry<String, Puzzle> entry : puzzles.entrySet()) {
            if (!entry.getValue().passed) {
                continue;
            }
            try {
                if (decrypt(captchaVerification, entry.getValue().key).startsWith(entry.getKey() + "---")) {
                    puzzles.remove(entry.getKey());
                    return true;
                }
            } catch (Exception ignored) {
                // Not this puzzle's key.
            }
        }
        return false;
    }

    private static String decrypt(String sealed, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
    }

    private static String png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
