// Stands in for the Google Drive v3 REST service: a small loopback HTTP server that keeps files
// in a folder (one <id>.json of metadata and one <id>.bin of content each) and serves the calls
// the Drive client makes here: files.list with q (name, mimeType, 'ID' in parents, trashed),
// fields and pages (pageSize, 100 by default, and pageToken), files.create of metadata (folders),
// resumable media upload, files.get of metadata and of media (alt=media, with Range). The app's
// client reaches it through the root URL setting (R.string.drive_root_url). Start:
// DriveLoopbackServer.start(dir, port), or main(dir, port).
package drive.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DriveLoopbackServer {
  private static final Gson GSON = new Gson();
  private static final Pattern TERM = Pattern.compile(
      "\\s*(?:(\\w+)\\s*(=|!=)\\s*('(?:[^'\\\\]|\\\\.)*'|true|false)|'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents)\\s*");

  public final File dir;
  private final HttpServer server;
  /** Open resumable uploads: id -> metadata; their bytes so far are in dir/<id>.part. */
  private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

  private DriveLoopbackServer(File dir, int port) throws IOException {
    this.dir = dir;
    dir.mkdirs();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
  }

  /** Serves on 127.0.0.1:port (0 takes a free port) from dir until stop(). */
  public static DriveLoopbackServer start(File dir, int port) throws IOException {
    DriveLoopbackServer s = new DriveLoopbackServer(dir, port);
    s.server.start();
    return s;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    DriveLoopbackServer s = start(new File(args.length > 0 ? args[0] : "target/drive"),
        args.length > 1 ? Integer.parseInt(args[1]) : 8089);
    System.out.println("Drive loopback server on http://127.0.0.1:" + s.port() + "/ in " + s.dir);
  }

  /**
   * No Authorization header is checked, whereas Drive rejects calls that carry no OAuth token.
   */
  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getRawPath();
      Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
      String method = ex.getRequestMethod();
      if (path.equals("/drive/v3/files") && method.equals("GET")) {
        list(ex, query);
      } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
        JsonObject meta = GSON.fromJson(new String(body(ex), StandardCharsets.UTF_8), JsonObject.class);
        send(ex, 200, fields(save(meta == null ? new JsonObject() : meta, null), query.get("fields")));
      } else if (path.startsWith("/drive/v3/files/") && method.equals("GET")) {
        get(ex, path.substring("/drive/v3/files/".length()), query);
      } else if (path.equals("/upload/drive/v3/files") && "resumable".equals(query.get("uploadType"))) {
        upload(ex, query);
      } else {
        // Other calls, such as files.update, files.delete or multipart and simple uploads, get a
        // 404 here, though Drive serves them.
        error(ex, 404, "Not found: " + method + " " + path);
      }
    } catch (RuntimeException e) {
      error(ex, 400, String.valueOf(e.getMessage()));
    } finally {
      ex.close();
    }
  }

  private void list(HttpExchange ex, Map<String, String> query) throws IOException {
    List<JsonObject> matches = new ArrayList<>();
    File[] metas = dir.listFiles((d, name) -> name.endsWith(".json"));
    if (metas != null) {
      for (File f : metas) {
        JsonObject meta = GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        if (matches(meta, query.get("q"))) {
          matches.add(meta);
        }
      }
    }
    // Results come in creation order, and nextPageToken is just the decimal offset of the next
    // page in that order, whereas Drive's tokens are opaque.
    matches.sort((a, b) -> Long.compare(a.get("createdSeq").getAsLong(), b.get("createdSeq").getAsLong()));
    String fields = query.get("fields");
    String fileFields = null;
    if (fields != null) {
      Matcher m = Pattern.compile("files\\(([^)]*)\\)").matcher(fields);
      fileFields = m.find() ? m.group(1) : "";
    }
    int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
    // pageSize is not held to Drive's range of 1 to 1000, so a larger value returns that many
    // matches.
    int to = Math.min(matches.size(), from + Integer.parseInt(query.getOrDefault("pageSize", "100")));
    com.google.gson.JsonArray files = new com.google.gson.JsonArray();
    for (JsonObject meta : matches.subList(from, to)) {
      files.add(fileFields == null ? fields(meta, "kind,id,name,mimeType") : fields(meta, fileFields));
    }
    JsonObject body = new JsonObject();
    body.addProperty("kind", "drive#fileList");
    // kind is always returned here, even when fields does not name it, unlike Drive.
    if (to < matches.size() && (fields == null || fields.contains("nextPageToken"))) {
      body.addProperty("nextPageToken", String.valueOf(to));
    }
    body.add("files", files);
    send(ex, 200, body);
  }

  /** q: terms joined by "and": name/mimeType = '...', trashed = true|false, '...' in parents. */
  static boolean matches(JsonObject meta, String q) {
    if (q == null || q.trim().isEmpty()) {
      return !meta.get("trashed").getAsBoolean();
    }
    // Only and-joined terms of these forms are understood; Drive's or, not, contains, parentheses
    // and other fields give a 400 Invalid Value here.
    for (String term : q.split("(?i)\\s+and\\s+")) {
      Matcher m = TERM.matcher(term);
      if (!m.matches()) {
        throw new IllegalArgumentException("Invalid Value: q " + term);
      }
      boolean ok;
      if (m.group(4) != null) {
        ok = meta.getAsJsonArray("parents").contains(GSON.toJsonTree(unquote("'" + m.group(4) + "'")));
      } else {
        JsonElement field = meta.get(m.group(1));
        String value = m.group(3).startsWith("'") ? unquote(m.group(3)) : m.group(3);
        ok = field != null && field.getAsString().equals(value);
        if (m.group(2).equals("!=")) {
          ok = !ok;
        }
      }
      if (!ok) {
        return false;
      }
    }
    return true;
  }

  private void get(HttpExchange ex, String id, Map<String, String> query) throws IOException {
    File metaFile = new File(dir, id + ".json");
    if (!id.matches("[\\w-]+") || !metaFile.exists()) {
      error(ex, 404, "File not found: " + id);
      return;
    }
    if (!"media".equals(query.get("alt"))) {
      JsonObject meta = GSON.fromJson(new String(Files.readAllBytes(metaFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
      send(ex, 200, fields(meta, query.getOrDefault("fields", "kind,id,name,mimeType")));
      return;
    }
    File content = new File(dir, id + ".bin");
    long total = content.length();
    long from = 0;
    long to = total - 1;
    String range = ex.getRequestHeaders().getFirst("Range");
    Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
    boolean partial = m != null && m.matches() && total > 0;
    if (partial) {
      from = Long.parseLong(m.group(1));
      if (!m.group(2).isEmpty()) {
        to = Math.min(to, Long.parseLong(m.group(2)));
      }
      if (from > to) {
        ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
        ex.sendResponseHeaders(416, -1);
        return;
      }
      ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
    }
    long length = to - from + 1;
    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
    ex.sendResponseHeaders(partial ? 206 : 200, length == 0 ? -1 : length);
    try (RandomAccessFile in = new RandomAccessFile(content, "r"); OutputStream out = ex.getResponseBody()) {
      in.seek(from);
      byte[] buf = new byte[8192];
      long left = length;
      while (left > 0) {
        int n = in.read(buf, 0, (int) Math.min(buf.length, left));
        if (n < 0) {
          break;
        }
        out.write(buf, 0, n);
        left -= n;
      }
    }
  }

  /** POST starts a session (metadata in the body), PUT sends bytes with Content-Range. */
  private void upload(HttpExchange ex, Map<String, String> query) throws IOException {
    // Chunk sizes are not checked, whereas Drive wants each chunk but the last to be a multiple of
    // 256 KiB.
    String uploadId = query.get("upload_id");
    if (ex.getRequestMethod().equals("POST") && uploadId == null) {
      JsonObject meta = GSON.fromJson(new String(body(ex), StandardCharsets.UTF_8), JsonObject.class);
      String type = ex.getRequestHeaders().getFirst("X-Upload-Content-Type");
      if (meta == null) {
        meta = new JsonObject();
      }
      if (!meta.has("mimeType") && type != null) {
        meta.addProperty("mimeType", type);
      }
      uploadId = UUID.randomUUID().toString().replace("-", "");
      sessions.put(uploadId, meta);
      new File(dir, uploadId + ".part").delete();
      ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + port()
          + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId
          + (query.containsKey("fields") ? "&fields=" + query.get("fields") : ""));
      ex.sendResponseHeaders(200, -1);
      return;
    }
    JsonObject meta = uploadId == null ? null : sessions.get(uploadId);
    if (meta == null || !ex.getRequestMethod().equals("PUT")) {
      error(ex, 404, "No such upload session");
      return;
    }
    File part = new File(dir, uploadId + ".part");
    byte[] body = body(ex);
    String contentRange = ex.getRequestHeaders().getFirst("Content-Range");
    Matcher m = contentRange == null ? null
        : Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)").matcher(contentRange);
    if (m == null || !m.matches()) {
      error(ex, 400, "Bad Content-Range: " + contentRange);
      return;
    }
    if (m.group(1) != null) {
      if (Long.parseLong(m.group(1)) != part.length()) {
        error(ex, 400, "Chunk starts at " + m.group(1) + ", expected " + part.length());
        return;
      }
      try (OutputStream out = new java.io.FileOutputStream(part, true)) {
        out.write(body);
      }
    }
    long have = part.length();
    if (!m.group(3).equals("*") && have >= Long.parseLong(m.group(3))) {
      sessions.remove(uploadId);
      send(ex, 200, fields(save(meta, part), query.getOrDefault("fields", "kind,id,name,mimeType")));
      return;
    }
    if (have > 0) {
      ex.getResponseHeaders().set("Range", "bytes=0-" + (have - 1));
    }
    ex.sendResponseHeaders(308, -1);
  }

  private synchronized JsonObject save(JsonObject meta, File content) throws IOException {
    String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    meta.addProperty("kind", "drive#file");
    meta.addProperty("id", id);
    if (!meta.has("name")) {
      meta.addProperty("name", "Untitled");
    }
    if (!meta.has("mimeType")) {
      meta.addProperty("mimeType", "application/octet-stream");
    }
    if (!meta.has("parents")) {
      meta.add("parents", new com.google.gson.JsonArray());
    }
    meta.addProperty("trashed", false);
    // createdSeq is this server's own field, not one of Drive's, and it comes back whenever fields
    // is *.
    meta.addProperty("createdSeq", System.nanoTime());
    File bin = new File(dir, id + ".bin");
    if (content != null) {
      Files.move(content.toPath(), bin.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } else {
      bin.createNewFile();
    }
    // Folders get a size here too, "0", whereas Drive gives folders no size.
    meta.addProperty("size", String.valueOf(bin.length()));
    Files.write(new File(dir, id + ".json").toPath(), GSON.toJson(meta).getBytes(StandardCharsets.UTF_8));
    return meta;
  }

  /** Keeps the named top-level fields ("id, name, appProperties"); "*" keeps all. */
  static JsonObject fields(JsonObject meta, String fields) {
    JsonObject out = new JsonObject();
    for (String f : (fields == null ? "kind,id,name,mimeType" : fields).split(",")) {
      f = f.trim();
      if (f.equals("*")) {
        return meta.deepCopy();
      }
      if (meta.has(f)) {
        out.add(f, meta.get(f).deepCopy());
      }
    }
    return out;
  }

  private static String unquote(String s) {
    return s.substring(1, s.length() - 1).replace("\\'", "'").replace("\\\\", "\\");
  }

  private static Map<String, String> parseQuery(String raw) {
    Map<String, String> map = new LinkedHashMap<>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
        map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return map;
  }

  /** The request body; the client gzips JSON bodies (Content-Encoding: gzip). */
  private static byte[] body(HttpExchange ex) throws IOException {
    InputStream in = ex.getRequestBody();
    if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new java.util.zip.GZIPInputStream(in);
    }
    return readAll(in);
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
    byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    ex.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  /**
   * The error body has only code and message, without the errors array that Drive adds.
   */
  private static void error(HttpExchange ex, int code, String message) throws IOException {
    JsonObject err = new JsonObject();
    err.addProperty("code", code);
    err.addProperty("message", message);
    JsonObject body = new JsonObject();
    body.add("error", err);
    send(ex, code, body);
  }
}
