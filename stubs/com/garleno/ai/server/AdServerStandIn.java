package com.garleno.ai.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

/**
 * Stand-in for the Garleno ad server, on loopback at the address the app manifest names, built on
 * the JDK's HttpServer. POST {base}/ads answers one ad of the type the request names, with
 * creative URLs on this server (an interstitial card gets no video; an unknown type gets no ad);
 * GET {base}/assets/video.mp4 and card.png serve small files (the video is filler bytes, not a
 * playable video; the card a solid grey picture); any other asset is 404; POST {base}/log takes
 * a log upload; any other path answers 200 with no body. It keeps what it received.
 */
public final class AdServerStandIn {
    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/sdk";

    /**
     * "METHOD path" of every request, path below the base, in the order received.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<JsonObject> adRequests = new CopyOnWriteArrayList<>();
    public final List<JsonObject> logUploads = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final byte[] video = new byte[2048];
    private final byte[] card;
    private int ads;

    public AdServerStandIn() throws IOException {
        Arrays.fill(video, (byte) 1);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0x607080);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        card = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/sdk", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/sdk".length());
        requests.add(exchange.getRequestMethod() + " " + path);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int status = 200;
        byte[] answer = new byte[0];
        if (path.equals("/ads")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            adRequests.add(request);
            answer = adFor(request.getAsJsonObject("app").get("adType").getAsString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.equals("/log")) {
            logUploads.add(JsonParser.parseString(body).getAsJsonObject());
        } else if (path.equals("/assets/video.mp4")) {
            answer = video;
        } else if (path.equals("/assets/card.png")) {
            answer = card;
        } else if (path.startsWith("/assets/")) {
            status = 404;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized String adFor(String adType) {
        String type = "rewardedVideo".equals(adType) ? "REWARDED_VIDEO"
                : "interstitialVideo".equals(adType) ? "VIDEO"
                : "interstitialAd".equals(adType) ? "CARD" : null;
        JsonObject answer = new JsonObject();
        if (type != null) {
            JsonObject ad = new JsonObject();
            ad.addProperty("id", "ad-" + (++ads));
            ad.addProperty("type", type);
            if (!type.equals("CARD")) {
                ad.addProperty("videoUrl", BASE + "/assets/video.mp4");
            }
            ad.addProperty("imageUrl", BASE + "/assets/card.png");
            ad.addProperty("clickUrl", BASE + "/click/" + ads);
            answer.add("ad", ad);
        }
        return answer.toString();
    }
}
