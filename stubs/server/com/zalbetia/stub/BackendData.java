// Part of the stand-in for the app's REST backend (the real server cannot be had); test sources only.
package com.zalbetia.stub;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbetia.model.Clinic;
import com.zalbetia.model.Location;
import com.zalbetia.model.Patient;
import com.zalbetia.model.Provider;
import com.zalbetia.model.ScanList;
import com.zalbetia.model.Specialty;
import com.zalbetia.model.SupportGroup;

/**
 * The backend's data, read from backend-data.json into the app's own model classes. Providers
 * name their specialities and locations by id ("specialtyIds", "locationIds"); they are filled in
 * here from the top-level lists. Users, attendings, clinics per attending and patient type, scans
 * and patients per NPI are what the server keeps besides.
 */
final class BackendData {

	/** A login: user id, password and the NPI of the provider it belongs to. */
	static final class User {
		final String userId;
		final String password;
		final String npi;

		User(String userId, String password, String npi) {
			this.userId = userId;
			this.password = password;
			this.npi = npi;
		}
	}

	/** A clinic with the attending (provider id) and the patient type ("in"/"out") it serves. */
	static final class ClinicEntry {
		final long attendingId;
		final String patientType;
		final Clinic clinic;

		ClinicEntry(long attendingId, String patientType, Clinic clinic) {
			this.attendingId = attendingId;
			this.patientType = patientType;
			this.clinic = clinic;
		}
	}

	private static final Gson GSON = new Gson();

	String newestVersion;
	final List<Specialty> specialities = new ArrayList<Specialty>();
	final List<Location> locations = new ArrayList<Location>();
	final List<Provider> providers = new ArrayList<Provider>();
	final Set<String> attendingNpis = new HashSet<String>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final List<SupportGroup> supports = new ArrayList<SupportGroup>();
	final List<ClinicEntry> clinics = new ArrayList<ClinicEntry>();
	/** Scans per NPI, newest first; scan/barcode adds to them. */
	final Map<String, List<ScanList>> scans = new HashMap<String, List<ScanList>>();
	final Map<String, List<Patient>> patients = new HashMap<String, List<Patient>>();

	static BackendData read(Reader reader) throws IOException {
		JsonObject root;
		try {
			root = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new IOException("The backend data is not a JSON object", e);
		}
		BackendData data = new BackendData();
		data.newestVersion = root.get("newestVersion").getAsString();
		for (JsonElement e : array(root, "specialities")) {
			data.specialities.add(GSON.fromJson(e, Specialty.class));
		}
		for (JsonElement e : array(root, "locations")) {
			data.locations.add(GSON.fromJson(e, Location.class));
		}
		for (JsonElement e : array(root, "providers")) {
			data.addProvider(e.getAsJsonObject());
		}
		for (JsonElement e : array(root, "users")) {
			JsonObject o = e.getAsJsonObject();
			User user = new User(o.get("userid").getAsString(), o.get("password").getAsString(),
					o.get("npi").getAsString());
			if (data.providerByNpi(user.npi) == null) {
				throw new IOException("User " + user.userId + " names an unknown NPI " + user.npi);
			}
			data.users.put(user.userId, user);
		}
		for (JsonElement e : array(root, "supports")) {
			data.supports.add(GSON.fromJson(e, SupportGroup.class));
		}
		for (JsonElement e : array(root, "clinics")) {
			JsonObject o = e.getAsJsonObject();
			data.clinics.add(new ClinicEntry(o.get("attendingId").getAsLong(), o.get("patientType").getAsString(),
					GSON.fromJson(o, Clinic.class)));
		}
		if (root.has("scans")) {
			for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("scans").entrySet()) {
				List<ScanList> list = new ArrayList<ScanList>();
				for (JsonElement s : e.getValue().getAsJsonArray()) {
					list.add(GSON.fromJson(s, ScanList.class));
				}
				data.scans.put(e.getKey(), list);
			}
		}
		if (root.has("patients")) {
			for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("patients").entrySet()) {
				List<Patient> list = new ArrayList<Patient>();
				for (JsonElement p : e.getValue().getAsJsonArray()) {
					list.add(GSON.fromJson(p, Patient.class));
				}
				data.patients.put(e.getKey(), list);
			}
		}
		return data;
	}

	private static JsonArray array(JsonObject root, String name) {
		return root.has(name) ? root.getAsJsonArray(name) : new JsonArray();
	}

	private void addProvider(JsonObject o) throws IOException {
		Provider provider = GSON.fromJson(o, Provider.class);
		ArrayList<Specialty> own = new ArrayList<Specialty>();
		for (JsonElement id : array(o, "specialtyIds")) {
			Specialty s = specialty(id.getAsLong());
			if (s == null) {
				throw new IOException("Provider " + provider.getNpi() + " names an unknown specialty " + id);
			}
			own.add(s);
		}
		ArrayList<Location> at = new ArrayList<Location>();
		for (JsonElement id : array(o, "locationIds")) {
			Location l = location(id.getAsLong());
			if (l == null) {
				throw new IOException("Provider " + provider.getNpi() + " names an unknown location " + id);
			}
			at.add(l);
		}
		BeanFields.set(provider, "specialties", own);
		BeanFields.set(provider, "locations", at);
		providers.add(provider);
		if (o.has("attending") && o.get("attending").getAsBoolean()) {
			attendingNpis.add(provider.getNpi());
		}
	}

	Specialty specialty(long id) {
		for (Specialty s : specialities) {
			if (s.getId() == id) {
				return s;
			}
		}
		return null;
	}

	Location location(long id) {
		for (Location l : locations) {
			if (l.getId() == id) {
				return l;
			}
		}
		return null;
	}

	Provider provider(long id) {
		for (Provider p : providers) {
			if (p.getId() == id) {
				return p;
			}
		}
		return null;
	}

	Provider providerByNpi(String npi) {
		for (Provider p : providers) {
			if (p.getNpi().equals(npi)) {
				return p;
			}
		}
		return null;
	}

	boolean isAttending(Provider provider) {
		return provider != null && attendingNpis.contains(provider.getNpi());
	}

	/** The clinics of an attending for one patient type, in data order. */
	ArrayList<Clinic> clinicsOf(long attendingId, String patientType) {
		ArrayList<Clinic> list = new ArrayList<Clinic>();
		for (ClinicEntry entry : clinics) {
			if (entry.attendingId == attendingId && entry.patientType.equals(patientType)) {
				list.add(entry.clinic);
			}
		}
		return list;
	}
}
