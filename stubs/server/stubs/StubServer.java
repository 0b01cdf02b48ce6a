/*
 * Stand-in for the servers app81 calls, on 127.0.0.1 port 80, told apart by the Host header
 * (stubs/hosts points their names here):
 * app.appmaker.example and content.example - the content server, files of stubs/content, then of
 * content/app_res; convert.example - the converter that turns the members XML into JSON;
 * vote.example - records votes and counts them; push.vendor.example - long polls for the
 * messages of stubs/messages.txt.
 * Run it alone with: java stubs/server/stubs/StubServer.java (from the project folder).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StubServer {
	private static final long PUSH_WAIT = 3000;
	private static final String PREFIX = "/app_helper/app_res/81/";
	private static Map<String, Integer> s_votes = new HashMap<String, Integer>();

	public static void main(String[] args) throws IOException {
		start();
	}

	//starts the server once per JVM
	public static synchronized void start() throws IOException {
		if (System.getProperty("stubs.started") != null)
			return;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", StubServer::handle);
		server.start();
		System.setProperty("stubs.started", "true");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		try {
			if (host.equals("app.appmaker.example") || host.equals("content.example")) {
				File file = path.startsWith(PREFIX) ? findContent(path.substring(PREFIX.length())) : null;
				if (file == null)
					send(exchange, 404, "");
				else
					send(exchange, 200, Files.readAllBytes(file.toPath()));
			}
			else if (host.equals("convert.example") && path.equals("/Convert.ashx"))
				send(exchange, 200, convert(query.get("u")));
			else if (host.equals("vote.example") && path.endsWith("/wsVote.aspx"))
				send(exchange, 200, vote(query));
			else if (host.equals("push.vendor.example") && path.startsWith("/GET/"))
				send(exchange, 200, push(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1))));
			else
				send(exchange, 404, "");
		}
		catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "");
		}
	}

	private static File findContent(String name) {
		if (name.contains("/") || name.contains(".."))
			return null;
		for (String dir : new String[] { "stubs/content", "content/app_res" }) {
			File file = new File(dir, name);
			if (file.isFile())
				return file;
		}
		return null;
	}

	//fetches the XML at url: each child of the root is a category, each of its children a row of values
	private static String convert(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		in.close();
		StringBuilder json = new StringBuilder("[");
		List<Element> categories = children(root);
		for (int i = 0; i < categories.size(); i++) {
			json.append(i > 0 ? "," : "").append("{\"Name\":").append(quote(categories.get(i).getAttribute("Name"))).append(",\"Items\":[");
			List<Element> rows = children(categories.get(i));
			for (int j = 0; j < rows.size(); j++) {
				json.append(j > 0 ? "," : "").append("[");
				List<Element> values = children(rows.get(j));
				for (int k = 0; k < values.size(); k++)
					json.append(k > 0 ? "," : "").append(quote(values.get(k).getTextContent()));
				json.append("]");
			}
			json.append("]}");
		}
		return json.append("]").toString();
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				list.add((Element)nodes.item(i));
		return list;
	}

	//records a vote, or counts the recorded votes of each answer of the app's vote
	private static synchronized String vote(Map<String, String> query) throws IOException {
		if ("VOTE".equals(query.get("Type"))) {
			String id = query.get("VoteID");
			s_votes.put(id, s_votes.containsKey(id) ? s_votes.get(id) + 1 : 1);
			return "<VoteResponse>OK</VoteResponse>";
		}
		String answers = new String(Files.readAllBytes(findContent("AppVoteAnswer.json").toPath()), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\"ID\":\\s*(\\d+),\\s*\"AnswerText\":\\s*\"([^\"]*)\"").matcher(answers);
		int total = 0;
		for (int count : s_votes.values())
			total += count;
		StringBuilder xml = new StringBuilder("<VoteResults>");
		while (m.find()) {
			int count = s_votes.containsKey(m.group(1)) ? s_votes.get(m.group(1)) : 0;
			xml.append("<VoteResult><AnswerText>").append(m.group(2)).append("</AnswerText><VoteCount>").append(count)
				.append("</VoteCount><PC>").append(total == 0 ? 0 : count * 100 / total).append("</PC></VoteResult>");
		}
		return xml.append("</VoteResults>").toString();
	}

	//answers the first message after lastId, or an empty body after PUSH_WAIT
	private static String push(int lastId) throws Exception {
		long end = System.currentTimeMillis() + PUSH_WAIT;
		do {
			for (String line : Files.readAllLines(new File("stubs/messages.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] item = line.split("\\|", 2);
				if (item.length == 2 && Integer.parseInt(item[0].trim()) > lastId)
					return "{\"id\": " + item[0].trim() + ", \"msg\": " + quote(item[1]) + "}";
			}
			Thread.sleep(200);
		} while (System.currentTimeMillis() < end);
		return "";
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		return map;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		String path = exchange.getRequestURI().getPath();
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".xml") || path.endsWith(".aspx") ? "text/xml"
				: path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "application/octet-stream" : "application/json");
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
