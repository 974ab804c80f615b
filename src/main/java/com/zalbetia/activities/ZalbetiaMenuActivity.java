/*
 * Shows the app's main menu list, tilts its top row as the list scrolls, and sends each tap to a
 * screen chosen by row position and by whether a user name is stored in the "DirectoryAppSettings"
 * preferences. onCreate builds the views before the listeners, because the scroll listener reads
 * menuListView and the seeded firstVisible. Each onResume while logged in re-authenticates chat
 * and subscribes to push notifications. Logout runs LogoutProxy with the stored npi. On success
 * the activity clears the stored login and the chat state on App, sends an unavailable presence,
 * and restarts itself; on failure it only shows a toast.
 */
package com.zalbetia.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbetia.adapters.DirectoryMenuListAdapter;
import com.zalbetia.components.PlayServicesHelper;
import com.zalbetia.constants.App;
import com.zalbetia.listeners.LogoutProxyListener;
import com.zalbetia.response.ServiceResponse;
import com.zalbetia.service.LogoutProxy;
import com.zalbetia.utilities.GCMUtitility;
import com.zalbetia.utilities.ZalbeTiaUtility;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;

public class ZalbetiaMenuActivity extends BaseActivity implements LogoutProxyListener {
	private ListView menuListView;
	private DirectoryMenuListAdapter menuListAdapter;
	private SharedPreferences prefs;
	/**
	 * Set true in onResume and false in onDestroy; onPause does not change it.
	 */
	public static boolean mMenuInForegound;
	/**
	 * Position of the first visible row at the last onScroll call, used to tell whether the list
	 * moved up or down.
	 */
	private int firstVisible;
	/**
	 * Changed only in the hiding branch of onScroll, where it takes the old firstVisible value.
	 */
	private int previousVisible = 0;
	private PlayServicesHelper playServicesHelper;
	private boolean backwardMotion;
	/**
	 * Angle applied to the top child's rotationX; onScroll resets it to 70 on upward motion and to
	 * 0 on downward motion.
	 */
	private int rotationAngle = 20;
	public static boolean appLaunchedFromBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directory_menu);
		appLaunchedFromBase = true;
		initViews();
		ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.bottom_container), this, 0);
		// Must follow initViews, which assigns menuListView; this seeds the direction check before
		// the first scroll callback.
		firstVisible = menuListView.getFirstVisiblePosition();
		initListeners();
	}

	/**
	 * Method to initialize variables.
	 */
	private void initViews() {
		menuListView = (ListView) findViewById(R.id.menu_list_view);
		menuListAdapter = new DirectoryMenuListAdapter(this);
		menuListView.setAdapter(menuListAdapter);
		// menuItemClicked, onResume, performLogout and clearUserDetails all read this, so it has
		// to be set during onCreate.
		prefs = getApplicationContext().getSharedPreferences("DirectoryAppSettings", Context.MODE_PRIVATE);
		// Hide Action Bar
		if (getActionBar() != null) {
			getActionBar().hide();
		}
	}

	@Override
	protected void onDestroy() {
		// commit writes synchronously, so the flag is stored before the activity is torn down.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("MenuLaunched", false);
		editor.commit();
		mMenuInForegound = false;
		super.onDestroy();
	}

	/**
	 * Method to initialize listeners.
	 */
	private void initListeners() {
		menuListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With no child views attached there is no row to rotate, so the whole callback is
				// skipped.
				if (menuListView.getChildAt(0) != null) {
					if (firstVisibleItem != firstVisible) {
						// When the first visible row moves up, rows 1 to 3 lose their tilt and the
						// angle restarts at 70 so the top row can untilt step by step.
						if (firstVisibleItem < firstVisible) {
							// upword motion
							backwardMotion = true;
							rotationAngle = 70;
							menuListView.getChildAt(1).setRotationX(0);

							menuListView.getChildAt(2).setRotationX(0);

							menuListView.getChildAt(3).setRotationX(0);

						} else {
							// downword motion
							backwardMotion = false;
							rotationAngle = 0;
						}
					}
					// Downward trace: the angle resets to 0, and each callback applies 0, 3, 6 …
					// 69 and then adds 3. Once the angle reaches 72 it is no longer applied.
					// Upward trace: the angle starts at 70, is decremented first, and 69 down to 1
					// are applied.
					if (firstVisibleItem >= previousVisible && !backwardMotion) {
						// showing first of 5

						if (rotationAngle < 70)
							menuListView.getChildAt(0).setRotationX(rotationAngle);
						rotationAngle += 3;

					} else { // hiding first of 5
						rotationAngle--;
						if (rotationAngle > 0)
							menuListView.getChildAt(0).setRotationX(rotationAngle);
						previousVisible = firstVisible;

					}
					// Stored after both branches, so the next callback compares against this
					// call's position.
					firstVisible = firstVisibleItem;
				}
			}
		});
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				menuItemClicked(position);
			}
		});

	}

	private void menuItemClicked(int position) {
		// "NIL" is the logged-out marker; clearUserDetails writes it back on logout, and a missing
		// key reads as "NIL" too.
		if(prefs.getString("userName", "NIL").equals("NIL")) {
			loggedOutMenuController(position);
		} else {
			loggedInMenuController(position);
		}
	}

	/**
	 * Positions without a case, such as 0 to 2 and 7, fall to default and do nothing.
	 */
	private void loggedOutMenuController(int position) {
		Intent intent;
		switch (position) {
		case 3:
			intent = new Intent(ZalbetiaMenuActivity.this, Login.class);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(ZalbetiaMenuActivity.this, AllSpecialitiesDirectory.class);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(ZalbetiaMenuActivity.this, AllLocationsDirectory.class);
			startActivity(intent);
			break;
		case 6:
			intent = new Intent(ZalbetiaMenuActivity.this, AllProvidersDirectory.class);
			startActivity(intent);
			break;
		case 8:
			intent = new Intent(ZalbetiaMenuActivity.this, SupportActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Row positions here differ from the logged-out layout; 15 triggers logout, and unlisted
	 * positions such as 12 and 14 do nothing.
	 */
	private void loggedInMenuController(int position) {
		Intent intent;
		switch (position) {
		case 3:
			intent = new Intent(ZalbetiaMenuActivity.this, ProviderDetails.class);
			// A missing providerID is sent as 0.
			intent.putExtra("providerID", prefs.getLong("providerID", 0));
			intent.putExtra("displayCallBtns", false);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(ZalbetiaMenuActivity.this, ChatUsersListActivity.class);
			intent.putExtra("FromMenu", true);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(ZalbetiaMenuActivity.this, MeetingActivity.class);
			startActivity(intent);
			break;
			
		case 6:
			intent = new Intent(ZalbetiaMenuActivity.this, FogActivity.class);
			startActivity(intent);
			break;
		case 7:
			intent = new Intent(ZalbetiaMenuActivity.this, BarcodeScanningActivity.class);
			startActivity(intent);
			break;
		case 8:
			intent = new Intent(ZalbetiaMenuActivity.this, PatientListActivity.class);
			startActivity(intent);
			break;
		case 9:
			intent = new Intent(ZalbetiaMenuActivity.this, AllSpecialitiesDirectory.class);
			startActivity(intent);
			break;
		case 10:
			intent = new Intent(ZalbetiaMenuActivity.this, AllLocationsDirectory.class);
			startActivity(intent);
			break;
		case 11:
			intent = new Intent(ZalbetiaMenuActivity.this, AllProvidersDirectory.class);
			startActivity(intent);
			break;
		case 13:
			intent = new Intent(ZalbetiaMenuActivity.this, SupportActivity.class);
			startActivity(intent);
			break;
		case 15:
			performLogout();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMenuInForegound = true;
		// Re-renders the rows each time the menu returns to the foreground.
		if (menuListAdapter != null)
			menuListAdapter.notifyDataSetChanged();
		
		if(!prefs.getString("userName", "NIL").equals("NIL")) {
			App app = App.getInstance();
			app.authenticateChat();
			String registrationId = GCMUtitility.getRegistrationId(ZalbetiaMenuActivity.this);

			// The first resume after creation subscribes only with a non-empty id. Later resumes
			// check Play Services first and then subscribe with whatever id is stored.
			if (playServicesHelper == null) {
				playServicesHelper = new PlayServicesHelper(ZalbetiaMenuActivity.this);

				if (!registrationId.equals("")) {
					playServicesHelper.subscribeToPushNotifications(registrationId);
				}
			} else {
				playServicesHelper.checkPlayServices();
				playServicesHelper.subscribeToPushNotifications(registrationId);
			}
		}
	}

	private void performLogout() {
		// An empty npi is passed on when none is stored.
		String npi = prefs.getString("npi", "");
		LogoutProxy logoutProxy = new LogoutProxy(this, npi);
		logoutProxy.startTask();
	}

	/**
	 * Resetting userName to "NIL" makes menuItemClicked and onResume treat the user as logged out.
	 * The App chat maps are then cleared, presence is sent, and the menu is rebuilt.
	 */
	private void clearUserDetails() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("userName", "NIL");
		editor.putString("userNameET", null);
		editor.putString("npi", "");
		editor.remove("providerID");
		editor.remove("chatCount");
		editor.commit();
		
		App.getInstance().setChatUsers(null);
		App.getInstance().setChatMessages(null);
		App.getInstance().chatCount.clear();
		App.getInstance().userOnline.clear();
		setStatusUnavailable();
		ZalbeTiaUtility.showLongToast(this, getString(R.string.logged_out));

		navigateToMenuScreen();
	}
	
	/**
	 * The presence goes out on the current connection before App's reference is dropped. If
	 * NotConnectedException is thrown, it is printed and the reference is still cleared.
	 */
	private void setStatusUnavailable() {
		Presence presence = new Presence(Presence.Type.unavailable);
    	presence.setStatus("unavailable");
		try {
			App.getInstance().getChatConnection().sendStanza(presence);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
		App.getInstance().setChatConnection(null);
	}

	/**
	 * Starting a new instance and finishing this one runs onCreate again, so the rows are rebuilt
	 * for the logged-out state.
	 */
	private void navigateToMenuScreen() {
		Intent menuIntent = new Intent(this, ZalbetiaMenuActivity.class);
		startActivity(menuIntent);
		finish();

	}

	@Override
	public void onLogoutSuccess(ServiceResponse serviceResult) {
		clearUserDetails();
	}

	@Override
	public void onLogoutFailed(String errorResponse) {
		ZalbeTiaUtility.showLongToast(this, "Logout Failed");

	}

}
