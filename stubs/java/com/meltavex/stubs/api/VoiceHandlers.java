/*
 * Stand-in for the API server's voice side: the chat's voice.upload (speex in Ogg, Base64 in "data"), the
 * signed multipart uploads of SoundBindService (status voice, photo with voice, voice comments: POSTs to
 * <api>/status/createVoice, /photos/uploadbin, /status/addComment, /photos/addComment, /share/addComment,
 * /status/createVoiceComment) and the voice reads and play counts. Uploaded clips are kept in memory and
 * served at /voice?id=N, the voice_url the app plays; a status voice becomes a feed item of type 504.
 * Registered by VoiceHandlers.register(api, server, sessions) from the ApiServer.
 */
package com.meltavex.stubs.api;

import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VoiceHandlers {
	static final long VOICE_STATUS = 504, PHOTO = 701;

	private VoiceHandlers() {
	}

	public static void register(final ApiServer api, HttpServer server, final Map<String, String[]> sessions) {
		// Clips exist only in this map, so every voice_url stops working when the process ends,
		// even though the "voices" rows that point to them may still be stored.
		final Map<Long, byte[]> clips = new HashMap<Long, byte[]>();
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		api.on("voice.upload", (p, u) -> {
			// The rate is always stored as 8000, whatever the client sends, and the clip bytes are
			// kept exactly as decoded, with no check that they are speex or Ogg.
			JsonObject voice = keep(api, clips, base, Base64.getDecoder().decode(p.get("data")), p.get("play_time"), "8000", u);
			JsonObject result = new JsonObject();
			result.put("url", voice.getString("voice_url"));
			// the real server adds an MP3 copy for the web; the stand-in doesn't transcode and names the clip as sent
			result.put("mp3url", voice.getString("voice_url"));
			return result;
		});
		api.on("voice.getVoice", (p, u) -> api.first("voices", "voice_id", p.get("voice_id")));
		api.on("voice.updatePlayCount", (p, u) -> played(api, p.get("voice_id"), FeedHandlers.parse(p.get("inc_count"), 1)));
		api.on("voice.sendPlayStatistics", (p, u) -> played(api, p.get("voice_id"), FeedHandlers.parse(p.get("count"), 1)));
		server.createContext("/voice", ex -> {
			String id = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery().replace("id=", "");
			byte[] bytes;
			synchronized (api) {
				bytes = clips.get((long) FeedHandlers.parse(id, -1));
			}
			boolean ogg = bytes != null && bytes.length > 4 && new String(bytes, 0, 4, "ISO-8859-1").equals("OggS");
			ex.getResponseHeaders().set("Content-Type", ogg ? "audio/ogg" : "audio/mpeg");
			ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
			if (bytes != null) {
				ex.getResponseBody().write(bytes);
			}
			ex.close();
		});
		for (String path : new String[] {"status/createVoice", "photos/uploadbin", "status/addComment", "photos/addComment",
				"share/addComment", "status/createVoiceComment"}) {
			server.createContext("/api/" + path, ex -> {
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type == null || !type.startsWith("multipart/")) { // a plain form call of the same method
					api.serve(ex);
					return;
				}
				JsonValue answer;
				try {
					Map<String, byte[]> files = new HashMap<String, byte[]>();
					Map<String, String> p = multipart(ex, files);
					synchronized (api) {
						answer = upload(api, clips, base, sessions, path, p, files);
					}
				} catch (RuntimeException e) {
					answer = ApiServer.error(1, "bad upload: " + e);
				}
				byte[] out = answer.toJsonString().getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			});
		}
	}

	/** Checks session and signature like the API does, keeps the voice, then files it as the path says. */
	static JsonValue upload(ApiServer api, Map<Long, byte[]> clips, String base, Map<String, String[]> sessions, String path,
			Map<String, String> p, Map<String, byte[]> files) {
		String[] session = sessions.get(p.get("session_key"));
		if (session == null) {
			return ApiServer.error(ApiServer.ERROR_SESSION, "session expired");
		}
		if (!ApiServer.sign(p, session[1]).equals(p.get("sig"))) {
			return ApiServer.error(ApiServer.ERROR_SIGNATURE, "bad signature");
		}
		List<JsonObject> users = api.find("users", "uid", session[0]);
		JsonObject user = users.isEmpty() ? null : users.get(0);
		byte[] clip = files.get("voicedata");
		JsonObject voice = clip == null ? null : keep(api, clips, base, clip, p.get("voice_length"), p.get("voice_rate"), user);
		if (path.equals("status/createVoice") || path.equals("photos/uploadbin")) {
			boolean photo = path.equals("photos/uploadbin");
			JsonObject result = FeedHandlers.publish(api, user, photo ? PHOTO : VOICE_STATUS,
					FeedHandlers.text(p, "caption", "content"), photo ? "photo" : null);
			if (result.containsKey("error_code")) {
				return result;
			}
			for (JsonObject item : api.find("feed", "id", String.valueOf(result.getNum("id")))) {
				if (voice != null) {
					item.put("voice", voice);
				}
			}
			if (photo && files.get("data") != null) {
				JsonObject picture = ApiServer.obj("id", result.getNum("id"));
				picture.put("uid", user.getNum("uid"));
				picture.put("data", Base64.getEncoder().encodeToString(files.get("data")));
				api.add("photos", picture);
				FeedHandlers.picture(api, result.getNum("id"), ProfileHandlers.image(api, user, picture.getString("data")));
			}
			if (voice != null) {
				result.put("voice_id", voice.getNum("voice_id"));
				result.put("voice", voice);
			}
			return result;
		}
		if (voice == null) {
			return ApiServer.error(10, "no voice");
		}
		JsonObject result = FeedHandlers.comment(api, p, user);
		for (JsonObject c : api.find("comments", "id", String.valueOf(result.getNum("id")))) {
			c.put("voice", voice);
		}
		return result;
	}

	/** Stores a clip: {voice_id, voice_url, voice_length, voice_size, voice_rate, voice_count, uid}. */
	static JsonObject keep(ApiServer api, Map<Long, byte[]> clips, String base, byte[] clip, String length, String rate,
			JsonObject user) {
		long id = api.nextId();
		clips.put(id, clip);
		JsonObject voice = new JsonObject();
		voice.put("voice_id", id);
		voice.put("voice_url", base + "/voice?id=" + id);
		voice.put("voice_length", (long) FeedHandlers.parse(length, 0));
		voice.put("voice_size", (long) clip.length);
		voice.put("voice_rate", (long) FeedHandlers.parse(rate, 8000));
		voice.put("voice_count", 0L);
		voice.put("uid", user == null ? 0L : user.getNum("uid"));
		api.add("voices", voice);
		return voice;
	}

	/** Adds plays to the voice (the stored record is the one the feed items show): {result: 1, voice_count}. */
	static JsonObject played(ApiServer api, String voiceId, int count) {
		long total = 0;
		for (JsonObject voice : api.find("voices", "voice_id", voiceId)) {
			total = voice.getNum("voice_count") + count;
			voice.put("voice_count", total);
		}
		JsonObject result = ApiServer.obj("result", 1L);
		result.put("voice_count", total);
		return result;
	}

	/** The text fields of a multipart/form-data body; file parts go to files by field name. */
	static Map<String, String> multipart(HttpExchange ex, Map<String, byte[]> files) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			all.write(buf, 0, n);
		}
		byte[] body = all.toByteArray();
		byte[] mark = boundary.getBytes("ISO-8859-1");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length + 2; // past the boundary and its CRLF
			int next = indexOf(body, mark, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			String head = new String(body, start, headEnd - start, "UTF-8");
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // less the CRLF before the boundary
			String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				files.put(name, content);
			} else {
				fields.put(name, new String(content, "UTF-8"));
			}
			at = next;
		}
		return fields;
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
