/*
 * Stand-in for the provider directory server that the provider finder asks (ProvSearchFragment,
 * RegionSelectFragment, SpecialtySelectFragment, ProvSearchResultFragment, ProvDetailFragment):
 * answers its regions, specialties, physician search, offices and photo URLs on 127.0.0.1 from
 * providers.txt beside this file. A hosts file (src/test/resources/hosts) points the URLs' host
 * names here. Start: see the README.
 */
package providerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public class ProviderServer {
	private static final Map<String, double[]> zips = new HashMap<>();
	private static final List<String[]> physicians = new ArrayList<>();
	private static final List<String[]> offices = new ArrayList<>();
	private static final List<HttpServer> servers = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("provider server on ports 22221, 22789 and 80");
	}

	public static synchronized void start() throws IOException {
		zips.clear();
		physicians.clear();
		offices.clear();
		for (String line : Files.readAllLines(Paths.get("stubs/providerserver/providers.txt"))) {
			String[] f = line.split("\\|", -1);
			if ("Z".equals(f[0]))
				zips.put(f[1], new double[] {Double.parseDouble(f[2]), Double.parseDouble(f[3])});
			else if ("P".equals(f[0]))
				physicians.add(f);
			else if ("O".equals(f[0]))
				offices.add(f);
		}
		serve(22221).createContext("/client/DataServices/", ProviderServer::lists);
		servers.get(0).createContext("/plans/DataServices/Offices/", ProviderServer::offices);
		serve(22789).createContext("/stp/stpservice/physicians/search", ProviderServer::search);
		serve(80).createContext("/", ProviderServer::photo);
		for (HttpServer s : servers)
			s.start();
	}

	public static synchronized void stop() {
		for (HttpServer s : servers)
			s.stop(0);
		servers.clear();
	}

	private static HttpServer serve(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		servers.add(s);
		return s;
	}

	/** Regions (the offices' cities) or Specialties, as an ArrayOfstring. */
	private static void lists(HttpExchange ex) throws IOException {
		TreeSet<String> names = new TreeSet<>();
		boolean regions = ex.getRequestURI().getPath().endsWith("/Regions");
		if (regions)
			for (String[] o : offices)
				names.add(o[6]);
		else
			for (String[] p : physicians)
				names.addAll(Arrays.asList(p[6].split(", ")));
		StringBuilder sb = new StringBuilder("<ArrayOfstring>");
		for (String n : names)
			sb.append(tag("string", n));
		answer(ex, 200, "text/xml", xml(sb.append("</ArrayOfstring>")));
	}

	/** Physicians matching Name (start of the last name), Specialty and City (an office's city), with their distance to the nearest office from Latitude/Longitude or the ZIP in Location, sorted by Sort (distance or lastname). */
	private static void search(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		double[] at = q.containsKey("Latitude") ? new double[] {Double.parseDouble(q.get("Latitude")), Double.parseDouble(q.get("Longitude"))}
				: q.containsKey("Location") ? zips.getOrDefault(q.get("Location"), new double[0]) : null;
		List<Object[]> found = new ArrayList<>();
		for (String[] p : physicians) {
			boolean inCity = !q.containsKey("City");
			double dist = Double.MAX_VALUE;
			for (String[] o : offices) {
				if (!o[2].equals(p[1]))
					continue;
				inCity |= o[6].equalsIgnoreCase(q.get("City"));
				if (at != null && at.length == 2)
					dist = Math.min(dist, miles(at, Double.parseDouble(o[10]), Double.parseDouble(o[11])));
			}
			if (inCity && (at == null || at.length == 2)
					&& p[4].toLowerCase(Locale.US).startsWith(q.getOrDefault("Name", "").toLowerCase(Locale.US))
					&& (!q.containsKey("Specialty") || Arrays.asList(p[6].split(", ")).contains(q.get("Specialty"))))
				found.add(new Object[] {p, dist});
		}
		Comparator<Object[]> byName = Comparator.comparing(f -> ((String[]) f[0])[4]);
		found.sort("distance".equals(q.get("Sort")) ? Comparator.<Object[], Double>comparing(f -> (Double) f[1]).thenComparing(byName) : byName);
		StringBuilder sb = new StringBuilder("<ArrayOfPhysician>");
		for (Object[] f : found) {
			String[] p = (String[]) f[0];
			sb.append("<Physician>").append(tag("Id", p[1])).append(tag("FirstName", p[2])).append(tag("MiddleInitial", p[3]))
					.append(tag("LastName", p[4])).append(tag("Degree", p[5])).append(tag("Specialties", p[6]))
					.append(tag("PrimaryPhoto", p[7])).append(tag("AcceptsNewPatients", p[8]));
			if (at != null)
				sb.append(tag("Distance", String.format(Locale.US, "%.2f", (Double) f[1])));
			sb.append("</Physician>");
		}
		answer(ex, 200, "text/xml", xml(sb.append("</ArrayOfPhysician>")));
	}

	/** The offices of the physician whose Id ends the path, as an ArrayOfLocation. */
	private static void offices(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String id = path.substring(path.lastIndexOf('/') + 1);
		StringBuilder sb = new StringBuilder("<ArrayOfLocation>");
		for (String[] o : offices)
			if (o[2].equals(id))
				sb.append("<Location>").append(tag("Id", o[1])).append(tag("PhysId", o[2])).append(tag("Name", o[3]))
						.append(tag("Address1", o[4])).append(tag("Address2", o[5])).append(tag("City", o[6]))
						.append(tag("State", o[7])).append(tag("PostalCode", o[8])).append(tag("Phone", o[9]))
						.append("</Location>");
		answer(ex, 200, "text/xml", xml(sb.append("</ArrayOfLocation>")));
	}

	/** A physician's photo: a 64 by 64 PNG of its own colour; 404 for a name that no physician has. */
	private static void photo(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(1);
		for (String[] p : physicians)
			if (!name.isEmpty() && p[7].equals(name)) {
				BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < 64 * 64; i++)
					img.setRGB(i % 64, i / 64, new Color(name.hashCode()).getRGB());
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				answer(ex, 200, "image/png", png.toByteArray());
				return;
			}
		answer(ex, 404, "text/plain", "no such photo".getBytes(StandardCharsets.US_ASCII));
	}

	private static double miles(double[] at, double lat, double lon) {
		double dLat = Math.toRadians(lat - at[0]), dLon = Math.toRadians(lon - at[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(at[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 3958.8 * Math.asin(Math.sqrt(a));
	}

	private static String tag(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	private static byte[] xml(StringBuilder body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body).getBytes(StandardCharsets.US_ASCII);
	}

	private static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
