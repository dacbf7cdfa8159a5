/*
 * Referral screen: shows the user's referral code and link, lets the user copy either to the
 * clipboard, and shares the link by Facebook, Twitter, email or SMS from a sliding panel. The user
 * is read from UserRepository in two ways. onStart subscribes to observeUser so the code and link
 * views refill on each emission, and each share button reads getUser once at click time, doing
 * nothing while it is null. All the shared links are built from the same base URL plus the
 * referral code.
 */
package com.selrobex.riderapp.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.base.NetworkPresenter;
import com.selrobex.riderapp.base.NetworkView;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.dialogs.MessageDialogFragment;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.models.ModelManager;
import com.selrobex.riderapp.models.serialized.User;
import com.selrobex.riderapp.util.AppUtils;
import com.selrobex.riderapp.util.FormatUtils;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.ScreenTracker;
import com.selrobex.riderapp.util.ViewUtils;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class FreeRidesFragment extends BaseMvpFragment<NetworkView, NetworkPresenter<NetworkView>> {

  /**
   * Set by the app component's inject call in onCreate, so it is usable from onCreateView on.
   */
  ModelManager modelManager;

  UserRepository userRepository;

  /**
   * Attached as the image of the tweet.
   */
  private final Uri promoShareImageUri =
      Uri.parse("https://s3.amazonaws.com/example-assets/promoSocialShareImage.jpg");

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ComponentAccessorsKt.getAppComponent(getActivity()).inject(this);
  }

  @Override
  public String getTitle() {
    return ResourceUtils.getString(R.string.free_rides);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_free_rides, container, false);

    final TextView titleTextView = (TextView) view.findViewById(R.id.referral_title);
    final TextView subtitleTextView = (TextView) view.findViewById(R.id.referral_subtitle);

    // The same formatted amount is put into both the title and the subtitle strings.
    final String price = FormatUtils.formatPrice(100.0, modelManager.getCurrentCity(), false);

    final String formattedTitle =
        ResourceUtils.getString(R.string.send_free_ride_get_money, price);
    final String formattedSubtitle =
        ResourceUtils.getString(R.string.free_week_for_referral, price);

    titleTextView.setText(formattedTitle);
    subtitleTextView.setText(formattedSubtitle);

    // Shared by the code view and the link view, so it copies whatever text the tapped view holds.
    // Before the user has loaded, that text is blank and the tap does nothing.
    View.OnClickListener clickToCopy = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final ClipboardManager clipboard =
            (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        final CharSequence text = ((TextView) v).getText();
        if (AppUtils.isBlank(text)) {
          return;
        }
        ClipData clip = ClipData.newPlainText("Rider Share", text);
        if (clipboard == null) {
          timber.log.Timber.e("clickToCopy: ClipData.newPlainText failed");
        } else {
          clipboard.setPrimaryClip(clip);
        }
        if (text.toString().startsWith("http")) {
          MessageDialogFragment.showAlert(getActivity(), "Share Link Copied", "Your referral link has been copied to the phone's clipboard");
        } else {
          MessageDialogFragment.showAlert(getActivity(), "Share Code Copied", "Your referral code has been copied to the phone's clipboard");
        }
      }
    };

    view.findViewById(R.id.copy_promo_code).setOnClickListener(clickToCopy);
    view.findViewById(R.id.copy_promo_link).setOnClickListener(clickToCopy);

    view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The click can arrive after the view is torn down, so the panel is looked up from the
        // current root view, not the inflated one.
        final View rootView = getView();
        if (rootView == null) {
          return;
        }
        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_panel);
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
      }
    });
    SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_panel);
    // Tapping the faded area outside the expanded panel collapses it again.
    slidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final View rootView = getView();
        if (rootView == null) {
          return;
        }
        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_panel);
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      }
    });
    view.findViewById(R.id.share_fb).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        User user = userRepository.getUser();
        if (user == null) {
          return;
        }
        String referralCode = user.getReferralCode();
        // Facebook gets only the referral link. The share text is used for Twitter and SMS.
        ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentUrl(buildReferralUri(referralCode)).build();
        new ShareDialog(getActivity()).show(shareContent, ShareDialog.Mode.AUTOMATIC);
      }
    });

    view.findViewById(R.id.share_twitter).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        User user = userRepository.getUser();
        if (user == null) {
          return;
        }
        String referralCode = user.getReferralCode();
        try {
          // Tweet text, link and image are all filled in. The link is built by hand rather than
          // through buildReferralUri because the builder takes a URL.
          new TweetComposer.Builder(getActivity()).text(buildShareText(referralCode)).url(new URL("https://share.example/r/" + referralCode)).image(promoShareImageUri).show();
        } catch (MalformedURLException e) {
        }
      }
    });

    view.findViewById(R.id.share_mail).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        User user = userRepository.getUser();
        if (user == null) {
          return;
        }
        final String body = ResourceUtils.getString(R.string.free_rides_email_body_format, user.getReferralCode());
        // ACTION_SENDTO with a bare mailto: data Uri limits the chooser to apps that send email.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, ResourceUtils.getString(R.string.free_rides_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(intent, ResourceUtils.getString(R.string.free_rides_chooser_title)));
      }
    });
    view.findViewById(R.id.share_sms).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        User user = userRepository.getUser();
        if (user == null) {
          return;
        }
        final String referralCode = user.getReferralCode();
        final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        smsIntent.setData(Uri.parse("sms:"));
        // sms_body and exit_on_sent are extras read by messaging apps, not Intent constants.
        smsIntent.putExtra("sms_body", buildShareText(referralCode));
        smsIntent.putExtra("exit_on_sent", true);
        try {
          getActivity().startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
          String title = ResourceUtils.getString(R.string.messaging_not_found);
          String alertMessage = ResourceUtils.getString(R.string.unable_to_open_sms_app);
          MessageDialogFragment.showAlert(getActivity(), title, alertMessage);
        }
      }
    });
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Subscribed on each start. BaseMvpFragment.onStop clears the container, so this subscription
    // lives from start to stop only, and each emission refreshes the code and link views.
    addDisposables(
        userRepository.observeUser().subscribe(
            user -> showReferralUser(user),
            e -> logError(e)
        )
    );
  }

  private void showReferralUser(User user) throws Exception {
    populateReferralViews(user);
  }

  private static void logError(Throwable e) throws Exception {
    timber.log.Timber.d(e);
  }

  @Override
  public void onResume() {
    super.onResume();
    ScreenTracker.trackScreen(getActivity(), "Free Rides Screen");
  }



  /**
   * Called from the user stream, possibly after the view is gone, so a null root view ends the
   * update.
   */
  private void populateReferralViews(User user) {
    final View view = getView();
    if (view == null) return;

    ViewUtils.setText(view, R.id.copy_promo_code, user.getReferralCode());
    ViewUtils.setText(view, R.id.copy_promo_link, "https://share.example/r/" + user.getReferralCode());
  }

  private Uri buildReferralUri(String referralCode) {
    return Uri.parse("https://share.example/r/" + referralCode);
  }

  private String buildShareText(final String referralCode) {
    return ResourceUtils.getString(R.string.free_rides_share_text_format, referralCode);
  }
}
