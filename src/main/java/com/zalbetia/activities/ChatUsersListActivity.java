/*
 * Shows the signed-in user's XMPP roster as a searchable chat list. onCreate starts a background
 * thread that makes sure the connection is logged in, announces presence and registers roster
 * callbacks. It then builds the list from the roster entries, either at once or when the roster
 * finishes loading. Online flags, last-seen text, unread counts and recent-chat times live in maps
 * taken from App and are read and written here. The list is re-sorted on the UI thread, by latest
 * chat time on a full refresh, or online users first when no chat times exist yet.
 */
package com.zalbetia.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbetia.adapters.ChatUsersListAdapter;
import com.zalbetia.constants.App;
import com.zalbetia.model.ChatUserModel;
import com.zalbetia.utilities.ZalbeTiaUtility;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.RosterLoadedListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;

public class ChatUsersListActivity extends BaseActivity implements App.ChatUserListUpdateListener {

    private SharedPreferences mSharedPrefs;
    private ListView mChatList;
    private ArrayList<ChatUserModel> mChatUsers;
    private ChatUsersListAdapter mListAdapter;
    private EditText mSearchText;
    private LastActivityManager lastActivityManager;
    private boolean mFromMenu;
    private String mFirstName;
    private XMPPTCPConnection mConnection;
    /**
     * Maps each roster JID to the model built for it; getRosterValues rebuilds it, and
     * addUserToChatList looks new addresses up in it.
     */
    private HashMap<String, ChatUserModel> mRosterUsers;
    private Roster mRoster;
    private String mNpi;
    private String mUserName;
    /**
     * Set true and back to false inside refreshList around posting the UI work; callers skip
     * refreshList while it is true.
     */
    private boolean isRefreshing;
    /**
     * These four maps come from App in init, so writes here change App's copies; all are keyed by
     * the user's bare roster address.
     */
    private HashMap<String, Integer> mChatCount;
    private HashMap<String, String> mLastSeen;
    private HashMap<String, Boolean> mUserOnline;
    /**
     * Values are decimal strings parsed as long by ChatUserComparator, which writes "0" for any
     * user missing from the map.
     */
    private HashMap<String, String> mRecentDatedChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_users);
        // Set here and in onResume and cleared in onPause and onDestroy, so App's field points at
        // this activity only while it is between those calls.
        App.getInstance().chatUserListUpdateListener = this;

        ZalbeTiaUtility.setFont((ViewGroup) findViewById(R.id.main_layout), this, 0);

        // Decides in onBackPressed whether the menu screen has to be started again.
        mFromMenu = getIntent().getBooleanExtra("FromMenu", false);

        // Must run before the roster thread starts, because getRosterList uses mConnection, mNpi
        // and mUserName, which init sets.
        init();

        if (isNetworkAvailable()) {
            ZalbeTiaUtility.showProgressDialog(this, getString(R.string.please_wait));

            // Connecting and reading the roster can take long, so they run off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getRosterList();
                }
            }).start();
        } else {
            ZalbeTiaUtility.showLongToast(this, getString(R.string.network_not_available));
        }
    }

    @Override
    protected void onResume() {
        App.getInstance().chatUserListUpdateListener = this;
        // The adapter stays null until setListView runs, so nothing is refreshed before the roster
        // has first been read.
        if (mListAdapter != null && !isRefreshing) {
            refreshList(true);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        App.getInstance().chatUserListUpdateListener = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        App.getInstance().chatUserListUpdateListener = null;
        super.onDestroy();
    }

    /**
     * Reads the connection and shared maps from App and the user's identity from preferences; a
     * missing preference becomes an empty string.
     */
    private void init() {

        mConnection = App.getInstance().getChatConnection();

        mChatCount = App.getInstance().chatCount;

        mUserOnline = App.getInstance().userOnline;

        mLastSeen = App.getInstance().lastSeen;

        mRecentDatedChat = App.getInstance().recentDatedChat;

        mChatList = (ListView) findViewById(R.id.usersList);

        mSearchText = (EditText) findViewById(R.id.search_text);

        mSharedPrefs = this.getApplicationContext()
                .getSharedPreferences("DirectoryAppSettings", Context.MODE_PRIVATE);

        mNpi = mSharedPrefs.getString("npi", "");

        mUserName = mSharedPrefs.getString("userNameET", "");

        mFirstName = mSharedPrefs.getString("firstName", "");

        mSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                if (mListAdapter != null) {
                    // Filtering goes through the adapter's Filter, and the list is scrolled back
                    // to the top so the first match is visible.
                    mListAdapter.getFilter().filter(cs);
                    mChatList.setSelection(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * If not authenticated, a connection that is not connected is replaced by a new one from App's
     * config. A failed connect still falls through to the login attempt; a failed login ends the
     * setup and tells the user.
     */
    private void getRosterList() {

        // With no connection from App the method does nothing further.
        if (mConnection != null) {

            if (!mConnection.isAuthenticated()) {
                if (!mConnection.isConnected()) {
                    mConnection = App.getInstance().getXMPPTCPConnectionConfig();
                    try {
                        mConnection.connect();
                    } catch (SmackException | IOException | XMPPException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Logs in with mNpi as the user name and the concatenation mUserName + mNpi as
                    // the password.
                    mConnection.login(mNpi, mUserName + mNpi);
                } catch (XMPPException | SmackException | IOException e) {
                    e.printStackTrace();
                    ZalbeTiaUtility.dismissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZalbeTiaUtility.showLongToast(ChatUsersListActivity.this,
                                    "Chat connection failed. Please try again.");
                        }
                    });
                    return;
                }

            }

            // Available presence is sent before the roster is used, so the user appears online to
            // contacts.
            setStatus(mConnection);

            App.getInstance().initializeChatListener();

            // Must be set before any lastSeen call; both callers, presenceChanged and
            // getRosterValues, run only after this line.
            lastActivityManager = LastActivityManager.getInstanceFor(mConnection);

            mRoster = Roster.getInstanceFor(mConnection);

            mRoster.addRosterListener(new RosterListener() {

                @Override
                public void entriesAdded(Collection<String> addresses) {

                    // Until the roster has loaded and the list is set up, getRosterValues builds
                    // the full list, so additions are only applied afterwards.
                    if (mRoster.isLoaded() && mListAdapter != null) {
                        addUserToChatList(addresses);
                    }

                }

                @Override
                public void entriesUpdated(Collection<String> addresses) {

                }

                @Override
                public void entriesDeleted(Collection<String> addresses) {
                    // Before the list is set up, getRosterValues builds it from the current roster.
                    if (mListAdapter != null) {
                        removeUserFromChatList(addresses);
                    }
                }

                @Override
                public void presenceChanged(Presence presence) {
                    System.out.println("Presence changed: " + presence.getFrom()
                            + " " + presence);

                    // The sender address is split on "/" to get the key used in the shared maps,
                    // the same key getRosterValues uses.
                    String user = ZalbeTiaUtility.splitString(presence.getFrom(), "/");

                    if (presence.getType() == Presence.Type.available) {
                        mUserOnline.put(user, true);
                        mLastSeen.put(user, "Today");
                    } else {
                        mUserOnline.put(user, false);
                        // lastSeen sends a request and waits for the reply, so this runs on the
                        // roster callback thread, not the UI thread.
                        mLastSeen.put(user, lastSeen(user));
                    }

                    if (mListAdapter != null && !isRefreshing) {
                        refreshList(false);
                    }
                }
            });

            // Three cases: entries already present are built now; a loaded but empty roster only
            // dismisses the dialog and stops; otherwise the loaded listener below builds the list.
            // In the first case the listener is still added, so getRosterValues can run twice, but
            // setListView runs only once because it checks mListAdapter.
            if (mRoster.getEntryCount() > 0) {

                getRosterValues();

            } else if (mRoster.isLoaded() && mRoster.getEntryCount() == 0) {
                ZalbeTiaUtility.dismissProgressDialog();
                return;
            }
            mRoster.addRosterLoadedListener(new RosterLoadedListener() {

                @Override
                public void onRosterLoaded(Roster arg0) {
                    getRosterValues();

                }
            });
        }
    }

    /**
     * For each address, removes the first list entry with that user and stops, so the index loop
     * never skips an element; addresses not in the list are ignored.
     */
    private void removeUserFromChatList(Collection<String> addresses) {

        for (String jid : addresses) {
            for (int i = 0; i < mChatUsers.size(); i++) {
                if (jid.equals(mChatUsers.get(i).getUser())) {
                    mChatUsers.remove(i);
                    break;
                }
            }
        }

        refreshList(false);

    }

    private void addUserToChatList(Collection<String> addresses) {

        try {
            // Blocks until the roster is fetched again before the addresses are looked up.
            mRoster.reloadAndWait();

            for (String jid : addresses) {
                // An address not found in mRosterUsers is passed over.
                if (mRosterUsers != null && mRosterUsers.get(jid) != null) {
                    mChatUsers.add(mRosterUsers.get(jid));
                }
            }
            refreshList(false);

        } catch (SmackException.NotLoggedInException | SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh model list and mRosterUsers from the roster, recording each user's online
     * flag and last-seen text. A user's chat count is set to 0 only if absent, so counts already
     * held in App survive a rebuild. The list goes to App only when non-empty, and the adapter is
     * created only on the first call.
     */
    private void getRosterValues() {

        ChatUserModel chatUser;
        Collection<RosterEntry> entries = mRoster.getEntries();
        Iterator<RosterEntry> itr = entries.iterator();
        ArrayList<ChatUserModel> chatUsers = new ArrayList<ChatUserModel>();
        mRosterUsers = new HashMap<>();

        while (itr.hasNext()) {

            RosterEntry entry = itr.next();
            chatUser = new ChatUserModel();
            String user = entry.getUser();
            chatUser.setName(entry.getName());
            chatUser.setUser(user);

            Presence entryPresence = mRoster.getPresence(user);

            if (entryPresence.getType() == Presence.Type.available) {
                mUserOnline.put(user, true);
                mLastSeen.put(user, "Today");
            } else {
                mUserOnline.put(user, false);
                mLastSeen.put(user, lastSeen(user));
            }

            chatUsers.add(chatUser);
            mRosterUsers.put(user, chatUser);
            if (!mChatCount.containsKey(user)) {
                mChatCount.put(user, 0);
            }
        }

        if (chatUsers.size() > 0) {
            App.getInstance().setChatUsers(chatUsers);
        }
        if (mListAdapter == null) {
            setListView();
        }
    }

    private void setListView() {

        // The adapter is built over the list App returns, so later changes to mChatUsers are what
        // the adapter shows.
        mChatUsers = App.getInstance().getChatUsers();

        mListAdapter = new ChatUsersListAdapter(this, mChatUsers, mFirstName);

        // Callbacks can run off the UI thread, and views, and the list they show, may only be
        // touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sort - Online users first on the list
                if (mRecentDatedChat.size() == 0) {
                    Collections.sort(mChatUsers, new UserOnlineStatusComparator());
                }
                mChatList.setAdapter(mListAdapter);
            }
        });

        if (!isRefreshing) {
            refreshList(true);
        }
    }

    /**
     * Returns "" when the server gives no answer or an error. Idle seconds are turned into
     * milliseconds with a long multiply. For example, 7200 seconds idle at 10:30 gives "08:30",
     * but the same idle time at 01:00 falls on the previous day and gives that day's dd/MM/yyyy
     * date.
     */
    private String lastSeen(String user) {

        LastActivity lastActivity;
        try {
            lastActivity = lastActivityManager.getLastActivity(user);
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException
                | SmackException.NotConnectedException e) {
            e.printStackTrace();
            return "";
        }
        long idleTime = lastActivity.getIdleTime() * 1000L;

        SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat simpleTime = new SimpleDateFormat("HH:mm");

        Date currentDate = new Date(System.currentTimeMillis());
        Date txtDate = new Date(System.currentTimeMillis() - idleTime);

        // When now and that moment fall on the same day, only HH:mm is shown. Otherwise the full
        // dd/MM/yyyy date is shown.
        if (simpleDate.format(currentDate).equals(simpleDate.format(txtDate))) {
            return simpleTime.format(txtDate);
        }
        return simpleDate.format(txtDate);

    }

    @Override
    public void onBackPressed() {
        // After finishing, the menu is started only when this screen was not opened from the menu
        // and the menu is not already in the foreground.
        finish();

        if (!mFromMenu && !ZalbetiaMenuActivity.mMenuInForegound) {
            Intent intentAfterLogin = new Intent(this, ZalbetiaMenuActivity.class);
            startActivity(intentAfterLogin);
        }
        super.onBackPressed();
    }

    @Override
    public void modifyChatUserList() {

        if (mListAdapter != null && !isRefreshing) {
            refreshList(true);
        }
    }

    /**
     * With refresh true the list is re-sorted by latest chat and the recent-chat map is saved;
     * with false the adapter is only told to redraw. isRefreshing is cleared as soon as the work
     * is posted, before the posted code runs.
     */
    private void refreshList(final boolean refresh) {

        isRefreshing = true;

        // The list is sorted on the UI thread, which also draws it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sort the chat list on updating
                try {
                    if (refresh) {
                        // Sorting also fills mRecentDatedChat with "0" for every compared user
                        // that had no time, and that filled map is what gets saved next.
                        Collections.sort(mChatUsers, new ChatUserComparator());

                        // Save the recent date chat map
                        App.getInstance().saveRecentChatMap(mRecentDatedChat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mListAdapter.notifyDataSetChanged();
            }
        });

        isRefreshing = false;
    }

    private void setStatus(XMPPConnection connection) {

        Presence presence = new Presence(Presence.Type.available);
        presence.setStatus("available");

        try {
            connection.sendStanza(presence);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    // Sort the Chat users based on the time of the latest conversation
    public class ChatUserComparator implements Comparator<ChatUserModel> {
        @Override
        public int compare(ChatUserModel c1, ChatUserModel c2) {

            if (mRecentDatedChat.get(c2.getUser()) == null) {
                mRecentDatedChat.put(c2.getUser(), "0");
            }
            if (mRecentDatedChat.get(c1.getUser()) == null) {
                mRecentDatedChat.put(c1.getUser(), "0");
            }

            Long value1 = Long.parseLong(mRecentDatedChat.get(c1.getUser()));
            Long value2 = Long.parseLong(mRecentDatedChat.get(c2.getUser()));

            // value2 compared to value1 gives descending order: times 500 and 300 put the 500 user
            // first, and users with "0" sink to the end.
            return value2.compareTo(value1);
        }
    }

    // Sort the Chat users based on the online status (Current online)
    public class UserOnlineStatusComparator implements Comparator<ChatUserModel> {
        @Override
        public int compare(ChatUserModel c1, ChatUserModel c2) {

            // Comparing c2's flag to c1's puts true before false, so online users come first;
            // getRosterValues gives every roster user a flag.
            return Boolean.compare(mUserOnline.get(c2.getUser()), mUserOnline.get(c1.getUser()));
        }
    }

}
