/*
 * Drawer panel that lists saved sound profiles from the local xUtils database and lets the user
 * store the current in-memory settings as a new profile, open one, or delete one. loadProfiles
 * fills the shared profiles list that ProfileAdapter renders, and it runs on each resume and after
 * each save. saveProfile writes a UserProfile row, then copies each settings object held in
 * AppState, with its channel rows, under that profile's id. Profiles with mode 1 are locked:
 * opening or deleting one, or creating one from the advanced button, first asks for a password.
 * Selections, additions and deletions are reported through drawerCallbacks.
 */
package com.dordafen.btdsp.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordafen.btdsp.AppState;
import com.dordafen.btdsp.BtDspApplication;
import com.dordafen.btdsp.R;
import com.dordafen.btdsp.model.LocalStorage;
import com.dordafen.btdsp.model.UserProfile;
import com.dordafen.btdsp.model.channel.EqChannel;
import com.dordafen.btdsp.model.channel.LevelChannel;
import com.dordafen.btdsp.model.channel.SummingChannel;
import com.dordafen.btdsp.model.channel.XoverChannel;
import com.dordafen.btdsp.model.settings.AdvanceSettings;
import com.dordafen.btdsp.model.settings.BaseSettings;
import com.dordafen.btdsp.model.settings.EqSettings;
import com.dordafen.btdsp.model.settings.HomeSettings;
import com.dordafen.btdsp.model.settings.LedSettings;
import com.dordafen.btdsp.model.settings.PlaySettings;
import com.dordafen.btdsp.model.settings.SummingSettings;
import com.dordafen.btdsp.model.settings.XoverSettings;
import com.dordafen.btdsp.util.DialogUtil;
import com.dordafen.btdsp.util.UiUtil;
import com.dordafen.btdsp.util.exception.StorageException;
import com.dordafen.library.ui.base.BaseDrawerFragment;
import com.dordafen.library.ui.widget.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SaveDrawerFragment extends BaseDrawerFragment {

    private TextView baseButton;
    private TextView advancedButton;

    private SwipeMenuListView listView;
    /**
     * Obtained in onViewCreated, so loadProfiles and saveProfile depend on the view having been
     * created; onResume, which calls loadProfiles, runs after that.
     */
    private DbManager db;
    /**
     * Null until the first successful query and replaced wholesale by loadProfiles. List-view
     * positions index straight into it, so it must match what the adapter last showed.
     */
    private List<UserProfile> profiles;

    private ProfileAdapter adapter;
    private SaveTask saveTask;
    private Class<? extends BaseSettings>[] settingsClasses = (Class<? extends BaseSettings>[]) new Class[]{
            HomeSettings.class, SummingSettings.class, EqSettings.class, XoverSettings.class,
            AdvanceSettings.class, LedSettings.class, PlaySettings.class
    };

    /**
     * Makes the chosen profile the app-wide current one and stores its position synchronously with
     * commit. The callback receives the profile's database id as its last argument.
     */
    private void selectProfile(final View view, final int position, UserProfile userProfile) {
        AppState.userProfile = userProfile;
        preferences.edit().putInt("selected_navigation_drawer_position", position).commit();
        if (drawerCallbacks != null) {
            drawerCallbacks.onDrawerItemSelected(Gravity.START, view, position, profiles.get(position).getId());
        }
    }

    /**
     * Mode 0 makes a base profile and mode 1 a locked one. The typed text goes unchecked to
     * saveProfile, which rejects an empty name.
     */
    private void showAddDialog(final int mode) {
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        DialogUtil.showViewDialog(getActivity(), input, R.string.title_save_add_confirm, R.string.nullvalue,
                R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveProfile(input.getText().toString(), mode);
                        dialog.cancel();
                    }
                });
    }

    private void showDeleteDialog(final int position) {
        DialogUtil.showDialog(getActivity(), R.string.title_save_delete_confirm, R.string.save_message_delete, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The steps run in this order because the callback still needs
                // profiles.get(position) to be the deleted profile. Removing it from the list
                // first would hand over the next profile's id, or fail for the last row.
                new LocalStorage().deleteSettings(getActivity().getApplicationContext(), db, profiles.get(position).getId());
                if (drawerCallbacks != null) {
                    drawerCallbacks.onDrawerItemDeleted(Gravity.LEFT, null, profiles.get(position).getId(), 0);
                }

                // The in-memory list is trimmed directly rather than re-queried, and the adapter
                // is told so the row disappears.
                profiles.remove(position);
                adapter.notifyDataSetChanged();
                if (position - 1 < 0) {
                }
                dialog.cancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drawer_save;
    }

    /**
     * Only rows whose _btdsp column matches the application's initialized flag (1 or 0) are shown,
     * so profiles saved in one state are hidden in the other. At most 50 rows are loaded, lowest
     * ids first.
     */
    public void loadProfiles() {
        try {
            profiles = db.selector(UserProfile.class)
                    .where("_btdsp", "=", BtDspApplication.getInstance().initialized ? 1 : 0)
                    .orderBy("id")
                    .limit(50).findAll();
        } catch (DbException e) {
            // If the query fails, the previous list is kept and the adapter below still redraws
            // it.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed before the task is cancelled so no dialog window
        // outlives the fragment.
        if (saveTask != null) {
            if (saveTask.progressDialog != null && saveTask.progressDialog.isShowing()) {
                saveTask.progressDialog.dismiss();
            }
            saveTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(int tab) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up profiles written while the fragment was not visible.
        loadProfiles();
    }

    /**
     * The catch covers every write below. A failure after the profile row has been stored shows
     * the same "name not unique" message and leaves that row in place.
     */
    protected void saveProfile(String name, int mode) {
        try {
            // Only the exact empty string is rejected; a name made only of spaces is accepted.
            if ("".equals(name)) {
                Toast.makeText(getActivity(), R.string.name_empty, Toast.LENGTH_SHORT).show();
            } else {
                UserProfile userProfile = new UserProfile(name);
                userProfile.setBtdsp(BtDspApplication.getInstance().initialized ? 1 : 0);
                userProfile.setMode(mode);
                // Inserting the new profile fills in its generated id, which is read just below. A
                // positive id shows the row was stored.
                db.saveOrUpdate(userProfile);
                System.out.println(userProfile + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
                int userProfileId = userProfile.getId();
                AppState.userProfile = userProfile;
                if (userProfileId > 0) {
                    // Resetting the id to 0 makes saveOrUpdate insert a fresh row instead of
                    // overwriting the row these settings were loaded from. refId then links the
                    // copy to the new profile. For example, settings loaded with id 7 are stored
                    // as a new row pointing at the new profile, and row 7 stays as it was.
                    AppState.homeSettings.setId(0);
                    AppState.homeSettings.setRefId(userProfileId);
                    db.saveOrUpdate(AppState.homeSettings);
                    System.out.println(AppState.homeSettings + ">>DDDDDDDDDD>>>>>>>>>>>>>>>>>>>>>>>>::userProfileId====:" + userProfileId);
                    AppState.summingSettings.setId(0);
                    AppState.summingSettings.setRefId(userProfileId);
                    db.saveOrUpdate(AppState.summingSettings);
                    // Channel rows point at the settings row, so its id can only be read after
                    // that row is inserted. If no id was produced, the channels are skipped.
                    int settingsId = AppState.summingSettings.getId();
                    if (settingsId > 0) {
                        // Each channel's id is cleared in the same way, so the channels are
                        // inserted as copies tied to the new settings row.
                        for (SummingChannel channel : AppState.summingSettings.getSummingChannels()) {
                            channel.setId(0);
                            channel.setSettingsId(settingsId);
                        }
                        db.saveOrUpdate(AppState.summingSettings.getSummingChannels());
                    }

                    AppState.eqSettings.setId(0);
                    AppState.eqSettings.setRefId(userProfileId);
                    db.saveOrUpdate(AppState.eqSettings);
                    // settingsId is reused, so it must be reread after each settings save before
                    // its channels are linked.
                    settingsId = AppState.eqSettings.getId();
                    System.out.println(":::::::::::save EQ_SETTINGS" + settingsId);
                    if (settingsId > 0) {
                        for (EqChannel channel : AppState.eqSettings.getEqChannel()) {
                            channel.setId(0);
                            channel.setSettingsId(settingsId);
                        }
                        db.saveOrUpdate(AppState.eqSettings.getEqChannel());
                    }

                    AppState.xoverSettings.setId(0);
                    AppState.xoverSettings.setRefId(userProfileId);
                    db.saveOrUpdate(AppState.xoverSettings);
                    settingsId = AppState.xoverSettings.getId();
                    if (settingsId > 0) {
                        for (XoverChannel channel : AppState.xoverSettings.getChannel()) {
                            channel.setId(0);
                            channel.setSettingsId(settingsId);
                        }
                        db.saveOrUpdate(AppState.xoverSettings.getChannel());
                    }

                    AppState.advanceSettings.setId(0);
                    AppState.advanceSettings.setRefId(userProfileId);
                    db.saveOrUpdate(AppState.advanceSettings);
                    settingsId = AppState.advanceSettings.getId();
                    if (settingsId > 0) {
                        for (LevelChannel channel : AppState.advanceSettings.getChannel()) {
                            channel.setId(0);
                            channel.setSettingsId(settingsId);
                        }
                        db.saveOrUpdate(AppState.advanceSettings.getChannel());
                    }
                }
                // The addition is reported with zeroed position and id arguments.
                if (drawerCallbacks != null) {
                    drawerCallbacks.onDrawerItemAdded(Gravity.LEFT, null, 0, 0);
                }

                // Re-querying shows the new profile in the list.
                loadProfiles();

            }
        } catch (DbException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.db_name_not_unique, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        baseButton = (TextView) v.findViewById(R.id.txtSaveBase);
        advancedButton = (TextView) v.findViewById(R.id.txtSaveAdvanced);
        listView = (SwipeMenuListView) v.findViewById(R.id.lvItems);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The click position indexes profiles directly; it is final because the password
                // dialog uses it later.
                final UserProfile profile = profiles.get(position);
                // A locked profile opens only after the password dialog accepts the entry; other
                // profiles open at once.
                if (profile.getMode() == 1) {
                    final EditText input = new EditText(getActivity());
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    DialogUtil.showViewDialog(getActivity(), input, R.string.title_input_password, R.string.nullvalue,
                            R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty entry and a wrong entry give the same error toast.
                                    // Only an entry equal to the literal in the code closes the
                                    // dialog and goes on.
                                    if (input.getText().length() == 0) {
                                        Toast.makeText(getActivity(), R.string.save_settings_password_error, Toast.LENGTH_SHORT).show();
                                    } else if (input.getText().toString().equals("666666")) {
                                        dialog.cancel();
                                        selectProfile(view, position, profile);
                                    } else {
                                        Toast.makeText(getActivity(), R.string.save_settings_password_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    selectProfile(view, position, profile);
                }
            }
        });
        adapter = new ProfileAdapter();
        // Set after the adapter exists and before onResume triggers the first loadProfiles.
        db = x.getDb(BtDspApplication.daoConfig);
        listView.setAdapter(adapter);
        // The menu comes from UiUtil's delete-menu creator; its item at index 0 is handled below
        // as delete.
        listView.setMenuCreator(UiUtil.createDeleteMenuCreator(getActivity()));
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, com.dordafen.library.ui.widget.SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Deleting a locked profile needs the same password step as opening it.
                        if (profiles.get(position).getMode() == 1) {
                            final EditText input = new EditText(getActivity());
                            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            DialogUtil.showViewDialog(getActivity(), input, R.string.title_input_password, R.string.nullvalue,
                                    R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (input.getText().length() == 0) {
                                                Toast.makeText(getActivity(), R.string.save_settings_password_error, Toast.LENGTH_SHORT).show();
                                            } else if (input.getText().toString().equals("666666")) {
                                                dialog.cancel();
                                                showDeleteDialog(position);
                                            } else {
                                                Toast.makeText(getActivity(), R.string.save_settings_password_error, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } else {
                            showDeleteDialog(position);
                        }
                        break;
                }
            }
        });

        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        listView.setCloseInterpolator(new BounceInterpolator());
        // Returning false leaves the long press unconsumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
        // Creating a locked (mode 1) profile needs the password first.
        advancedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText input = new EditText(getActivity());
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                DialogUtil.showViewDialog(getActivity(), input, R.string.title_input_password, R.string.nullvalue,
                        R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (input.getText().length() == 0) {
                                    Toast.makeText(getActivity(), R.string.save_settings_password_error, Toast.LENGTH_SHORT).show();
                                } else if (input.getText().toString().equals("666666")) {
                                    dialog.cancel();
                                    showAddDialog(1);
                                } else {
                                    Toast.makeText(getActivity(), R.string.save_settings_password_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        // A base (mode 0) profile can be added without a password.
        baseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAddDialog(0);
            }

        });
    }

    /**
     * Reads the fragment's profiles field directly, so every change to that list must be followed
     * by notifyDataSetChanged.
     */
    class ProfileAdapter extends BaseAdapter {

        private final String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";
        private final SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);

        public UserProfile getProfile(int position) {
            // Returns null when the list is null or empty; otherwise it indexes without a range
            // check.
            return profiles != null && profiles.size() != 0 ? profiles.get(position) : null;
        }

        @Override
        public int getCount() {
            return profiles == null ? 0 : profiles.size();
        }

        @Override
        public Object getItem(int position) {
            return getProfile(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the database id as the row id, or -1 when there are no profiles.
            return profiles != null && profiles.size() != 0 ? profiles.get(position).getId() : -1L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder container;
            // The ViewHolder constructor stores itself as the row's tag, which is what lets a
            // recycled row get its holder back from getTag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.save_drawer_item, null);
                container = new ViewHolder(convertView);
            } else {
                container = (ViewHolder) convertView.getTag();
            }
            UserProfile profile = getProfile(position);
            container.nameView.setText(profile.getName());
            container.dateView.setText(dateFormat.format(profile.getCreateDate()));
            container.nameView.setTag(container);
            // INVISIBLE rather than GONE keeps the icon's space, so unlocked rows line up with
            // locked ones.
            if (profile.getMode() == 1) {
                container.lockIcon.setVisibility(View.VISIBLE);
            } else {
                container.lockIcon.setVisibility(View.INVISIBLE);
            }
            container.profileId = profile.getId();
            return convertView;
        }

        class ViewHolder {

            TextView nameView;
            TextView dateView;
            ImageView lockIcon;
            int profileId;

            public ViewHolder(View view) {
                nameView = (TextView) view.findViewById(android.R.id.text1);
                dateView = (TextView) view.findViewById(android.R.id.text2);
                lockIcon = (ImageView) view.findViewById(R.id.img);
                view.setTag(this);
            }
        }
    }

    /**
     * Runs LocalStorage.saveSettings off the UI thread. onPreExecute shows the progress dialog,
     * and onPostExecute dismisses it and reports the result. Both fragment and progressDialog must
     * be assigned before execute, because both are dereferenced without checks.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {

        SaveDrawerFragment fragment;
        private ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(final Void... arg0) {
            boolean success = false;
            LocalStorage storageAccess = new LocalStorage();
            try {
                // A StorageException leaves success false, so it is reported like any other failed
                // save.
                success = storageAccess.saveSettings(fragment.getActivity().getApplicationContext(), fragment.db);
            } catch (StorageException e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Any false result, whether storage refused or threw, shows the "name not unique"
            // message.
            if (!success) {
                Toast.makeText(fragment.getActivity(), R.string.db_name_not_unique, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getActivity(), R.string.save_settings_success, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }
    }

}
