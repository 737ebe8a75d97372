/*
 * Stand-in for the jmp ad server and the entry-list server, which can't be had.
 * Run from the project root: java stubs/server/StubServer.java [port]   (default 8380)
 * POST: answers the SDK's requests (AES/CBC/NoPadding like JmpCustomManager) from the files in
 * stubs/server/data/, where "{server}" stands for this server's address.
 * GET: serves any path from stubs/server/data/; /files/stub.apk is a test APK that aapt makes
 * at start from a two-line manifest.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    static final Path DATA = Paths.get("stubs/server/data").toAbsolutePath().normalize();
    static String base;
    static Path apk;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8380;
        base = "http://127.0.0.1:" + port;
        apk = buildApk();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("StubServer on " + base + ", data " + DATA);
    }

    static Path buildApk() throws Exception {
        Path dir = Files.createTempDirectory("jmp-stub");
        Path manifest = dir.resolve("AndroidManifest.xml");
        Files.writeString(manifest, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<manifest "
                + "xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"stub.jmp.app\" />\n");
        Path out = dir.resolve("stub.apk");
        new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-F", out.toString())
                .inheritIO().start().waitFor();
        return out;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                Path file = path.equals("/files/stub.apk") ? apk : DATA.resolve(path.substring(1)).normalize();
                if (file.startsWith(DATA) || file.equals(apk)) {
                    if (Files.isRegularFile(file)) {
                        send(ex, 200, Files.readAllBytes(file));
                        return;
                    }
                }
                send(ex, 404, new byte[0]);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = answer(path, body);
            send(ex, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** The JSON answer to a POST, or null for an unknown path. */
    static String answer(String path, String body) throws Exception {
        if (path.equals("/GetDownloadUrl")) {
            if (field(body, "adid") == null) {
                return code("0001");
            }
            String md5 = String.format("%032x", new java.math.BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk))));
            return "{\"code\":\"0000\",\"url\":\"" + base + "/files/stub.apk\",\"md5\":\"" + md5 + "\"}";
        }
        String request = decrypt(body);
        if (request == null || !request.startsWith("{")) {
            return code("0001");
        }
        switch (path) {
            case "/home/Config":
                return info("Config.json");
            case "/home/CliButton":
                String position = field(request, "position");
                return Files.exists(DATA.resolve("CliButton-" + position + ".json"))
                        ? info("CliButton-" + position + ".json") : code("0001");
            case "/home/PgView":
                return Files.readAllLines(DATA.resolve("PgView-blocked.txt")).contains(field(request, "appname"))
                        ? code("0004") : info("PgView.json");
            case "/statis/Adaction":
            case "/Client/action.php":
                return field(request, "aid") != null && field(request, "imei_k") != null ? code("0000") : code("0001");
            default:
                return null;
        }
    }

    static String code(String code) {
        return "{\"code\":\"" + code + "\"}";
    }

    static String info(String name) throws Exception {
        String text = Files.readString(DATA.resolve(name)).trim().replace("{server}", base);
        return "{\"code\":\"0000\",\"Info\":\"" + encrypt(text) + "\"}";
    }

    /** A string or number field of a flat JSON text, null when absent or null. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        return m.find() && !m.group(1).equals("null") && !m.group(1).isEmpty() ? m.group(1) : null;
    }

    static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec("12345678b2345678".getBytes(), "AES"),
                new IvParameterSpec("1234567812O45678".getBytes()));
        return cipher;
    }

    static String decrypt(String body) {
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(body));
            return new String(plain, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    /** Pads with spaces, which JSON ignores. */
    static String encrypt(String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(bytes, (bytes.length + 15) / 16 * 16);
        Arrays.fill(padded, bytes.length, padded.length, (byte) ' ');
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(padded));
    }

    static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
