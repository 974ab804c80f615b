// Stand-in for the app's REST backend (R.string.base_url, /zalbetia/) and for Zoom's v1 REST API
// (R.string.zoom_api_url, /zoom/v1/); neither can be had, so this small server does their work.
// Test sources only: it runs on the plain JVM.
package com.zalbetia.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalbetia.model.ChatNotificationRequestModel;
import com.zalbetia.model.Clinic;
import com.zalbetia.model.Location;
import com.zalbetia.model.Patient;
import com.zalbetia.model.Provider;
import com.zalbetia.model.RoundingListSettings;
import com.zalbetia.model.ScanList;
import com.zalbetia.model.Specialty;
import com.zalbetia.request.AlertSettingServiceRequest;
import com.zalbetia.request.AutoUpdateServiceRequest;
import com.zalbetia.request.BarcodeScanListServiceRequest;
import com.zalbetia.request.ClinicServiceRequest;
import com.zalbetia.request.LoginServiceRequest;
import com.zalbetia.request.LogoutServiceRequest;
import com.zalbetia.request.MailServiceRequest;
import com.zalbetia.request.PatientServiceRequest;
import com.zalbetia.request.RoundListProviderServiceRequest;
import com.zalbetia.request.SaveRoundListSettingsRequest;
import com.zalbetia.response.AutoUpdateServiceResponse;
import com.zalbetia.response.BarcodeScanListServiceResponse;
import com.zalbetia.response.ClinicServiceResponse;
import com.zalbetia.response.CreateMeetingResponse;
import com.zalbetia.response.LoginServiceResponse;
import com.zalbetia.response.RoundingListProviderResponse;
import com.zalbetia.response.SearchAllLocationsServiceResponse;
import com.zalbetia.response.SearchAllPatientsServiceResponse;
import com.zalbetia.response.SearchAllProvidersServiceResponse;
import com.zalbetia.response.SearchAllSpecialitiesServiceResponse;
import com.zalbetia.response.SearchProviderServiceResponse;
import com.zalbetia.response.ServiceResponse;
import com.zalbetia.response.SupportGroupServiceResponse;

/**
 * A working replacement of the app's REST server and of Zoom's meeting API on 127.0.0.1, built on
 * the JDK's HTTP server. Requests and answers go through the app's own request, response and
 * model classes with Gson, so the JSON keys are the app's. Wrong input is answered with
 * success false and an error message (HTTP 200), as the app checks; an unknown path gets 404.
 * Start it with {@link #start(int)}, end it with {@link #stop()}.
 */
public class StubBackend {

	/** The port of R.string.base_url and R.string.zoom_api_url. */
	public static final int DEFAULT_PORT = 5695;

	/** The data file, as a class path resource and as a path from the project root. */
	static final String DATA_RESOURCE = "com/zalbetia/stub/backend-data.json";
	static final String DATA_FILE = "stubs/server/" + DATA_RESOURCE;
	/** System property that names another data file. */
	public static final String DATA_PROPERTY = "zalbetia.backend.data";

	private static final String BACKEND = "/zalbetia/";
	private static final String ZOOM = "/zoom/v1/";
	private static final String PHOTOS = "static/images/provider/";
	private static final String IN = "in";
	private static final String OUT = "out";
	private static final String SUBMITTED = "submitted";
	private static final List<String> MAIL_TYPES = Arrays.asList("CONTACT_US", "REFER_PATIENT",
			"REQUEST_APPOINTMENT");
	private static final DateTimeFormatter SCAN_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter SCAN_TIME_IN = DateTimeFormatter.ofPattern("u-M-d H:m:s");
	private static final DateTimeFormatter ZOOM_TIME_IN = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss'Z'");
	private static final DateTimeFormatter ZOOM_TIME_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
	private static final Gson GSON = new Gson();

	/** A mail the app asked the backend to send (provider/mail). */
	public static final class Mail {
		private final String type;
		private final String body;

		Mail(String type, String body) {
			this.type = type;
			this.body = body;
		}

		public String getType() {
			return type;
		}

		public String getBody() {
			return body;
		}
	}

	/** Thrown by a handler for input the backend refuses; its message goes to the app. */
	private static final class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	private final BackendData data;
	private final HttpServer server;
	private final ExecutorService executor;

	/** Logged-in providers: NPI to device token. */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** Patient alert mode per device token. */
	private final Map<String, Boolean> alertModes = new HashMap<String, Boolean>();
	/** Rounding-list settings per resident NPI. */
	private final Map<String, RoundingListSettings> settings = new HashMap<String, RoundingListSettings>();
	private final List<Mail> mails = new ArrayList<Mail>();
	private final List<ChatNotificationRequestModel> chatNotifications = new ArrayList<ChatNotificationRequestModel>();
	/** Zoom meetings made by meeting/create, by id. */
	private final Map<String, CreateMeetingResponse> meetings = new LinkedHashMap<String, CreateMeetingResponse>();
	private long nextMeetingId = 850000001L;

	private StubBackend(BackendData data, int port) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BACKEND, this::handleBackend);
		server.createContext(ZOOM, this::handleZoom);
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
	}

	/**
	 * Starts the server on 127.0.0.1:port with the default data file: the file the system property
	 * zalbetia.backend.data names, else the class path resource, else stubs/server/... from the
	 * working directory.
	 */
	public static StubBackend start(int port) throws IOException {
		String named = System.getProperty(DATA_PROPERTY);
		if (named != null && named.length() > 0) {
			return start(port, new File(named));
		}
		InputStream in = StubBackend.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
		if (in == null) {
			return start(port, new File(DATA_FILE));
		}
		return start(port, in);
	}

	/** Starts the server on 127.0.0.1:port with the given data file. */
	public static StubBackend start(int port, File dataFile) throws IOException {
		return start(port, new FileInputStream(dataFile));
	}

	private static StubBackend start(int port, InputStream dataStream) throws IOException {
		BackendData data;
		try (Reader reader = new InputStreamReader(dataStream, StandardCharsets.UTF_8)) {
			data = BackendData.read(reader);
		}
		StubBackend backend = new StubBackend(data, port);
		backend.server.start();
		return backend;
	}

	/** Stops the server at once and frees the port. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		try {
			executor.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Sets the newest app version that common/checkversion compares with. */
	public synchronized void setNewestVersion(String version) {
		data.newestVersion = version;
	}

	/** The mails received by provider/mail, oldest first. */
	public synchronized List<Mail> getMails() {
		return new ArrayList<Mail>(mails);
	}

	/** The chat notifications received by alert/chat, oldest first. */
	public synchronized List<ChatNotificationRequestModel> getChatNotifications() {
		return new ArrayList<ChatNotificationRequestModel>(chatNotifications);
	}

	/** Whether a login session is open for the NPI. */
	public synchronized boolean hasSession(String npi) {
		return sessions.containsKey(npi);
	}

	/** The patient alert mode of a device token (on until alert/changemode turns it off). */
	public synchronized boolean getAlertMode(String deviceToken) {
		Boolean mode = alertModes.get(deviceToken == null ? "" : deviceToken);
		return mode == null || mode;
	}

	/** The Zoom meetings made by meeting/create, oldest first. */
	public synchronized List<CreateMeetingResponse> getMeetings() {
		return new ArrayList<CreateMeetingResponse>(meetings.values());
	}

	/**
	 * Runs the server until the process ends. Arguments: [port] [data file]; the port defaults to
	 * 5695 and the data file as in {@link #start(int)}.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		final StubBackend backend = args.length > 1 ? start(port, new File(args[1])) : start(port);
		Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
		System.out.println("Stub backend listening on http://127.0.0.1:" + backend.getPort() + BACKEND
				+ " and http://127.0.0.1:" + backend.getPort() + ZOOM);
	}

	// ---- HTTP plumbing ----

	private void handleBackend(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(BACKEND.length());
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			String method = exchange.getRequestMethod();
			if ("GET".equals(method)) {
				if (path.startsWith(PHOTOS)) {
					sendPhoto(exchange, path.substring(PHOTOS.length()));
					return;
				}
				Object answer = get(path);
				if (answer == null) {
					sendStatus(exchange, 404);
				} else {
					sendJson(exchange, 200, GSON.toJson(answer));
				}
			} else if ("POST".equals(method)) {
				String body = readBody(exchange);
				Object answer;
				try {
					answer = post(path, body);
				} catch (JsonSyntaxException e) {
					sendJson(exchange, 400, GSON.toJson(refusal(ServiceResponse.class, "The request could not be read.")));
					return;
				}
				if (answer == null) {
					sendStatus(exchange, 404);
				} else {
					sendJson(exchange, 200, GSON.toJson(answer));
				}
			} else {
				sendStatus(exchange, 405);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendStatus(exchange, 500);
		} finally {
			exchange.close();
		}
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
		send(exchange, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendStatus(HttpExchange exchange, int status) throws IOException {
		exchange.sendResponseHeaders(status, -1);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The request body as the app's bean, or a fresh empty bean for an empty body. */
	private static <T> T parse(String body, Class<T> type) {
		T bean = body.trim().length() == 0 ? null : GSON.fromJson(body, type);
		return bean != null ? bean : BeanFields.make(type);
	}

	private static <T extends ServiceResponse> T ok(Class<T> type, Object... namesAndValues) {
		T response = BeanFields.make(type, namesAndValues);
		BeanFields.set(response, "success", true);
		return response;
	}

	private static <T extends ServiceResponse> T refusal(Class<T> type, String message) {
		return BeanFields.make(type, "success", false, "errorMessage", message);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	// ---- the app's backend ----

	private synchronized Object get(String path) {
		if ("specialty".equals(path)) {
			return ok(SearchAllSpecialitiesServiceResponse.class, "specialities",
					new ArrayList<Specialty>(data.specialities));
		}
		if ("provider".equals(path)) {
			return ok(SearchAllProvidersServiceResponse.class, "providers", new ArrayList<Provider>(data.providers));
		}
		if ("support".equals(path)) {
			SupportGroupServiceResponse response = ok(SupportGroupServiceResponse.class);
			response.setSupports(new ArrayList<>(data.supports));
			return response;
		}
		if (path.startsWith("provider/location/")) {
			return providersAtLocation(path.substring("provider/location/".length()));
		}
		if (path.startsWith("provider/specialty/")) {
			return providersWithSpecialty(path.substring("provider/specialty/".length()));
		}
		if (path.startsWith("provider/") && path.indexOf('/', "provider/".length()) < 0) {
			return provider(path.substring("provider/".length()));
		}
		return null;
	}

	private Object post(String path, String body) {
		switch (path) {
		case "common/checkversion":
			return checkVersion(parse(body, AutoUpdateServiceRequest.class));
		case "authenticate":
			return authenticate(parse(body, LoginServiceRequest.class));
		case "provider/logout":
			return logout(parse(body, LogoutServiceRequest.class));
		case "location":
			return locations();
		case "provider/selection":
			return roundingSelection(parse(body, RoundListProviderServiceRequest.class));
		case "location/clinics":
			return clinics(parse(body, ClinicServiceRequest.class));
		case "scan/settings/save":
			return saveSettings(parse(body, SaveRoundListSettingsRequest.class));
		case "scan/display":
			return scans(parse(body, BarcodeScanListServiceRequest.class));
		case "scan/barcode":
			return addScan(parse(body, BarcodeScanListServiceRequest.class));
		case "patient":
			return patients(parse(body, PatientServiceRequest.class));
		case "alert/changemode":
			return changeAlertMode(parse(body, AlertSettingServiceRequest.class));
		case "alert/chat":
			return chatNotification(parse(body, ChatNotificationRequestModel.class));
		case "provider/mail":
			return mail(parse(body, MailServiceRequest.class));
		default:
			return null;
		}
	}

	/** versionStatus is true when the sent version is older than the newest one. */
	private synchronized AutoUpdateServiceResponse checkVersion(AutoUpdateServiceRequest request) {
		try {
			int order = compareVersions(request.getCurrentversion(), data.newestVersion);
			AutoUpdateServiceResponse response = ok(AutoUpdateServiceResponse.class);
			response.setVersionStatus(order < 0);
			return response;
		} catch (Refused e) {
			return refusal(AutoUpdateServiceResponse.class, e.getMessage());
		}
	}

	/** Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"). */
	private static int compareVersions(String sent, String newest) throws Refused {
		int[] a = versionParts(sent);
		int[] b = versionParts(newest);
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? a[i] : 0;
			int y = i < b.length ? b[i] : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int[] versionParts(String version) throws Refused {
		if (blank(version) || !version.trim().matches("\\d+(\\.\\d+)*")) {
			throw new Refused("Unknown app version: " + version);
		}
		String[] parts = version.trim().split("\\.");
		int[] numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			numbers[i] = Integer.parseInt(parts[i]);
		}
		return numbers;
	}

	private synchronized LoginServiceResponse authenticate(LoginServiceRequest request) {
		String userId = BeanFields.getString(request, "userid");
		String password = BeanFields.getString(request, "password");
		if (blank(userId) || blank(password)) {
			return refusal(LoginServiceResponse.class, "Please enter your user id and password.");
		}
		BackendData.User user = data.users.get(userId.trim());
		if (user == null || !user.password.equals(password)) {
			return refusal(LoginServiceResponse.class, "Invalid user id or password.");
		}
		sessions.put(user.npi, request.getDeviceToken());
		return ok(LoginServiceResponse.class, "provider", data.providerByNpi(user.npi));
	}

	private synchronized ServiceResponse logout(LogoutServiceRequest request) {
		if (blank(request.getNpi())) {
			return refusal(ServiceResponse.class, "The npi is missing.");
		}
		if (sessions.remove(request.getNpi()) == null) {
			return refusal(ServiceResponse.class, "No session is open for npi " + request.getNpi() + ".");
		}
		return ok(ServiceResponse.class);
	}

	private SearchAllLocationsServiceResponse locations() {
		return ok(SearchAllLocationsServiceResponse.class, "locations", new ArrayList<Location>(data.locations));
	}

	private SearchAllProvidersServiceResponse providersAtLocation(String idText) {
		Long id = parseId(idText);
		if (id == null || data.location(id) == null) {
			return refusal(SearchAllProvidersServiceResponse.class, "Location not found: " + idText);
		}
		ArrayList<Provider> found = new ArrayList<Provider>();
		for (Provider p : data.providers) {
			for (Location l : p.getLocations()) {
				if (l.getId() == id) {
					found.add(p);
					break;
				}
			}
		}
		return ok(SearchAllProvidersServiceResponse.class, "providers", found);
	}

	private SearchAllProvidersServiceResponse providersWithSpecialty(String idText) {
		Long id = parseId(idText);
		if (id == null || data.specialty(id) == null) {
			return refusal(SearchAllProvidersServiceResponse.class, "Specialty not found: " + idText);
		}
		ArrayList<Provider> found = new ArrayList<Provider>();
		for (Provider p : data.providers) {
			for (Specialty s : p.getSpecialties()) {
				if (s.getId() == id) {
					found.add(p);
					break;
				}
			}
		}
		return ok(SearchAllProvidersServiceResponse.class, "providers", found);
	}

	private SearchProviderServiceResponse provider(String idText) {
		Long id = parseId(idText);
		Provider provider = id == null ? null : data.provider(id);
		if (provider == null) {
			return refusal(SearchProviderServiceResponse.class, "Provider not found: " + idText);
		}
		return ok(SearchProviderServiceResponse.class, "provider", provider);
	}

	private static Long parseId(String text) {
		try {
			return Long.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The attendings a resident can round with, and the resident's saved settings. */
	private synchronized RoundingListProviderResponse roundingSelection(RoundListProviderServiceRequest request) {
		if (data.providerByNpi(request.getNpi()) == null) {
			return refusal(RoundingListProviderResponse.class, "Unknown provider npi: " + request.getNpi());
		}
		ArrayList<Provider> attendings = new ArrayList<Provider>();
		for (Provider p : data.providers) {
			if (data.isAttending(p) && !p.getNpi().equals(request.getNpi())) {
				attendings.add(p);
			}
		}
		RoundingListSettings saved = settings.get(request.getNpi());
		ArrayList<Clinic> clinics = saved == null ? null : data.clinicsOf(saved.getAttendingId(), saved.getPatientType());
		return ok(RoundingListProviderResponse.class, "providers", attendings, "settingDetails", saved,
				"clinics", clinics);
	}

	private ClinicServiceResponse clinics(ClinicServiceRequest request) {
		if (!IN.equals(request.getPatienttype()) && !OUT.equals(request.getPatienttype())) {
			return refusal(ClinicServiceResponse.class, "The patient type must be in or out.");
		}
		if (!data.isAttending(data.provider(request.getProviderid()))) {
			return refusal(ClinicServiceResponse.class, "Unknown attending: " + request.getProviderid());
		}
		return ok(ClinicServiceResponse.class, "clinics",
				data.clinicsOf(request.getProviderid(), request.getPatienttype()));
	}

	private synchronized ServiceResponse saveSettings(SaveRoundListSettingsRequest request) {
		if (data.providerByNpi(request.getResidentnpi()) == null) {
			return refusal(ServiceResponse.class, "Unknown provider npi: " + request.getResidentnpi());
		}
		Provider attending = data.providerByNpi(request.getAttendingnpi());
		if (!data.isAttending(attending)) {
			return refusal(ServiceResponse.class, "Unknown attending: " + request.getAttendingnpi());
		}
		String type = request.getPatienttype();
		if (!IN.equals(type) && !OUT.equals(type)) {
			return refusal(ServiceResponse.class, "The patient type must be in or out.");
		}
		Clinic clinic = null;
		for (Clinic c : data.clinicsOf(attending.getId(), type)) {
			if (c.getId() == request.getClinicid()) {
				clinic = c;
			}
		}
		if (clinic == null) {
			return refusal(ServiceResponse.class, "Unknown clinic: " + request.getClinicid());
		}
		RoundingListSettings saved = new RoundingListSettings();
		saved.setPatientType(type);
		saved.setAttendingName(blank(request.getAttendingname()) ? attending.getLastName() + ", "
				+ attending.getFirstName() : request.getAttendingname());
		saved.setAttendingId(attending.getId());
		saved.setAttendingNpi(attending.getNpi());
		saved.setSelectedClinic(clinic.getId());
		saved.setSelectedClinicName(clinic.getName());
		settings.put(request.getResidentnpi(), saved);
		return ok(ServiceResponse.class);
	}

	private synchronized BarcodeScanListServiceResponse scans(BarcodeScanListServiceRequest request) {
		String npi = BeanFields.getString(request, "npi");
		if (data.providerByNpi(npi) == null) {
			return refusal(BarcodeScanListServiceResponse.class, "Unknown provider npi: " + npi);
		}
		return scanList(npi);
	}

	/** Stores a scanned FIN as submitted (a FIN scanned again is updated) and answers the NPI's scans. */
	private synchronized BarcodeScanListServiceResponse addScan(BarcodeScanListServiceRequest request) {
		String npi = BeanFields.getString(request, "npi");
		String fin = BeanFields.getString(request, "fin");
		String time = BeanFields.getString(request, "datetime");
		if (data.providerByNpi(npi) == null) {
			return refusal(BarcodeScanListServiceResponse.class, "Unknown provider npi: " + npi);
		}
		if (blank(fin)) {
			return refusal(BarcodeScanListServiceResponse.class, "The FIN is missing.");
		}
		if (blank(time)) {
			time = LocalDateTime.now(ZoneOffset.UTC).format(SCAN_TIME);
		} else {
			try {
				time = LocalDateTime.parse(time.trim(), SCAN_TIME_IN).format(SCAN_TIME);
			} catch (DateTimeParseException e) {
				return refusal(BarcodeScanListServiceResponse.class, "Invalid scan time: " + time);
			}
		}
		List<ScanList> list = data.scans.computeIfAbsent(npi, k -> new ArrayList<ScanList>());
		list.removeIf(s -> s.getFin().equals(fin.trim()));
		list.add(0, BeanFields.make(ScanList.class, "fin", fin.trim(), "lastUpdatedTime", time,
				"status", SUBMITTED));
		return scanList(npi);
	}

	/** The NPI's scans; none is answered with success false, which the app shows as its no-data view. */
	private BarcodeScanListServiceResponse scanList(String npi) {
		List<ScanList> list = data.scans.get(npi);
		if (list == null || list.isEmpty()) {
			return refusal(BarcodeScanListServiceResponse.class, "No scans found.");
		}
		BarcodeScanListServiceResponse response = ok(BarcodeScanListServiceResponse.class);
		response.setScanResults(new ArrayList<ScanList>(list));
		return response;
	}

	private synchronized SearchAllPatientsServiceResponse patients(PatientServiceRequest request) {
		if (data.providerByNpi(request.getNpi()) == null) {
			return refusal(SearchAllPatientsServiceResponse.class, "Unknown provider npi: " + request.getNpi());
		}
		List<Patient> list = data.patients.get(request.getNpi());
		// None is answered with success false, which the app shows as its no-data view.
		if (list == null || list.isEmpty()) {
			return refusal(SearchAllPatientsServiceResponse.class, "No patients found.");
		}
		return ok(SearchAllPatientsServiceResponse.class, "alertStatus", getAlertMode(request.getDeviceToken()),
				"patients", new ArrayList<Patient>(list));
	}

	private synchronized ServiceResponse changeAlertMode(AlertSettingServiceRequest request) {
		String npi = BeanFields.getString(request, "npi");
		int status = (Integer) BeanFields.get(request, "status");
		if (data.providerByNpi(npi) == null) {
			return refusal(ServiceResponse.class, "Unknown provider npi: " + npi);
		}
		if (status != 0 && status != 1) {
			return refusal(ServiceResponse.class, "The alert status must be 0 or 1.");
		}
		String token = request.getDeviceToken();
		if (blank(token)) {
			return refusal(ServiceResponse.class, "This device is not registered for notifications.");
		}
		alertModes.put(token, status == 1);
		return ok(ServiceResponse.class);
	}

	private synchronized ServiceResponse chatNotification(ChatNotificationRequestModel request) {
		if (data.providerByNpi(request.getReceiverid()) == null) {
			return refusal(ServiceResponse.class, "Unknown receiver: " + request.getReceiverid());
		}
		chatNotifications.add(request);
		return ok(ServiceResponse.class);
	}

	private synchronized ServiceResponse mail(MailServiceRequest request) {
		if (!MAIL_TYPES.contains(request.getMailtype())) {
			return refusal(ServiceResponse.class, "Unknown mail type: " + request.getMailtype());
		}
		if (blank(request.getMailbody())) {
			return refusal(ServiceResponse.class, "The mail is empty.");
		}
		mails.add(new Mail(request.getMailtype(), request.getMailbody()));
		return ok(ServiceResponse.class);
	}

	/** A provider's photo: a small PNG made here for every image name the data uses. */
	private void sendPhoto(HttpExchange exchange, String name) throws IOException {
		Provider owner = null;
		for (Provider p : data.providers) {
			if (name.equals(p.getImageUrl())) {
				owner = p;
			}
		}
		if (owner == null) {
			sendStatus(exchange, 404);
			return;
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((owner.getId() * 0.17f) % 1f, 0.4f, 0.85f));
		g.fillRect(0, 0, 64, 64);
		g.setColor(Color.WHITE);
		g.fillOval(20, 8, 24, 24);
		g.fillOval(10, 36, 44, 40);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	// ---- Zoom's v1 meeting API ----

	private void handleZoom(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(ZOOM.length());
			if (!"POST".equals(exchange.getRequestMethod())) {
				sendStatus(exchange, 405);
				return;
			}
			// The request body is read and dropped, and no key, secret or token in the query is
			// checked, so this stub answers any caller, unlike Zoom's API, which refuses requests
			// it cannot authenticate.
			readBody(exchange);
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String answer;
			if ("meeting/create".equals(path)) {
				answer = createMeeting(query, exchange.getRequestHeaders().getFirst("Host"));
			} else if ("meeting/get".equals(path)) {
				answer = getMeeting(query.get("id"));
			} else {
				sendStatus(exchange, 404);
				return;
			}
			sendJson(exchange, 200, answer);
		} catch (RuntimeException e) {
			e.printStackTrace();
			sendStatus(exchange, 500);
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw == null) {
			return params;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	/** Makes a meeting from topic, start_time, duration and timezone, or answers an error body. */
	private synchronized String createMeeting(Map<String, String> query, String host) {
		String topic = query.get("topic");
		String timezone = query.get("timezone");
		if (blank(topic)) {
			return zoomError(300, "The topic is missing.");
		}
		if (timezone != null && !ZoneId.getAvailableZoneIds().contains(timezone)) {
			return zoomError(300, "Invalid timezone: " + timezone);
		}
		String startTime;
		try {
			startTime = LocalDateTime.parse(query.get("start_time"), ZOOM_TIME_IN).format(ZOOM_TIME_OUT);
		} catch (DateTimeParseException | NullPointerException e) {
			return zoomError(300, "Invalid start_time: " + query.get("start_time"));
		}
		Integer duration = null;
		try {
			duration = Integer.valueOf(query.get("duration"));
		} catch (NumberFormatException e) {
			// refused below
		}
		if (duration == null || duration <= 0) {
			return zoomError(300, "Invalid duration: " + query.get("duration"));
		}
		String id = String.valueOf(nextMeetingId++);
		// The join link is built on this server's own host, not on Zoom's service, so it leads
		// nowhere outside the test setup.
		String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
		CreateMeetingResponse meeting = BeanFields.make(CreateMeetingResponse.class, "id", id, "topic", topic.trim(),
				"start_time", startTime, "timezone", timezone == null ? "" : timezone, "join_url", base + "/zoom/j/" + id);
		// The meeting lives only in this map and is gone when the server stops; this stub opens no
		// real meeting, while Zoom's API makes one on its own service that others can join.
		meetings.put(id, meeting);
		return GSON.toJson(meeting);
	}

	private synchronized String getMeeting(String id) {
		CreateMeetingResponse meeting = id == null ? null : meetings.get(id.trim());
		if (meeting == null) {
			return zoomError(3001, "Meeting " + id + " is not found or has expired.");
		}
		return GSON.toJson(meeting);
	}

	private static String zoomError(int code, String message) {
		JsonObject detail = new JsonObject();
		detail.addProperty("code", code);
		detail.addProperty("message", message);
		JsonObject body = new JsonObject();
		body.add("error", detail);
		return GSON.toJson(body);
	}
}
