/*
 * Stand-in for the API server's chat side: what the chat screens ask over HTTP besides the talk
 * connection: a secret picture's state (im.getSecretMessageInfo, from the pictures kept by
 * im.sendSecretImage) and the map picture of a place sent in chat (place.getStaticMap, served
 * here at /map as a small PNG). Registered by ChatHandlers.register(api, server) from the ApiServer.
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ChatHandlers {
	/** Seconds a secret picture shows when the sender gave none. */
	static final long SECRET_PLAY_TIME = 10;

	private ChatHandlers() {
	}

	public static void register(final ApiServer api, HttpServer server) {
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		api.on("im.getSecretMessageInfo", (p, u) -> {
			List<JsonObject> rows = api.find("secret_images", "id", p.get("secret_id"));
			if (rows.isEmpty()) {
				return ApiServer.error(100, "no such secret image");
			}
			JsonObject content = new JsonObject();
			content.put("originalsrc", rows.get(0).getString("image_url"));
			String time = rows.get(0).getString("play_time");   // the seconds its sender chose
			content.put("playtime", time == null || time.isEmpty() ? SECRET_PLAY_TIME : Long.parseLong(time));
			JsonObject result = ApiServer.obj("status", 1L);
			result.put("content", content.toJsonString());
			return result;
		});
		api.on("place.getStaticMap", (p, u) -> {
			JsonObject result = new JsonObject();
			result.put("static_MapUrl", base + "/map?lat=" + p.get("lat") + "&lon=" + p.get("lon") + "&zoom=" + p.get("zoom"));
			return result;
		});
		// Builds one fixed 64 by 64 single-colour picture once and serves it for every /map
		// request, whatever lat, lon and zoom the URL carries, whereas a real static-map service
		// draws the place asked for.
		final byte[] map = png(64, 64, 0xcc, 0xdd, 0xcc);
		server.createContext("/map", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, map.length);
			exchange.getResponseBody().write(map);
			exchange.close();
		});
	}

	/** A plain w x h picture of one colour. */
	static byte[] png(int w, int h, int r, int g, int b) {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) r;
				raw[i++] = (byte) g;
				raw[i++] = (byte) b;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[raw.length + 64];
		int n = deflater.deflate(buf);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(), 0, 4);
		crc.update(data, 0, data.length);
		int v = data.length;
		out.write(new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}, 0, 4);
		out.write(type.getBytes(), 0, 4);
		out.write(data, 0, data.length);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
	}
}
