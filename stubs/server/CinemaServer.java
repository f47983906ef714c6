/*
 * A replacement for the cinema's server, which cannot be had here: a small working HTTP server on
 * 127.0.0.1 port 80 that answers the addresses the app calls (schedule, pictures, lottery,
 * booking, e-mail), its state kept in memory. Paths are matched without regard to case.
 * Run: java stubs/server/CinemaServer.java stubs/server   (the folder holding data.json and upload/)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CinemaServer {

	private static final String API = "/train/cinemaiponeappapi/";
	private static final SecureRandom random = new SecureRandom();

	private final Path dir;
	/** the day each access token last played the lottery */
	private final Map<String, LocalDate> played = new ConcurrentHashMap<>();
	/** win code -> e-mail address ("" until one is sent) */
	private final Map<String, String> prizes = new ConcurrentHashMap<>();
	/** booking code -> e-mail address ("" until one is sent) */
	private final Map<String, String> bookings = new ConcurrentHashMap<>();
	private LocalDate lastWin;

	CinemaServer(Path dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws IOException {
		CinemaServer server = new CinemaServer(Path.of(args.length > 0 ? args[0] : "stubs/server"));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", server::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
		System.out.println("cinema server replacement listening on 127.0.0.1:80");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().toLowerCase();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		try {
			if (path.startsWith(API + "upload/")) {
				Path file = dir.resolve("upload").resolve(Path.of(path).getFileName().toString());
				if (Files.isRegularFile(file))
					send(exchange, 200, "image/png", Files.readAllBytes(file));
				else
					send(exchange, 404, "text/plain", "not found".getBytes());
				return;
			}
			String body;
			switch (path.substring(Math.min(path.length(), API.length()))) {
			case "data.aspx":
				body = Files.readString(dir.resolve("data.json"));
				break;
			case "lataryinfo.aspx":
				body = lotteryInfo(query.get("Access_Token"));
				break;
			case "latarry.aspx":
				body = lottery(query.get("Access_Token"));
				break;
			case "savenamber.aspx":
				body = keepAddress(prizes, query.get("U_K"), query.get("Email"));
				break;
			case "booking.aspx":
				body = booking(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				break;
			case "sendmail.aspx":
				body = keepAddress(bookings, query.get("U_K"), query.get("Email"));
				break;
			default:
				send(exchange, 404, "text/plain", "not found".getBytes());
				return;
			}
			send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
		}
	}

	private static boolean noToken(String token) {
		return token == null || token.isEmpty() || token.equals("null");
	}

	private String lotteryInfo(String token) {
		if (noToken(token))
			return code("500");
		return code(LocalDate.now().equals(played.get(token)) ? "400" : "800");
	}

	/**
	 * One play a token a day, and one winner a day: the day's first play wins a prize drawn from 1
	 * to 4 with a fresh win code; every later play that day draws the losing 404.
	 */
	private synchronized String lottery(String token) {
		LocalDate today = LocalDate.now();
		if (noToken(token))
			return code("500");
		if (today.equals(played.get(token)))
			return code("400");
		played.put(token, today);
		if (today.equals(lastWin))
			return code("404");
		lastWin = today;
		return "{\"Code\":\"" + (1 + random.nextInt(4)) + "\",\"WinCode\":\"" + freshCode(prizes) + "\"}";
	}

	private String booking(String json) {
		String token = field(json, "Access_Token");
		String count = field(json, "Count");
		if (noToken(token))
			return code("500");
		if (count == null || Integer.parseInt(count) < 1)
			return code("400");
		return "{\"Code\":\"200\",\"U_K\":\"" + freshCode(bookings) + "\"}";
	}

	private static String keepAddress(Map<String, String> codes, String code, String email) {
		if (code == null || !codes.containsKey(code))
			return code("404");
		if (email == null || !email.contains("@"))
			return code("400");
		codes.put(code, email);
		return code("200");
	}

	private static String freshCode(Map<String, String> codes) {
		String code;
		do {
			code = Integer.toString(100000 + random.nextInt(900000));
		} while (codes.putIfAbsent(code, "") != null);
		return code;
	}

	private static String code(String code) {
		return "{\"Code\":\"" + code + "\"}";
	}

	/** The value of a top-level string or number member of a flat JSON object, or null. */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(json);
		return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
