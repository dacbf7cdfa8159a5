/*
 * Shows and edits the current rider's profile: full name, email, wheelchair requirement, phone
 * number and saved home and work addresses. onStart subscribes to the home and work location
 * streams and, unless a phone refresh is pending, fetches the user and binds it into the views.
 * Typing or toggling caches the new value in a field and reveals the save menu item, and
 * saveChanges then sends a separate request for each cached value that differs from the
 * repository's current user. Phone changes go through a confirmation dialog followed by a delayed
 * reload in onResume, while address changes come back through onActivityResult and a save dialog
 * whose callback plays an overlay.
 */
package com.selrobex.riderapp.dynamic.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.analytics.AnalyticsSuperPropertiesEvent;
import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.base.MainApplication;
import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.base.NetworkView;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSaveActivity;
import com.selrobex.riderapp.dynamic.addresssearch.SaveAddressDialogFragment;
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway;
import com.selrobex.riderapp.dynamic.commute.FavoriteLocation;
import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.util.OverlayAnimator;
import com.selrobex.riderapp.fragments.BaseMvpFragment;
import com.selrobex.riderapp.location.AddressLookup;
import com.selrobex.riderapp.location.LocationProvider;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.models.serialized.ChariotLocation;
import com.selrobex.riderapp.models.serialized.User;
import com.selrobex.riderapp.networking.PromoInterface;
import com.selrobex.riderapp.util.AppUtils;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ScreenTracker;
import com.selrobex.riderapp.util.ViewUtils;
import com.selrobex.riderapp.util.image.PhotoTransformation;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ProfileFragment extends BaseMvpFragment<ProfileFragment, NetworkPresenter<ProfileFragment>> implements NetworkView, SaveAddressDialogFragment.Contract
{
    /**
     * Set when the phone confirmation dialog is opened; while it is true, onStart skips its
     * immediate user fetch, and the next onResume shows a refresh dialog, clears the flag and
     * reloads the user five seconds later.
     */
    boolean refreshPending = false;
    /**
     * Cached edits for the name and email fields. When null or blank, nothing is cached, so
     * bindUser fills them from the user, and the changed checks treat null as no edit.
     */
    private String fullName;
    private String email;

    AuthGateway phoneVerifier;
    UserRepository userRepository;
    ModelManager modelManager;
    LocationProvider locationProvider;
    LocationsRepository locationRepository;
    AddressLookup geocodingProvider;
    AnalyticsTracker eventLogger;

    private SwitchCompat wheelchairSwitch;
    /**
     * Sentinel for wheelchairState, which is otherwise 0 for not required or 1 for required; while
     * it is NONE, no wheelchair change is ever reported.
     */
    private static final int NONE = -1;
    private int wheelchairState = NONE;
    private MenuItem saveMenuItem;
    /**
     * Null until the first onStart, which replaces it each time; the phone click handlers pass the
     * current instance on, and onStop clears it.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * The last refresh dialog shown by onResume, kept so onDestroyView can dismiss it if the view
     * goes first.
     */
    private ProgressDialog refreshDialog;

    @Override public String getTitle()
    {
        return ResourceUtils.getString(R.string.profile);
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Restoring unsaved edits matters because bindUser only fills blank or NONE values from
        // the user, so restored edits survive recreation and still count as changes.
        if (savedInstanceState != null)
        {
            fullName = savedInstanceState.getString("NAME");
            email = savedInstanceState.getString("EMAIL");
            wheelchairState = savedInstanceState.getInt("WHEELCHAIR", NONE);
        }
        // Fills the package-visible dependency fields; onStart reads locationRepository and
        // userRepository, so this must happen before the fragment starts.
        ComponentAccessorsKt.getAppComponent(getActivity()).inject(this);
    }

    @Override public void onSaveInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            savedInstanceState.putString("NAME", fullName);
            savedInstanceState.putString("EMAIL", email);
            savedInstanceState.putInt("WHEELCHAIR", wheelchairState);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Add and edit phone share one flow, and so do home and work, apart from their title and
        // request code.
        rootView.findViewById(R.id.add_phone).setOnClickListener(this::onAddPhoneClick);
        rootView.findViewById(R.id.edit_phone).setOnClickListener(this::onEditPhoneClick);
        rootView.findViewById(R.id.edit_pf_home).setOnClickListener(this::onEditHomeClick);
        rootView.findViewById(R.id.edit_pf_work).setOnClickListener(this::onEditWorkClick);
        rootView.findViewById(R.id.btn_logout).setOnClickListener(this::onLogoutClick);

        ((EditText)rootView.findViewById(R.id.edit_full_name)).addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s)
            {
                // Comparing with the cache keeps bindUser's own setText from revealing save. After
                // bindUser caches "Ann Lee" and writes it, the watcher sees equal text and does
                // nothing; typing "Ann Le" differs, so it shows save and caches "Ann Le".
                if (! AppUtils.safeEquals(s.toString(), fullName))
                {
                    showSaveButton();
                    fullName = s.toString();
                }
            }
        });

        ((EditText)rootView.findViewById(R.id.edit_email)).addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s)
            {
                // The same check for the email field; the cache always holds the latest typed
                // text, which saveChanges compares against the user.
                if (!AppUtils.safeEquals(s.toString(), email))
                {
                    showSaveButton();
                    email = s.toString();
                }
            }
        });

        wheelchairSwitch = (SwitchCompat)rootView.findViewById(R.id.wheelchair_switch);
        // bindUser's setChecked also reaches this listener, which is why onWheelchairToggled
        // compares with the loaded user before showing save.
        wheelchairSwitch.setOnCheckedChangeListener(this::onWheelchairToggled);

        Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setTitle(getTitle());
        toolbar.setOnMenuItemClickListener(this::onSaveMenuClick);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // showSaveButton, hideSaveButton and bindUser all use this item, so none of them may run
        // before onCreateView.
        saveMenuItem = toolbar.getMenu().findItem(R.id.action_save);

        return rootView;
    }

    @SuppressWarnings("unused") private void onAddPhoneClick(View view)
    {
        // Setting the flag makes the return to this screen skip onStart's fetch and go through
        // onResume's delayed reload instead of fetching at once.
        new PromoInterface(getActivity(), locationProvider, geocodingProvider, userRepository, compositeDisposable).presentPhoneConfirmationDialog(phoneVerifier);
        refreshPending = true;
    }

    @SuppressWarnings("unused") private void onEditPhoneClick(View view)
    {
        new PromoInterface(getActivity(), locationProvider, geocodingProvider, userRepository, compositeDisposable).presentPhoneConfirmationDialog(phoneVerifier);
        refreshPending = true;
    }

    @SuppressWarnings("unused") private void onEditHomeClick(View view)
    {
        // Request code 1337 marks home and 1338 marks work; onActivityResult accepts only these
        // two, and onAddressResult turns 1337 into the home flag.
        startActivityForResult(AddressSaveActivity.createIntent(getActivity(), getString(R.string.address_save_home_title), getString(R.string.address_save_hint), 0, 0), 1337);
    }

    @SuppressWarnings("unused") private void onEditWorkClick(View view)
    {
        startActivityForResult(AddressSaveActivity.createIntent(getActivity(), getString(R.string.address_save_work_title), getString(R.string.address_save_hint), 0, 0), 1338);
    }

    @SuppressWarnings("unused") private void onLogoutClick(View view)
    {
        ((ProfileActivity)getActivity()).showLogoutConfirmation();
    }

    @SuppressWarnings("unused") private void onWheelchairToggled(CompoundButton buttonView, boolean isWheelchairRequired)
    {
        setWheelchairLabel(isWheelchairRequired);
        // The state is stored before the check so that wheelchairChanged compares the switch's new
        // value with the loaded user.
        wheelchairState = isWheelchairRequired ? 1 : 0;

        // Only show the save button if we have a loaded User whose value is now being changed
        // Otherwise the switch was just toggled by binding the loaded User
        if (wheelchairChanged(userRepository.getCurrentUser()))
        {
            showSaveButton();
        }
    }

    @SuppressWarnings("unused") private boolean onSaveMenuClick(MenuItem menuItem)
    {
        saveChanges();
        // Returning true reports the menu click as handled.
        return true;
    }

    @SuppressWarnings("unused") private void onNavigationClick(View view)
    {
        final Activity activity = getActivity();

        // getActivity returns null once the fragment is detached, so the click then does nothing.
        if (activity != null)
        {
            activity.finish();
        }
    }

    @Override public void onStart()
    {
        super.onStart();

        compositeDisposable = new CompositeDisposable();

        // Each favorite location is mapped to display text before reaching the view; an error is
        // only logged, leaving the row's last text in place.
        addDisposables(
        locationRepository
        .getHomeLocation()
        .map(ProfileFragment::homeLocationText)
        .subscribe(this::showHomeLocation, ProfileFragment::logHomeLocationError),
        locationRepository
        .getWorkLocation()
        .map(ProfileFragment::workLocationText)
        .subscribe(this::showWorkLocation, ProfileFragment::logWorkLocationError));

        // With a refresh pending, onResume's delayed dismiss performs the load, so loading here as
        // well would fetch twice.
        if (!refreshPending)
        {
            loadUser();
        }
    }

    private static String homeLocationText(FavoriteLocation favoriteLocation) throws Exception
    {
        final ChariotLocation chariotLocation = favoriteLocation.getLocation();
        // A favorite with no location maps to an empty string, which clears the row; otherwise the
        // formatted address is shown without its country suffix.
        return chariotLocation != null ? AppUtils.stripCountrySuffix(chariotLocation.getFormatted()) : "";
    }

    private void showHomeLocation(String homeLocationText) throws Exception
    {
        ViewUtils.setText(getView(), R.id.value_pf_home, homeLocationText);
    }

    private static void logHomeLocationError(Throwable it) throws Exception
    {
        timber.log.Timber.e(it, "Error observing home location");
    }

    private static String workLocationText(FavoriteLocation favoriteLocation) throws Exception
    {
        final ChariotLocation chariotLocation = favoriteLocation.getLocation();
        // The same mapping as homeLocationText, used for the work row.
        return chariotLocation != null ? AppUtils.stripCountrySuffix(chariotLocation.getFormatted()) : "";
    }

    private void showWorkLocation(String workLocationText) throws Exception
    {
        ViewUtils.setText(getView(), R.id.value_pf_work, workLocationText);
    }

    private static void logWorkLocationError(Throwable it) throws Exception
    {
        timber.log.Timber.e(it, "Error observing work location");
    }

    @Override public void onResume()
    {
        super.onResume();
        ScreenTracker.trackScreen(getActivity(), "Profile Screen");

        if (refreshPending)
        {
            // The dialog is kept both in a local, for the delayed callback, and in refreshDialog,
            // for onDestroyView.
            final ProgressDialog progressDialog = refreshDialog = ProgressDialog.show(
            getActivity(),
            getActivity().getString(R.string.profile),
            getActivity().getString(R.string.refreshing),
            true);

            (new Handler()).postDelayed(() -> dismissRefreshDialog(progressDialog), 5000);
            // Cleared right after scheduling, so a later resume without a new phone edit shows no
            // dialog and onStart loads the user directly.
            refreshPending = false;
        }
    }

    private void dismissRefreshDialog(ProgressDialog dialog)
    {
        // The handler fires 5000 ms later regardless of lifecycle; if the fragment is no longer
        // added by then, the dialog is left alone and no load starts.
        if (isAdded())
        {
            dialog.dismiss();
            loadUser();
        }
    }

    @Override public void onDestroyView()
    {
        // A dialog still showing when the view is torn down is dismissed here rather than by the
        // delayed callback.
        if (refreshDialog != null) refreshDialog.dismiss();
        super.onDestroyView();
    }

    @Override public void onStop()
    {
        compositeDisposable.clear();
        super.onStop();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // A cancelled pick, missing data or any other request code is ignored.
        if( resultCode == Activity.RESULT_OK && data != null && (requestCode == 1337 || requestCode == 1338) )
        {
            onAddressResult(requestCode, data);
        }
    }

    private void loadUser()
    {
        // The fetch response itself is ignored: once the fetch succeeds, the repository's current
        // user is bound, and a failure is only logged.
        addDisposables(
            userRepository
            .fetchMe()
            .subscribe(response -> bindUser(userRepository.getCurrentUser()), ProfileFragment::logUserError));
    }

    private static void logUserError(Throwable it) throws Exception
    {
        timber.log.Timber.e(it, "Could not get current user");
    }

    private void onAddressResult(final int requestCode, final Intent data)
    {
        // Code 1337 gives true, meaning home, and 1338 gives false; the picked location is rebuilt
        // from the "ExtraLocation" bundle extra.
        SaveAddressDialogFragment.newInstance(
            requestCode == 1337,
            ChariotLocation.fromBundle(data.getBundleExtra("ExtraLocation")))
        .show(
            getChildFragmentManager(),
            "save");
    }

    @Override public void onAddressSaved()
    {
        View rootView = getView();
        final Activity activity = getActivity();

        // The save callback can arrive after the activity is destroyed or the view is gone; in
        // that case no overlay is shown.
        if ((activity != null) && !activity.isDestroyed() && (rootView != null))
        {
            final OverlayAnimator overlayAnimator = new OverlayAnimator(
                rootView.findViewById(R.id.save_to_profile_overlay_top),
                R.animator.overlay_in,
                R.animator.overlay_out);

            // The overlay hides itself after the duration held in an integer resource.
            overlayAnimator.show(getResources().getInteger(R.integer.save_to_profile_overlay_auto_dismiss_duration_ms));
        }
    }

    private void setWheelchairLabel(boolean required)
    {
        if (required)
        {
            wheelchairSwitch.setText(R.string.required_for_all_rides);
        }
        else
        {
            wheelchairSwitch.setText(R.string.not_required);
        }
    }

    private void saveChanges()
    {
        final View view = getView();
        // Without a view, nothing is sent and the save item keeps its state.
        if (view == null) return;

        // With no loaded user, no request is sent, but focus still moves and the save item is
        // still hidden below.
        User user = userRepository.getCurrentUser();
        if (user != null)
        {
            // Each changed field gets its own request and disposable, so one failing does not stop
            // the others, and each failure shows the save item again.
            if (fullNameChanged(user))
            {
                addDisposables(updateFullName(fullName));
            }

            if (emailChanged(user))
            {
                addDisposables(updateEmail(email));
            }

            if (wheelchairChanged(user))
            {
                final HashMap<String, Object> properties = new HashMap<>();
                // The analytics property is "Yes" when wheelchairState is 1 and "No" otherwise;
                // the event is flushed right after tracking, before the update request starts.
                properties.put(AnalyticsTracker.EventProperty.WAV_USER_ID.getValue(), wheelchairState == 1 ? "Yes" : "No");
                eventLogger.track(new AnalyticsSuperPropertiesEvent(AnalyticsTracker.EventName.UPDATED_WAV_STATUS, properties));
                eventLogger.flush();
                addDisposables(updateWheelchair(wheelchairState == 1));
            }
        }

        // Moves focus to the photo frame, away from the text fields.
        ViewUtils.requestFocusById(view, R.id.profile_photo_frame);

        // Hidden as soon as the requests start; a failure callback shows it again, while success
        // leaves it hidden.
        hideSaveButton();
    }

    private boolean wheelchairChanged(User user)
    {
        // Example: NONE gives false; state 1 with a user who has no wheelchair request gives true;
        // state 1 with a user who already requested one gives false.
        return user != null && wheelchairState != NONE && (user.isWheelChairRequested() != (wheelchairState == 1));
    }

    private boolean fullNameChanged(User user)
    {
        // A null cache means the field was never set, so it is not a change; otherwise the user's
        // full name is compared with the cached text.
        return fullName != null && !AppUtils.safeEquals(user.getFullName(), fullName);
    }

    private boolean emailChanged(User user)
    {
        return email != null && !AppUtils.safeEquals(user.getEmail(), email);
    }

    private boolean hasChanges(User user)
    {
        // A null user gives false; bindUser is the only caller and uses the result to set the save
        // item's visibility.
        return (user != null) && (emailChanged(user) || fullNameChanged(user) || wheelchairChanged(user));
    }

    private void bindUser(User user)
    {
        final View view = getView();
        if (view == null) return;
        if (user == null) return;

        // Shows save right away when restored edits differ from the freshly loaded user, and hides
        // it otherwise.
        saveMenuItem.setVisible(hasChanges(user));

        // If user has a facebook, download their facebook profile photo
        if (! AppUtils.isBlank(user.getFacebookId()))
        {
            ImageView profilePhotoImageView = (ImageView)view.findViewById(R.id.profile_photo);
            // The picture address is built from the Facebook id, loaded with Picasso and passed
            // through PhotoTransformation before display.
            String profileUrl = String.format("https://graph.facebook.com/%s/picture?type=square", user.getFacebookId());

            Picasso
            .with(profilePhotoImageView.getContext())
            .load(profileUrl)
            .transform(new PhotoTransformation())
            .into(profilePhotoImageView);
        }

        // If we don't have a email cached locally, force it to the value from User
        // After that point we let EditText manage it's own state
        if (AppUtils.isBlank(email)) { email = user.getEmail(); }
        // The cached value already equals what is written, so the email watcher sees no change and
        // save stays as set above.
        ViewUtils.setText(view, R.id.edit_email, email);


        // If we don't have a full name cached locally, force it to the value from User
        // After that point we let EditText manage it's own state
        if (AppUtils.isBlank(fullName)) { fullName = user.getFirstName() + " " + user.getLastName(); }
        // With first name "Ann" and last name "Lee", the cache becomes "Ann Lee", which is written
        // back without revealing save.
        ViewUtils.setText(view, R.id.edit_full_name, fullName);


        // Capture the user's wheelchair setting if we don't already have one locally
        // After that point we let wheelchairSwitch manage it's own state
        final boolean userWheelChairRequested = user.isWheelChairRequested();
        if (wheelchairState == NONE)
        {
            wheelchairState = userWheelChairRequested ? 1 : 0;
        }
        // setChecked may fire onWheelchairToggled, which stores the same state and shows save only
        // if it differs from this user.
        wheelchairSwitch.setChecked(wheelchairState == 1);
        setWheelchairLabel(wheelchairState == 1);

        // Show either 'Add' or 'Edit' phone button based on if we have one in User
        TextView phoneInfo = (TextView)view.findViewById(R.id.text_phone);
        TextView addPhoneButton = (TextView)view.findViewById(R.id.add_phone);
        TextView editPhoneButton = (TextView)view.findViewById(R.id.edit_phone);
        // A blank phone clears the text and offers Add; otherwise the number is shown and Edit
        // replaces Add.
        if (AppUtils.isBlank(user.getFormatedPhone()))
        {
            phoneInfo.setText("");
            addPhoneButton.setVisibility(View.VISIBLE);
            editPhoneButton.setVisibility(View.GONE);
        }
        else
        {
            phoneInfo.setText(user.getFormatedPhone());
            addPhoneButton.setVisibility(View.GONE);
            editPhoneButton.setVisibility(View.VISIBLE);
        }
    }

    private Disposable updateEmail(String newEmail)
    {
        // Returns the subscription so saveChanges can hand it to addDisposables; success shows a
        // toast, and failure shows a toast plus the save item.
        return
        userRepository
        .changeEmail(newEmail)
        .subscribe(this::onEmailUpdated, this::onEmailUpdateFailed);
    }

    @SuppressWarnings("unused") private void onEmailUpdated() throws Exception
    {
        Toast.makeText(MainApplication.getInstance(), getActivity().getString(R.string.email_updated), Toast.LENGTH_LONG).show();
    }

    @SuppressWarnings("unused") private void onEmailUpdateFailed(Throwable it) throws Exception
    {
        Toast.makeText(MainApplication.getInstance(), getActivity().getString(R.string.update_failed), Toast.LENGTH_LONG).show();
        // Showing save again lets the user retry, since email still holds the edited text.
        showSaveButton();
    }

    private Disposable updateFullName(String newFullName)
    {
        return
        userRepository
        .changeFullName(newFullName)
        .subscribe(this::onFullNameUpdated, this::onFullNameUpdateFailed);
    }

    private void onFullNameUpdated() throws Exception
    {
        // Name and wheelchair updates use the generic saved message, unlike email, which has its
        // own message.
        Toast.makeText(MainApplication.getInstance(), getActivity().getString(R.string.update_saved), Toast.LENGTH_LONG).show();
    }

    private void onFullNameUpdateFailed(Throwable it) throws Exception
    {
        Toast.makeText(MainApplication.getInstance(), getActivity().getString(R.string.update_failed), Toast.LENGTH_LONG).show();
        // The same retry path as for email; fullName still holds the edit.
        showSaveButton();
    }

    private Disposable updateWheelchair(boolean isWheelchairRequired)
    {
        // saveChanges has already tracked and flushed the analytics event before this request is
        // subscribed.
        return
        userRepository
        .setWheelchairRequested(isWheelchairRequired)
        .subscribe(this::onWheelchairUpdated, this::onWheelchairUpdateFailed);
    }

    private void onWheelchairUpdated() throws Exception
    {
        Toast.makeText(MainApplication.getInstance(), getActivity().getString(R.string.update_saved), Toast.LENGTH_LONG).show();
    }

    private void onWheelchairUpdateFailed(Throwable it) throws Exception
    {
        Toast.makeText(MainApplication.getInstance(), getActivity().getString(R.string.update_failed), Toast.LENGTH_LONG).show();
        // wheelchairState keeps the edited value, so pressing save again sends the same request.
        showSaveButton();
    }

    private void showSaveButton()
    {
        // Called by the text watchers, the wheelchair listener and the failure callbacks, and
        // relies on saveMenuItem having been set in onCreateView.
        saveMenuItem.setVisible(true);
    }

    private void hideSaveButton()
    {
        // saveChanges is the only caller; bindUser can also hide the item through its own
        // setVisible call.
        saveMenuItem.setVisible(false);
    }
}
