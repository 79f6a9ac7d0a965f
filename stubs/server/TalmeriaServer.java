package server;

import com.czt.mp3recorder.util.LameUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talmeria.util.AppConstants;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that keeps users and their tokens, the catalogue (musics, periodicals,
 * originals, third-party items, banners, splash list), uploads, avatars, praises and follows in
 * memory, files under its data folder, and answers the routes of AppConstants from that state
 * with the {"code","msg","resp"} envelope. The starting catalogue is catalogue.json beside this
 * file; its tones, lyrics and covers are written into the data folder at start.
 */
public class TalmeriaServer implements HttpHandler {
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	static final int PAGE = 5;
	static final int OK = 20000, PERMISSION = 20001, NO_USER = 20003, NOT_LOGGED_IN = 20004,
			NICKNAME_TAKEN = 40302, FAILED = 40308, ACCOUNT_TAKEN = 40309;
	static final List<String> HIDDEN = Arrays.asList("kind", "list", "audio", "lyrics", "cover",
			"tone", "seconds", "color", "avatar", "username", "password", "token", "target");
	static final String[] SECTIONS = { "periodicals", "originals", "musics", "threeData" };

	private static TalmeriaServer running;

	interface Route {
		Object answer(Req q) throws Exception;
	}

	interface Keep {
		boolean keep(JSONObject item) throws Exception;
	}

	static class Fail extends Exception {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: its parameters, uploaded files (the parameter holds the file's name) and caller. */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		String token;
		JSONObject caller;

		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		JSONObject me() throws Fail {
			if (caller == null) {
				throw new Fail(NOT_LOGGED_IN, "not logged in");
			}
			return caller;
		}
	}

	final File dataDir;
	final File uploads;
	final HttpServer http;
	final String base;
	final Map<String, Route> routes = new HashMap<String, Route>();
	final Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** "userId itemId" */
	final Set<String> praises = new LinkedHashSet<String>();
	/** "followerId followeeId" */
	final Set<String> follows = new LinkedHashSet<String>();
	/** The install and update reports (UserReporter), each with its "report" kind: user or update. */
	final List<JSONObject> reports = new ArrayList<JSONObject>();
	JSONArray banners;
	JSONArray ads;
	JSONArray splash;
	int nextId;
	long lastDate;

	/**
	 * Starts the server once per class loader on a free loopback port, with stubs/server/catalogue.json
	 * and the data folder target/server-data, and points the app at it through the talmeria.server
	 * system property.
	 *
	 * @return the base URL, e.g. http://127.0.0.1:41234
	 */
	public static synchronized String start() throws Exception {
		if (running == null) {
			running = new TalmeriaServer(new File("stubs/server/catalogue.json"),
					new File("target/server-data"), 0);
			System.setProperty(AppConstants.SERVER_PROPERTY, running.base);
		}
		return running.base;
	}

	/** Standalone: optional port (default 8080, the app's default) and data folder. */
	public static void main(String[] args) throws Exception {
		TalmeriaServer server = new TalmeriaServer(new File("stubs/server/catalogue.json"),
				new File(args.length > 1 ? args[1] : "target/server-data"),
				args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("serving at " + server.base);
	}

	public TalmeriaServer(File catalogue, File dataDir, int port) throws Exception {
		this.dataDir = dataDir;
		uploads = new File(dataDir, "up");
		if (uploads.isDirectory()) {
			for (File f : uploads.listFiles()) {
				f.delete();
			}
		}
		uploads.mkdirs();
		load(new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), UTF8)));
		addRoutes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ http.getAddress().getPort();
	}

	/** The reports received so far by the server that start() runs. */
	public static List<JSONObject> reports() {
		synchronized (running) {
			return new ArrayList<JSONObject>(running.reports);
		}
	}

	public void stop() {
		http.stop(0);
	}

	// ---- catalogue

	private void load(JSONObject cat) throws Exception {
		JSONArray u = cat.getJSONArray("users");
		for (int i = 0; i < u.length(); i++) {
			JSONObject user = u.getJSONObject(i);
			user.put("token", UUID.randomUUID().toString()).put("type", "local");
			if (user.has("color")) {
				user.put("avatar", png("u" + user.getString("id") + ".png", user.getString("color")));
			}
			users.put(user.getString("id"), user);
			nextId = Math.max(nextId, user.getInt("id") + 1);
		}
		for (String kind : SECTIONS) {
			JSONArray arr = cat.getJSONArray(kind);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject it = arr.getJSONObject(i);
				String id = it.getString("id");
				it.put("kind", kind);
				if (it.has("tone")) {
					File mp3 = new File(dataDir, "a" + id + ".mp3");
					if (!mp3.exists()) {
						Files.write(mp3.toPath(), tone(it.getDouble("tone"), it.getInt("seconds")));
					}
					it.put("audio", mp3.getName()).put("duration", it.getInt("seconds"));
				}
				if (it.has("lyrics")) {
					StringBuilder lrc = new StringBuilder();
					JSONArray lines = it.getJSONArray("lyrics");
					for (int j = 0; j < lines.length(); j++) {
						lrc.append(lines.getString(j)).append('\n');
					}
					Files.write(new File(dataDir, "l" + id + ".lrc").toPath(), lrc.toString().getBytes(UTF8));
					it.put("lyrics", "l" + id + ".lrc");
				}
				it.put("cover", png("c" + id + ".png", it.getString("color")));
				if (it.optString("videoUrl").startsWith("/files/")) {
					mp4(it.getString("videoUrl").substring(7), it.getString("color"));
				}
				items.put(id, it);
				nextId = Math.max(nextId, Integer.parseInt(id) + 1);
			}
		}
		png("c0.png", "9E9E9E");
		banners = cat.getJSONArray("banners");
		splash = cat.getJSONArray("splash");
		ads = cat.getJSONArray("ads");
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			ad.put("cover", png("ad" + ad.getString("id") + ".png", ad.getString("color")));
		}
		for (int i = 0; i < banners.length(); i++) {
			JSONObject b = banners.getJSONObject(i);
			b.put("cover", png("b" + b.getString("id") + ".png", b.getString("color")));
		}
		// Current from a week before the start to a year after it: the app takes at most 999 days.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis(), week = 7 * 24 * 3600 * 1000L;
		for (int i = 0; i < splash.length(); i++) {
			JSONObject s = splash.getJSONObject(i);
			s.put("cover", png("s" + i + ".png", s.getString("color")));
			s.put("startTime", day.format(new Date(now - week))).put("endTime", day.format(new Date(now + 52 * week)));
		}
		JSONArray pr = cat.getJSONArray("praises");
		for (int i = 0; i < pr.length(); i++) {
			praises.add(pr.getJSONArray(i).join(" ").replace("\"", ""));
		}
		JSONArray fo = cat.getJSONArray("follows");
		for (int i = 0; i < fo.length(); i++) {
			follows.add(fo.getJSONArray(i).join(" ").replace("\"", ""));
		}
	}

	/** A solid 100x100 PNG in the data folder; returns its file name. */
	private String png(String name, String rgb) throws IOException {
		File f = new File(dataDir, name);
		if (!f.exists()) {
			BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 100; x++) {
				for (int y = 0; y < 100; y++) {
					img.setRGB(x, y, Integer.parseInt(rgb, 16));
				}
			}
			ImageIO.write(img, "png", f);
		}
		return name;
	}

	/** A second of one colour, 64x64 at 25 frames a second, as an H.264 MP4 made with jcodec. */
	private void mp4(String name, String rgb) throws IOException {
		File f = new File(dataDir, name);
		if (!f.exists()) {
			int color = Integer.parseInt(rgb, 16);
			Picture frame = Picture.create(64, 64, ColorSpace.RGB);
			byte[] px = frame.getPlaneData(0);
			for (int i = 0; i < px.length; i++) {
				px[i] = (byte) (((color >> (16 - 8 * (i % 3))) & 0xff) - 128);
			}
			SequenceEncoder video = SequenceEncoder.createSequenceEncoder(f, 25);
			for (int i = 0; i < 25; i++) {
				video.encodeNativeFrame(frame);
			}
			video.finish();
		}
	}

	/** A sine tone encoded as a 22.05 kHz mono 32 kbit/s MP3 through the recorder's LameUtil. */
	static byte[] tone(double hz, int seconds) {
		int n = 22050 * seconds;
		short[] pcm = new short[n];
		for (int i = 0; i < n; i++) {
			pcm[i] = (short) (Math.sin(2 * Math.PI * hz * i / 22050) * 0.3 * Short.MAX_VALUE);
		}
		byte[] buf = new byte[n * 5 / 4 + 7200];
		byte[] tail = new byte[7200];
		LameUtil.init(22050, 1, 22050, 32, 7);
		int len = LameUtil.encode(pcm, pcm, n, buf);
		int more = LameUtil.flush(tail);
		LameUtil.close();
		byte[] mp3 = Arrays.copyOf(buf, len + more);
		System.arraycopy(tail, 0, mp3, len, more);
		return mp3;
	}

	/** Whole seconds of a constant-bitrate MP3, from its first frame header; 0 when none is found. */
	static int seconds(byte[] b) {
		int i = 0;
		if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
			i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
		}
		while (i + 2 < b.length && !((b[i] & 0xff) == 0xff && (b[i + 1] & 0xe0) == 0xe0)) {
			i++;
		}
		int index = i + 2 < b.length ? (b[i + 2] >> 4) & 15 : 0;
		if (index == 0 || index == 15) {
			return 0;
		}
		int[] kbps = ((b[i + 1] >> 3) & 3) == 3
				? new int[] { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 }
				: new int[] { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
		return Math.round((b.length - i) * 8f / (kbps[index] * 1000));
	}

	// ---- HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/")) {
				serveFile(ex, path.substring(7));
				return;
			}
			Req q = parse(ex);
			Route route = routes.get(path);
			JSONObject body = new JSONObject();
			String page = null;
			synchronized (this) {
				for (JSONObject u : users.values()) {
					if (q.token != null && q.token.equals(u.optString("token"))) {
						q.caller = u;
					}
				}
				if (path.startsWith("/share/")) {
					page = share(path, q);
				} else if (route != null) {
					try {
						body.put("code", OK).put("msg", "ok").put("resp", route.answer(q));
					} catch (Fail f) {
						body.put("code", f.code).put("msg", f.getMessage()).put("resp", new JSONObject());
					}
				}
			}
			if (page != null) {
				send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF8));
			} else if (route == null) {
				send(ex, 404, "text/plain", "no such page".getBytes(UTF8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(UTF8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	/** Serves a stored file, honouring a single "Range: bytes=" request. */
	private void serveFile(HttpExchange ex, String rel) throws IOException {
		File f = new File(dataDir, rel);
		if (rel.contains("..") || !f.isFile()) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] b = Files.readAllBytes(f.toPath());
		int from = 0, to = b.length - 1, status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
		if (m.matches() && !(m.group(1) + m.group(2)).isEmpty()) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, b.length - Integer.parseInt(m.group(2)));
			} else {
				from = Integer.parseInt(m.group(1));
				to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		}
		String ext = rel.substring(rel.lastIndexOf('.') + 1);
		String type = ext.equals("mp3") ? "audio/mpeg" : ext.equals("wav") ? "audio/wav"
				: ext.equals("amr") ? "audio/amr" : ext.equals("lrc") ? "text/plain; charset=utf-8"
				: ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : ext.equals("mp4") ? "video/mp4"
				: "application/octet-stream";
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(ex, status, type, Arrays.copyOfRange(b, from, to + 1));
	}

	/** Parameters from the query string and a form-urlencoded or multipart body; the token header wins. */
	static Req parse(HttpExchange ex) throws IOException {
		Req q = new Req();
		form(q, ex.getRequestURI().getRawQuery());
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			all.write(buf, 0, n);
		}
		byte[] body = all.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (m.find()) {
				multipart(q, body, "--" + m.group(1));
			}
		} else {
			form(q, new String(body, UTF8));
		}
		String token = ex.getRequestHeaders().getFirst("token");
		q.token = token != null ? token : q.p.get("token");
		return q;
	}

	static void form(Req q, String s) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	static void multipart(Req q, byte[] body, String delim) {
		String s = new String(body, LATIN1);
		int at = s.indexOf(delim);
		while (at >= 0 && !s.startsWith("--", at + delim.length())) {
			int head = s.indexOf("\r\n\r\n", at);
			int next = s.indexOf("\r\n" + delim, head);
			if (head < 0 || next < 0) {
				break;
			}
			String headers = s.substring(at, head);
			String name = attr(headers, "name"), file = attr(headers, "filename");
			byte[] data = Arrays.copyOfRange(body, head + 4, next);
			if (name != null && file != null) {
				q.p.put(name, file);
				q.files.put(name, data);
			} else if (name != null) {
				q.p.put(name, new String(data, UTF8));
			}
			at = next + 2;
		}
	}

	static String attr(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	// ---- views

	String url(String file) {
		return base + "/files/" + file;
	}

	/** A stored file's name without its folder: unique, and fit for the app's cache file names. */
	static String key(String file) {
		return file.substring(file.lastIndexOf('/') + 1);
	}

	long now() {
		lastDate = Math.max(lastDate + 1, System.currentTimeMillis());
		return lastDate;
	}

	int count(Set<String> pairs, int side, String id) {
		int n = 0;
		for (String pair : pairs) {
			if (pair.split(" ")[side].equals(id)) {
				n++;
			}
		}
		return n;
	}

	boolean praised(JSONObject caller, String id) {
		return caller != null && praises.contains(caller.optString("id") + " " + id);
	}

	/** An item as the app reads it; full fills a third-party item's sourceUrl. */
	JSONObject view(JSONObject it, JSONObject caller, boolean full) throws JSONException {
		JSONObject v = copy(it);
		String id = it.getString("id"), kind = it.getString("kind");
		v.put("praiseNum", count(praises, 1, id)).put("praise", praised(caller, id));
		v.put("imageUrl", url(it.getString("cover"))).put("imageKey", key(it.getString("cover")))
				.put("size", "100*100").put("suffix", "png");
		if (kind.equals("periodicals")) {
			int musics = 0, crops = 0;
			for (JSONObject other : items.values()) {
				if (id.equals(other.optString("periodicalId"))) {
					musics += other.getString("kind").equals("musics") ? 1 : 0;
					crops += other.getString("kind").equals("originals") ? 1 : 0;
				}
			}
			if (it.optString("videoUrl").startsWith("/")) {
				v.put("videoUrl", base + it.getString("videoUrl"));
			}
			return v.put("musicNum", musics).put("cropNum", crops);
		}
		if (kind.equals("originals")) {
			JSONObject owner = users.get(it.optString("artistId"));
			v.put("artist", owner == null ? "" : owner.optString("nickname"));
		}
		if (!kind.equals("threeData") || full) {
			v.put("sourceKey", key(it.getString("audio"))).put("sourceUrl", url(it.getString("audio")));
		}
		if (it.has("lyrics")) {
			v.put("lyricKey", key(it.getString("lyrics"))).put("lyricUrl", url(it.getString("lyrics")));
		}
		return v;
	}

	static JSONObject copy(JSONObject it) throws JSONException {
		JSONObject v = new JSONObject();
		for (Iterator<String> keys = it.keys(); keys.hasNext();) {
			String k = keys.next();
			if (!HIDDEN.contains(k)) {
				v.put(k, it.get(k));
			}
		}
		return v;
	}

	JSONObject userView(JSONObject u, JSONObject caller) throws JSONException {
		JSONObject v = copy(u);
		if (u.has("avatar")) {
			v.put("imageUrl", url(u.getString("avatar"))).put("imageKey", key(u.getString("avatar")));
		}
		return v.put("attention", caller != null
				&& follows.contains(caller.getString("id") + " " + u.getString("id")));
	}

	/** The login envelope's resp: the user, its counts and, for its owner, the token. */
	JSONObject account(JSONObject u, JSONObject caller, boolean withToken) throws JSONException {
		String id = u.getString("id");
		int musics = 0, bePraised = 0;
		for (JSONObject it : items.values()) {
			if (it.getString("kind").equals("originals") && id.equals(it.optString("artistId"))) {
				musics++;
				bePraised += count(praises, 1, it.getString("id"));
			}
		}
		JSONObject resp = new JSONObject().put("user", userView(u, caller))
				.put("attentionCount", count(follows, 0, id)).put("beAttentionCount", count(follows, 1, id))
				.put("praiseCount", count(praises, 0, id)).put("bePraiseCount", bePraised)
				.put("musicCount", musics);
		return withToken ? resp.put("token", u.getString("token")) : resp;
	}

	// ---- lists

	List<JSONObject> select(String kind, Keep keep) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject it : items.values()) {
			if (it.getString("kind").equals(kind) && keep.keep(it)) {
				out.add(it);
			}
		}
		Collections.sort(out, (a, b) -> Long.compare(b.optLong("createDate"), a.optLong("createDate")));
		return out;
	}

	/** One page, newest first: before the urlTime cursor when given, else by page (1-based). */
	JSONObject list(Req q, String kind, Keep keep) throws Exception {
		List<JSONObject> all = select(kind, keep), page = new ArrayList<JSONObject>();
		if (!q.s("urlTime").isEmpty()) {
			long before = Long.parseLong(q.s("urlTime"));
			for (JSONObject it : all) {
				if (it.optLong("createDate") < before && page.size() < PAGE) {
					page.add(it);
				}
			}
		} else {
			int start = (Math.max(1, q.s("page").isEmpty() ? 1 : Integer.parseInt(q.s("page"))) - 1) * PAGE;
			page = all.subList(Math.min(start, all.size()), Math.min(start + PAGE, all.size()));
		}
		JSONArray arr = new JSONArray();
		for (JSONObject it : page) {
			arr.put(view(it, q.caller, false));
		}
		int adPage = q.s("adPage").isEmpty() ? 0 : Integer.parseInt(q.s("adPage"));
		// After the page's rows, with the last row's date, so that the urlTime cursor goes on.
		if (adPage > 0 && adPage <= ads.length() && !page.isEmpty()) {
			arr.put(adRow(ads.getJSONObject(adPage - 1)).put("createDate", page.get(page.size() - 1).optLong("createDate")));
		}
		return new JSONObject().put(kind, arr);
	}

	/** The list row of the adPage-th ad: an item that holds only its advertisement. */
	JSONObject adRow(JSONObject ad) throws JSONException {
		String target = ad.getString("targetUrl");
		JSONObject v = copy(ad).put("iconUrl", url(ad.getString("cover"))).put("imageUrl", url(ad.getString("cover")))
				.put("imageSize", "100*100").put("targetUrl", target.startsWith("/") ? base + target : target);
		return new JSONObject().put("id", "ad" + ad.getString("id")).put("advertisement", v);
	}

	/** Every kind named, all matching items each. */
	JSONObject sections(Req q, Keep keep, String... kinds) throws Exception {
		JSONObject resp = new JSONObject();
		for (String kind : kinds) {
			JSONArray arr = new JSONArray();
			for (JSONObject it : select(kind, keep)) {
				arr.put(view(it, q.caller, false));
			}
			resp.put(kind, arr);
		}
		return resp;
	}

	static Keep matches(String key) {
		String k = key.toLowerCase();
		return it -> (it.optString("name") + "\n" + it.optString("title") + "\n" + it.optString("artist"))
				.toLowerCase().contains(k);
	}

	Keep praisedBy(String userId) {
		return it -> praises.contains(userId + " " + it.getString("id"));
	}

	static Keep field(String key, String value) {
		return it -> value.equals(it.optString(key));
	}

	JSONObject item(String id, String... kinds) throws Fail {
		JSONObject it = items.get(id);
		if (it == null || !Arrays.asList(kinds).contains(it.optString("kind"))) {
			throw new Fail(FAILED, "no such item");
		}
		return it;
	}

	JSONObject usersPage(Req q, int side) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (String pair : follows) {
			String[] p = pair.split(" ");
			if (p[side].equals(q.s("userId"))) {
				ids.add(0, p[1 - side]);
			}
		}
		int start = (Math.max(1, q.s("page").isEmpty() ? 1 : Integer.parseInt(q.s("page"))) - 1) * PAGE;
		JSONArray arr = new JSONArray();
		for (String id : ids.subList(Math.min(start, ids.size()), Math.min(start + PAGE, ids.size()))) {
			arr.put(userView(users.get(id), q.caller));
		}
		return new JSONObject().put("users", arr);
	}

	// ---- routes

	private void addRoutes() {
		routes.put("/music/list", q -> list(q, "musics",
				q.p.containsKey("type") ? field("list", q.s("type")) : it -> true));
		routes.put("/periodical/music/list", q -> sections(q, field("periodicalId", q.s("periodicalId")), "musics"));
		routes.put("/praise/music/list", q -> list(q, "musics", praisedBy(q.s("userId"))));
		routes.put("/music/search", q -> list(q, "musics", matches(q.s("key"))));
		routes.put("/three/search", q -> list(q, "threeData", matches(q.s("key"))));
		routes.put("/music/info", q -> new JSONObject().put("music",
				view(item(q.s("musicId"), "musics", "originals", "threeData"), q.caller, true)));
		routes.put("/original/list", q -> list(q, "originals", it -> true));
		routes.put("/original/search", q -> list(q, "originals", matches(q.s("key"))));
		routes.put("/praise/original/list", q -> list(q, "originals", praisedBy(q.s("userId"))));
		routes.put("/periodical/original/list", q -> list(q, "originals", field("periodicalId", q.s("periodicalId"))));
		routes.put("/user/original/list", q -> list(q, "originals", field("artistId",
				q.p.containsKey("userId") || q.caller == null ? q.s("userId") : q.caller.getString("id"))));
		routes.put("/user/original/delete", this::deleteOriginal);
		routes.put("/original/add", this::addOriginal);
		routes.put("/periodical/list", q -> list(q, "periodicals", it -> !it.getString("id").equals(q.s("periodicalId"))));
		routes.put("/periodical/get", q -> new JSONObject().put("periodical",
				view(item(q.s("id"), "periodicals"), q.caller, true)));
		routes.put("/periodical/search", q -> list(q, "periodicals", matches(q.s("key"))));
		routes.put("/praise/periodical/list", q -> list(q, "periodicals", praisedBy(q.s("userId"))));
		routes.put("/praise/list", q -> sections(q, it -> praisedBy(q.s("userId")).keep(it)
				&& matches(q.s("key")).keep(it), "periodicals", "originals", "musics"));
		routes.put("/discover", q -> sections(q, it -> true, SECTIONS));
		routes.put("/search", q -> sections(q, matches(q.s("key")), SECTIONS));
		routes.put("/banner/list", this::banners);
		routes.put("/splash/list", this::splash);
		routes.put("/praise/add", q -> praise(q, true));
		routes.put("/praise/delete", q -> praise(q, false));
		routes.put("/attention/add", q -> follow(q, true));
		routes.put("/attention/delete", q -> follow(q, false));
		routes.put("/user/followers", q -> usersPage(q, 1));
		routes.put("/user/attentions", q -> usersPage(q, 0));
		routes.put("/user/info", q -> {
			JSONObject u = users.get(q.s("id"));
			if (u == null) {
				throw new Fail(NO_USER, "no such user");
			}
			return account(u, q.caller, u == q.caller);
		});
		routes.put("/user/token", q -> account(q.me(), q.me(), true));
		routes.put("/music/play", q -> {
			JSONObject it = items.get(q.s("id"));
			if (it != null) {
				it.put("playNum", it.optInt("playNum") + 1);
			}
			return new JSONObject();
		});
		routes.put("/report/user", q -> {
			reports.add(new JSONObject(q.s("key")).put("report", "user"));
			return new JSONObject();
		});
		routes.put("/report/update", q -> {
			reports.add(new JSONObject(q.s("key")).put("report", "update"));
			return new JSONObject();
		});
		routes.put("/user/login", this::login);
		routes.put("/user/register", this::register);
		routes.put("/user/third", this::thirdLogin);
		routes.put("/user/update/nickname", q -> {
			if (q.s("nickname").isEmpty()) {
				throw new Fail(FAILED, "nickname is empty");
			}
			JSONObject me = q.me();
			checkNickname(q.s("nickname"), me);
			me.put("nickname", q.s("nickname"));
			return new JSONObject();
		});
		routes.put("/user/update/description", q -> {
			q.me().put("description", q.s("description"));
			return new JSONObject();
		});
		routes.put("/user/update/sex", q -> {
			JSONObject me = q.me();
			if (!q.s("sex").equals("male") && !q.s("sex").equals("female")) {
				throw new Fail(FAILED, "sex must be male or female");
			}
			me.put("sex", q.s("sex"));
			return new JSONObject();
		});
		routes.put("/user/update/head", q -> {
			JSONObject me = q.me();
			if (!q.files.containsKey("headFile")) {
				throw new Fail(FAILED, "no headFile");
			}
			String name = saveHead(q, me);
			return new JSONObject().put("imageKey", key(name)).put("imageUrl", url(name));
		});
	}

	JSONObject banners(Req q) throws JSONException {
		JSONArray arr = new JSONArray();
		for (int i = 0; i < banners.length(); i++) {
			JSONObject b = banners.getJSONObject(i), target = new JSONObject(b.getJSONObject("target").toString());
			if (target.optString("targetUrl").startsWith("/")) {
				target.put("targetUrl", base + target.getString("targetUrl"));
			}
			arr.put(copy(b).put("imageUrl", url(b.getString("cover"))).put("imageKey", b.getString("cover"))
					.put("targetUrl", target.toString()));
		}
		return new JSONObject().put("banners", arr);
	}

	JSONObject splash(Req q) throws JSONException {
		JSONArray arr = new JSONArray();
		for (int i = 0; i < splash.length(); i++) {
			JSONObject s = splash.getJSONObject(i);
			arr.put(copy(s).put("imageUrl", url(s.getString("cover"))));
		}
		return new JSONObject().put("list", arr);
	}

	JSONObject praise(Req q, boolean add) throws Exception {
		JSONObject me = q.me();
		String id = item(q.s("relationId"), "musics", "originals", "periodicals").getString("id");
		if (add) {
			praises.add(me.getString("id") + " " + id);
		} else {
			praises.remove(me.getString("id") + " " + id);
		}
		return new JSONObject().put("praiseNum", count(praises, 1, id));
	}

	JSONObject follow(Req q, boolean add) throws Exception {
		JSONObject me = q.me();
		if (!users.containsKey(q.s("userId")) || q.s("userId").equals(me.getString("id"))) {
			throw new Fail(FAILED, "no such user to follow");
		}
		if (add) {
			follows.add(me.getString("id") + " " + q.s("userId"));
		} else {
			follows.remove(me.getString("id") + " " + q.s("userId"));
		}
		return new JSONObject();
	}

	JSONObject deleteOriginal(Req q) throws Exception {
		JSONObject me = q.me(), it = item(q.s("id"), "originals");
		if (!me.getString("id").equals(it.optString("artistId"))) {
			throw new Fail(PERMISSION, "not your upload");
		}
		items.remove(it.getString("id"));
		for (Iterator<String> i = praises.iterator(); i.hasNext();) {
			if (i.next().endsWith(" " + it.getString("id"))) {
				i.remove();
			}
		}
		new File(dataDir, it.getString("audio")).delete();
		return new JSONObject();
	}

	JSONObject addOriginal(Req q) throws Exception {
		JSONObject me = q.me();
		byte[] audio = q.files.get("file");
		if (audio == null) {
			throw new Fail(FAILED, "no file");
		}
		String fileName = q.s("fileName").isEmpty() ? q.s("file") : q.s("fileName");
		int dot = fileName.lastIndexOf('.');
		String ext = dot > 0 ? fileName.substring(dot).toLowerCase() : ".mp3";
		String id = String.valueOf(nextId++), name = "up/o" + id + ext;
		Files.write(new File(dataDir, name).toPath(), audio);
		JSONObject source = items.get(q.s("musicId")), periodical = items.get(q.s("periodicalId"));
		String cover = source != null ? source.getString("cover")
				: periodical != null ? periodical.getString("cover") : me.optString("avatar", "c0.png");
		JSONObject it = new JSONObject().put("id", id).put("kind", "originals")
				.put("name", dot > 0 ? fileName.substring(0, dot) : fileName)
				.put("artistId", me.getString("id")).put("type", q.s("type").isEmpty() ? 0 : Integer.parseInt(q.s("type")))
				.put("musicId", q.s("musicId")).put("musicName", q.s("musicName"))
				.put("periodicalId", q.s("periodicalId")).put("createDate", now()).put("playNum", 0)
				.put("duration", ext.equals(".mp3") ? seconds(audio) : 0).put("audio", name).put("cover", cover);
		items.put(id, it);
		return new JSONObject().put("original", view(it, me, false).put("isLike", false));
	}

	void checkNickname(String nickname, JSONObject self) throws Fail {
		for (JSONObject u : users.values()) {
			if (u != self && nickname.equals(u.optString("nickname"))) {
				throw new Fail(NICKNAME_TAKEN, "nickname exists");
			}
		}
	}

	String saveHead(Req q, JSONObject u) throws IOException, JSONException {
		String file = q.s("headFile");
		String name = "up/h" + (nextId++) + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg");
		Files.write(new File(dataDir, name).toPath(), q.files.get("headFile"));
		u.put("avatar", name);
		return name;
	}

	JSONObject login(Req q) throws Exception {
		for (JSONObject u : users.values()) {
			if (!q.s("username").isEmpty() && q.s("username").equals(u.optString("username"))
					&& q.s("password").equals(u.optString("password"))) {
				return account(u, u, true);
			}
		}
		throw new Fail(NO_USER, "wrong user name or password");
	}

	JSONObject register(Req q) throws Exception {
		if (q.s("username").isEmpty() || q.s("password").isEmpty() || q.s("nickname").isEmpty()) {
			throw new Fail(FAILED, "username, nickname and password are needed");
		}
		for (JSONObject u : users.values()) {
			if (q.s("username").equals(u.optString("username"))) {
				throw new Fail(ACCOUNT_TAKEN, "account exists");
			}
		}
		checkNickname(q.s("nickname"), null);
		JSONObject u = newUser("local", "").put("username", q.s("username"))
				.put("password", q.s("password")).put("nickname", q.s("nickname"));
		if (q.files.containsKey("headFile")) {
			saveHead(q, u);
		}
		return account(u, u, true);
	}

	/** QQ or Weibo login: the account of type and uid, made on first use. */
	JSONObject thirdLogin(Req q) throws Exception {
		if (q.s("uid").isEmpty() || q.s("type").isEmpty()) {
			throw new Fail(NO_USER, "uid and type are needed");
		}
		for (JSONObject u : users.values()) {
			if (q.s("type").equals(u.optString("type")) && q.s("uid").equals(u.optString("uid"))) {
				return account(u, u, true);
			}
		}
		JSONObject u = newUser(q.s("type"), q.s("uid")).put("nickname", q.s("nickname"))
				.put("imageUrl", q.s("headUrl")).put("sex", q.s("sex")).put("description", q.s("description"));
		return account(u, u, true);
	}

	JSONObject newUser(String type, String uid) throws JSONException {
		String id = String.valueOf(nextId++);
		JSONObject u = new JSONObject().put("id", id).put("uid", uid).put("type", type)
				.put("token", UUID.randomUUID().toString()).put("sex", "").put("description", "")
				.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now())));
		users.put(id, u);
		return u;
	}

	/** The share pages: /share/ring?id=&type= and /share/periodical?id=. */
	String share(String path, Req q) throws Exception {
		JSONObject it = items.get(q.s("id"));
		if (it == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		if (path.equals("/share/periodical") && it.getString("kind").equals("periodicals")) {
			html.append(esc(it.optString("title"))).append("</title></head><body><h1>").append(esc(it.optString("title")))
					.append("</h1><img src=\"").append(url(it.getString("cover"))).append("\"><p>")
					.append(esc(it.optString("description"))).append("</p>");
			for (JSONObject m : select("musics", field("periodicalId", it.getString("id")))) {
				html.append("<p>").append(esc(m.optString("name"))).append(" <audio controls src=\"")
						.append(url(m.getString("audio"))).append("\"></audio></p>");
			}
		} else if (path.equals("/share/ring") && !it.getString("kind").equals("periodicals")) {
			JSONObject v = view(it, null, true);
			html.append(esc(v.optString("name"))).append("</title></head><body><h1>").append(esc(v.optString("name")))
					.append("</h1><p>").append(esc(v.optString("artist"))).append("</p><img src=\"")
					.append(v.getString("imageUrl")).append("\"><audio controls src=\"")
					.append(v.getString("sourceUrl")).append("\"></audio>");
		} else {
			return null;
		}
		return html.append("</body></html>").toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
