/*
 * Stand-in for the quiz server, which is not ours and cannot be had here.
 * It keeps its players in memory and answers the app's requests over HTTPS on
 * port 443 of 127.0.0.1, with the key in javax.net.ssl.keyStore. The tests
 * start it themselves; by hand, after mvn has made target/quiz-server.p12:
 *   java -Djavax.net.ssl.keyStore=target/quiz-server.p12 -Djavax.net.ssl.keyStorePassword=changeit \
 *     stubs/quiz-server/quizserver/QuizServer.java
 */
package quizserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLServerSocketFactory;

public class QuizServer {
	/** question, option A, option B, the right option */
	private static final String[][] QUESTIONS = {
			{ "How many days are there in a week?", "7", "5", "A" },
			{ "Which planet is called the red planet?", "Venus", "Mars", "B" },
			{ "What is 6 x 7?", "42", "36", "A" },
			{ "Which is the largest ocean?", "Atlantic", "Pacific", "B" } };

	private static class Player {
		String id, name, mobile, email;
		int points;
		int served; // questions served so far; the current one is the last
		String imageNumbers; // what the current question's image shows, or null
	}

	private static final Map<String, Player> players = new HashMap<>();
	private static final Random random = new Random();
	private static ServerSocket running;

	public static void main(String[] args) throws IOException {
		serve(open());
	}

	/** Starts the server in the background; each call forgets the players, so that a test begins with none. */
	public static synchronized void start() {
		players.clear();
		if (running == null) {
			ServerSocket server = running = open();
			Thread thread = new Thread(() -> serve(server), "quiz-server");
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** Takes the server down, as when it cannot be reached. */
	public static synchronized void stop() throws IOException {
		running.close();
		running = null;
	}

	private static ServerSocket open() {
		try {
			return SSLServerSocketFactory.getDefault().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void serve(ServerSocket server) {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String target = in.readLine().split(" ")[1];
				while (!in.readLine().isEmpty()) {
				}
				byte[] body = answer(target).getBytes(StandardCharsets.UTF_8);
				OutputStream out = socket.getOutputStream();
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + body.length
						+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				out.write(body);
			} catch (Exception e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	static synchronized String answer(String target) throws IOException {
		int q = target.indexOf('?');
		Map<String, String> params = new HashMap<>();
		for (String pair : target.substring(q + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (q >= 0 && eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		switch (q < 0 ? target : target.substring(0, q)) {
		case "/QuizApp2/RegisterServlet":
		case "/QuizApp2/UpdateServlet":
			return register(params);
		case "/QuizApp2/SR":
			return question(player(params.get("msisdn")), "", "");
		case "/QuizApp2/SQ":
			return submit(params);
		case "/QuizApp2/WinnerServlet":
			return winners();
		default:
			return "ERROR";
		}
	}

	private static Player player(String id) {
		return players.computeIfAbsent(id, key -> {
			Player player = new Player();
			player.id = key;
			next(player);
			return player;
		});
	}

	private static void next(Player player) {
		player.served++;
		player.imageNumbers = player.served % 3 == 0 ? String.valueOf(1000 + random.nextInt(9000)) : null;
	}

	private static String[] current(Player player) {
		return QUESTIONS[(player.served - 1) % QUESTIONS.length];
	}

	private static String register(Map<String, String> params) {
		String name = params.get("name"), mobile = params.get("mobile"), id = params.get("uniqueid");
		if (name == null || name.isEmpty() || mobile == null || mobile.isEmpty() || id == null || id.isEmpty()) {
			return "MISSING";
		}
		Player player = player(id);
		player.name = name;
		player.mobile = mobile;
		player.email = params.get("email");
		return "OK";
	}

	private static String submit(Map<String, String> params) throws IOException {
		Player player = player(params.get("msisdn"));
		String msg = "", secureerror = "";
		if (player.imageNumbers != null && !player.imageNumbers.equals(params.get("imageanswer"))) {
			secureerror = "The numbers you typed do not match the image.";
		} else if (current(player)[3].equals(params.get("answer"))) {
			player.points++;
		} else {
			msg = "Wrong answer.";
		}
		next(player);
		return question(player, msg, secureerror);
	}

	private static String question(Player player, String msg, String secureerror) throws IOException {
		String[] question = current(player);
		int highest = 0;
		for (Player other : players.values()) {
			highest = Math.max(highest, other.points);
		}
		return "{\"question\":" + quote(question[0]) + ",\"optionA\":" + quote(question[1]) + ",\"optionB\":"
				+ quote(question[2]) + ",\"points\":" + player.points + ",\"totalpoints\":" + highest + ",\"msg\":"
				+ quote(msg) + ",\"secureerror\":" + quote(secureerror)
				+ (player.imageNumbers == null ? "" : ",\"image\":\"" + image(player.imageNumbers) + "\"") + "}";
	}

	/** A small PNG that shows the numbers, as Base64. */
	private static String image(String numbers) throws IOException {
		BufferedImage image = new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 30);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
		g.drawString(numbers, 12, 23);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}

	private static String winners() {
		List<Player> ranked = new ArrayList<>(players.values());
		ranked.sort((a, b) -> b.points - a.points);
		StringBuilder json = new StringBuilder();
		for (Player player : ranked) {
			json.append(json.length() == 0 ? "[" : ",").append("{\"name\":")
					.append(quote(player.name != null ? player.name : player.id)).append(",\"date\":\"")
					.append(LocalDate.now()).append("\",\"points\":").append(player.points).append('}');
		}
		return json.length() == 0 ? "[]" : json.append(']').toString();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
