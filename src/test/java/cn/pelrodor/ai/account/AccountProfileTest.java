/*
 * Robolectric tests of the Mine page (UserProfileFragment hosted by AccountSupport.MineHost) and
 * of the screens it leads to: benefits, settings, theme, notification settings, edit profile,
 * about and the notification centre. Each test signs in a fresh phone number with TestApp.login.
 * It opens a screen either through AccountSupport.open or by a click followed by
 * AccountSupport.startNext. It then checks both what the screen shows and what TestApp.SERVER
 * holds, reading server state through userInfo(). assertShown checks that a view was laid out with
 * a non-zero size and a label with text. messageLink and commentCenter build the
 * notification-centre setups that several tests share.
 */
package cn.pelrodor.ai.account;

import static cn.pelrodor.ai.account.AccountSupport.api;
import static cn.pelrodor.ai.testing.TestApp.decor;
import static cn.pelrodor.ai.account.AccountSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import accountstate.AccountStateRegistry;
import app.databinding.AccountProfileBinding;
import app.databinding.FragmentSettingBinding;
import app.databinding.NotificationCenterBinding;
import app.databinding.ProfileSettingBinding;
import app.databinding.UserProfileBinding;
import app.databinding.UserProfileFragmentBinding;
import app.registry.ServiceRegistry;
import appconfig.AccountInfoService;
import cn.pelrodor.ai.account.AccountSupport.MineHost;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.account.AccountRepo;
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterActivity;
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterFragment;
import cn.pelrodor.ai.account.impl.profile.ui.AboutActivity;
import cn.pelrodor.ai.account.impl.profile.ui.AboutFragment;
import cn.pelrodor.ai.account.impl.profile.ui.CreationBenefitsActivity;
import cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationActivity;
import cn.pelrodor.ai.account.impl.profile.ui.SettingActivity;
import cn.pelrodor.ai.account.impl.profile.ui.SettingFragment;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingActivity;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingFragment;
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment;
import cn.pelrodor.ai.common.ui.view.SmoothSwitch;
import cn.pelrodor.ai.common.util.ThemeUtils;
import cn.pelrodor.ai.network.NetworkManager;
import cn.pelrodor.ai.scan.impl.ui.TempActivity;
import cn.pelrodor.ai.testing.TestApp;
import cn.pelrodor.ai.web.impl.ui.WebActivity;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Mine page and what it opens: membership, benefits, settings, notifications, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
  @Before
  public void signedOut() {
    cn.pelrodor.ai.account.AccountSupport.signOut();
  }

  @After
  public void closeActivities() {
    AccountSupport.closeAll();
  }

  /**
   * Expected texts come from the app's own resources, so the tests follow the strings rather than
   * copies of them.
   */
  private static String str(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  /** The row is laid out with room, and its label (its first TextView) shows text. */
  private static void assertShown(View row) {
    // A layout pass comes first, because heights and widths stay zero until one has run.
    AccountSupport.frame();
    TextView label = TestApp.find(row, TextView.class);
    assertTrue(String.valueOf(row), row.getHeight() > 0 && label != null && label.getHeight() > 0);
    assertTrue(String.valueOf(label), label.getWidth() > 0 && label.getText().length() > 0);
  }

  /**
   * The Mine fragment inside the host that the controller built.
   */
  private static UserProfileFragment mine(ActivityController<MineHost> c) {
    return TestApp.fragment(c.get(), UserProfileFragment.class);
  }

  @Test
  public void minePageShowsMembershipFromServer() {
    String uid = TestApp.login("13800000416");
    ActivityController<MineHost> c = AccountSupport.open(MineHost.class, null);
    UserProfileFragmentBinding b = (UserProfileFragmentBinding) mine(c).getBinding();
    // The profile load is asynchronous: the test waits for the repository to hold it and then for
    // the header text to be filled.
    TestApp.waitUntil(() -> AccountRepo.INSTANCE.getUserProfile() != null);
    TestApp.waitUntil(() -> b.nameText.getText().length() > 0);
    // a signed-in non-member: free tier, no expiry, not a member for the gates
    assertFalse(api().isMemberUser());
    // For a signed-in user without membership, nameText shows the free tier name.
    assertEquals(str(R.string.member_tier_free), b.nameText.getText().toString());
    assertShown(b.nameText);
    assertShown(b.actionText); // the nickname in the header
    assertShown(b.settingsLayout);
    // followText, which a member's page shows, stays gone for a non-member.
    assertEquals(View.GONE, b.followText.getVisibility());
    // bought membership: the page shows it when the user comes back
    TestApp.SERVER.makeMember(uid);
    // Pausing and resuming stands for the user coming back, and it makes the page load the profile
    // again; both waits below cover that reload.
    c.pause().resume();
    TestApp.waitUntil(() -> api().isMemberUser());
    TestApp.waitUntil(() -> str(R.string.member_tier_professional).contentEquals(b.nameText.getText()));
    // After the upgrade, followText shows with its expected ending.
    assertEquals(View.VISIBLE, b.followText.getVisibility());
    assertTrue(b.followText.getText().toString().endsWith("到期"));
  }

  @Test
  public void benefitsPageShowsQuotaOfTheTier() {
    String uid = TestApp.login("13800000426");
    // Membership is granted before the page opens, so the first profile load already sees a
    // member.
    TestApp.SERVER.makeMember(uid);
    ActivityController<MineHost> c = AccountSupport.open(MineHost.class, null);
    UserProfileFragmentBinding b = (UserProfileFragmentBinding) mine(c).getBinding();
    TestApp.waitUntil(() -> api().isMemberUser());
    b.nicknameText.performClick(); // the member card: AccountApi.init
    Activity page = AccountSupport.startNext();
    assertTrue(String.valueOf(page), page instanceof CreationBenefitsActivity);
    assertEquals(str(R.string.member_tier_professional),
        ((TextView) page.findViewById(R.id.tvMemberTierName)).getText().toString());
    RecyclerView list = page.findViewById(R.id.rvQuotaList);
    // The quota list fills asynchronously; the test waits for adapter items and for laid-out rows
    // before it reads the first one.
    TestApp.waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
    TextView usage = list.getChildAt(0).findViewById(R.id.tvQuotaUsage);
    // A member who has just been made has used none of the quota, so the first row shows 0 of 50.
    assertTrue(usage.getText().toString(), usage.getText().toString().contains("0/50"));
  }

  @Test
  public void settingsShowTheUserAndOpenTheAccountPage() {
    TestApp.login("13800000417");
    ActivityController<MineHost> c = AccountSupport.open(MineHost.class, null);
    UserProfileFragmentBinding b = (UserProfileFragmentBinding) mine(c).getBinding();
    b.tagsLayout.performClick(); // settings (signed in: no login page)
    Activity settings = AccountSupport.startNext();
    assertTrue(String.valueOf(settings), settings instanceof SettingActivity);
    SettingFragment f = TestApp.fragment((SettingActivity) settings, SettingFragment.class);
    FragmentSettingBinding sb = (FragmentSettingBinding) f.getBinding();
    // The expected name carries the last four digits of the phone passed to TestApp.login.
    TestApp.waitUntil(() -> "用户0417".contentEquals(sb.tvUserName.getText()));
    // The same binding object is cast to SettingFragmentBinding to reach the individual rows.
    app.databinding.SettingFragmentBinding rows = (app.databinding.SettingFragmentBinding) sb;
    for (View row : new View[] {rows.refreshButton, rows.loginItem, rows.themeItem, rows.messageItem, rows.aboutItem, sb.logoutButton}) {
      assertShown(row);
    }
    ((app.databinding.SettingFragmentBinding) sb).loginItem.performClick(); // account page
    // The account row starts WebActivity, and the page URL travels in the key_arguments bundle.
    Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    assertTrue(web.getExtras().toString(), web.getBundleExtra("key_arguments").getString("url").endsWith("/accountSettings"));
  }

  // logout from settings with the confirmation
  @Test
  public void logoutAfterConfirmation() {
    TestApp.login("13800000418");
    Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
    SettingActivity settings = AccountSupport.open(SettingActivity.class, open).get();
    SettingFragment f = TestApp.fragment(settings, SettingFragment.class);
    ((FragmentSettingBinding) f.getBinding()).logoutButton.performClick();
    // Idling lets the confirmation dialog fragment be added before the search.
    AccountSupport.idle();
    DialogFragment dialog = null;
    // The confirmation is a DialogFragment among SettingFragment's children; if there were
    // several, the last one found would be used.
    for (Fragment child : f.getChildFragmentManager().getFragments()) {
      if (child instanceof DialogFragment) dialog = (DialogFragment) child;
    }
    assertNotNull("confirmation shown", dialog);
    // The confirm button is found by the common_confirm text, not by an id.
    TextView confirm = findText(dialog.requireView(), str(cn.pelrodor.ai.common.util.R.string.common_confirm));
    assertNotNull("confirm button", confirm);
    confirm.performClick();
    AccountSupport.idle();
    // The session is expected to be cleared once the confirmation's work has run.
    assertFalse(AccountStateRegistry.isLoggedIn());
  }

  @Test
  public void notificationSwitchReachesTheServer() throws Exception {
    TestApp.login("13800000422");
    ActivityController<MessageNotificationActivity> c =
        AccountSupport.open(MessageNotificationActivity.class, null);
    app.databinding.SettingsBinding b = (app.databinding.SettingsBinding) TestApp.fragment(c.get(),
        cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment.class).getBinding();
    // The switch being checked shows that the server's settings have been applied to the screen.
    TestApp.waitUntil(() -> b.shortNotificationSwitch.isChecked()); // the server's settings (all on) arrived
    View row = b.emailRow;
    row.performClick(); // off
    row.performClick(); // on
    row.performClick(); // off again: the debounced update sends the last state
    // Pausing the screen is part of the test; afterwards userInfo is polled until a notify flag
    // reads 0.
    c.pause();
    TestApp.waitUntil(() -> userInfo().contains("Notify\":0"));
  }

  // each switch opens on the state the server holds for it
  @Test
  public void notificationSwitchesOpenOnTheServersSettings() throws Exception {
    TestApp.login("13800000421");
    // The server is given email off and messages on before the screen opens, so the screen has to
    // read these instead of a default.
    com.google.gson.JsonObject held = new com.google.gson.JsonObject();
    held.addProperty("emailNotify", 0);
    held.addProperty("messageNotify", 1);
    NetworkManager.INSTANCE.getHttpRequest()
        .post("/api/community/userSettings", Collections.emptyMap(), held, Collections.emptyMap()).execute();
    ActivityController<MessageNotificationActivity> c =
        AccountSupport.open(MessageNotificationActivity.class, null);
    app.databinding.SettingsBinding b = (app.databinding.SettingsBinding) TestApp.fragment(c.get(),
        cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment.class).getBinding();
    TestApp.waitUntil(() -> b.shortNotificationSwitch.isChecked());
    // The email switch follows the 0 stored for emailNotify.
    assertFalse(b.emailSwitch.isChecked());
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void editProfileSavesTheNicknameAndTheUploadedAvatar() throws Exception {
    TestApp.login("13800000420");
    // The contract builds the intent from a profile that has a nickname and an empty avatar URL.
    Intent open = new cn.pelrodor.ai.account.impl.profile.ui.EditProfileContract()
        .createIntent(RuntimeEnvironment.getApplication(), new cn.pelrodor.ai.account.api.bean.UserProfileBean("用户0420", "", null, null, false, null, "", "", "", 0, 0, 0));
    Activity page = AccountSupport.open(cn.pelrodor.ai.account.impl.profile.ui.EditProfileActivity.class, open).get();
    cn.pelrodor.ai.account.impl.profile.ui.EditProfileFragment f =
        TestApp.fragment((androidx.fragment.app.FragmentActivity) page, cn.pelrodor.ai.account.impl.profile.ui.EditProfileFragment.class);
    ((app.databinding.EditProfileFragmentBinding) f.getBinding()).nicknameEditText.setText("小明");
    // an avatar picked from the gallery: uploaded as PNG, then saved with the nickname
    java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
      android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
          .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    // Launching the picker records a started-for-result intent, which is then answered with the
    // file's Uri.
    f.getAvatarPickerLauncher().launch("image/*");
    Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
    shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
    // The test waits until the server's user info holds both the new nickname and an http avatar
    // URL from the upload.
    TestApp.waitUntil(() -> userInfo().contains("\"nickname\":\"小明\"") && userInfo().contains("\"avatar\":\"http"));
  }

  // only the nickname changes: the saved profile keeps the avatar it had
  @Test
  public void editProfileNicknameKeepsTheAvatar() {
    TestApp.login("13800000437");
    // The existing avatar is a URL on the test server; the saved profile must still carry it.
    String avatar = TestApp.SERVER.baseUrl() + "/files/me.png";
    Intent open = new cn.pelrodor.ai.account.impl.profile.ui.EditProfileContract()
        .createIntent(RuntimeEnvironment.getApplication(), new cn.pelrodor.ai.account.api.bean.UserProfileBean("用户0437", avatar, null, null, false, null, "", "", "", 0, 0, 0));
    Activity page = AccountSupport.open(cn.pelrodor.ai.account.impl.profile.ui.EditProfileActivity.class, open).get();
    cn.pelrodor.ai.account.impl.profile.ui.EditProfileFragment f =
        TestApp.fragment((androidx.fragment.app.FragmentActivity) page, cn.pelrodor.ai.account.impl.profile.ui.EditProfileFragment.class);
    android.widget.EditText name = ((app.databinding.EditProfileFragmentBinding) f.getBinding()).nicknameEditText;
    name.requestFocus();
    name.setText("小红");
    name.clearFocus(); // leaving the field saves the name
    // The result is parsed with the same contract a caller of the edit screen would use.
    TestApp.waitUntil(() -> shadowOf(page).getResultIntent() != null);
    cn.pelrodor.ai.account.api.bean.UserProfileBean saved = new cn.pelrodor.ai.account.impl.profile.ui.EditProfileContract()
        .parseResult(shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    assertEquals("小红", saved.getNickname());
    assertEquals(avatar, saved.getAvatarUrl());
  }

  @Test
  public void themeChoiceIsKept() {
    TestApp.login("13800000423");
    ActivityController<ThemeSettingActivity> c = AccountSupport.open(ThemeSettingActivity.class, null);
    ThemeSettingFragment f = TestApp.fragment(c.get(), ThemeSettingFragment.class);
    ProfileSettingBinding b = (ProfileSettingBinding) f.getBinding();
    for (View row : new View[] {b.emailRow, b.phoneRow, b.accountRow}) assertShown(row); // follow, light, dark
    b.accountRow.performClick(); // dark
    shadowOf(android.os.Looper.getMainLooper()).idle(); // the screen is recreated in the new mode
    // The theme screen is torn down before settings opens, so settings has to show the choice that
    // was kept.
    c.pause().stop().destroy();
    SettingActivity settings =
        AccountSupport.open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).get();
    FragmentSettingBinding sb = (FragmentSettingBinding) TestApp.fragment(settings, SettingFragment.class).getBinding();
    assertEquals(str(cn.pelrodor.ai.common.util.R.string.dark_mode), sb.tvThemeMode.getText().toString());
  }

  // the chosen mode is applied to the app, not only kept
  @Test
  public void themeDarkChoiceIsApplied() {
    TestApp.login("13800000425");
    // The dark-mode choice and the default night mode are process-wide; they are reset before the
    // test and restored in finally, so later tests don't run in dark mode.
    ThemeUtils.INSTANCE.setDarkModeChoice(0);
    ActivityController<ThemeSettingActivity> c = AccountSupport.open(ThemeSettingActivity.class, null);
    ProfileSettingBinding b = (ProfileSettingBinding) TestApp.fragment(c.get(), ThemeSettingFragment.class).getBinding();
    try {
      b.accountRow.performClick(); // dark
      // The dark choice is applied to AppCompatDelegate at once, on the click itself.
      assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    } finally {
      ThemeUtils.INSTANCE.setDarkModeChoice(0);
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
  }

  @Test
  public void aboutShowsVersionAndOpensPrivacyPolicy() {
    TestApp.login("13800000424");
    ActivityController<MineHost> c = AccountSupport.open(MineHost.class, null);
    UserProfileFragmentBinding b = (UserProfileFragmentBinding) mine(c).getBinding();
    ((UserProfileBinding) b).onClick(9); // the "about" row's click
    Activity about = AccountSupport.startNext();
    assertTrue(String.valueOf(about), about instanceof AboutActivity);
    AboutFragment f = TestApp.fragment((AboutActivity) about, AboutFragment.class);
    AccountProfileBinding ab = (AccountProfileBinding) f.getBinding();
    assertEquals("1.19.0", ab.accountIdText.getText().toString());
    for (View row : new View[] {ab.accountIdText, ab.signatureLayout, ab.profileHeaderLayout, ab.nicknameLayout}) assertShown(row);
    ab.profileHeaderLayout.performClick(); // privacy policy
    Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull(web);
    // The expected URL comes from the registered AccountInfoService; checking that it is not empty
    // keeps the equality below from matching a missing URL.
    String privacy = ServiceRegistry.firstOf(AccountInfoService.class).getPrivacyUrl();
    assertFalse(privacy.isEmpty());
    assertEquals(privacy, web.getBundleExtra("key_arguments").getString("url"));
  }

  /**
   * The link "route?path=message&type=..." (a push tap): the router hands it to TempActivity as
   * key_arguments, which opens the notification centre (AccountApi.launchAuthPage); returns the centre.
   */
  private static Activity messageLink(String type) {
    Bundle link = new Bundle();
    link.putString("tempType", "route");
    link.putString("path", "message");
    link.putString("type", type);
    // The router's bundle goes to TempActivity under key_arguments, and the activity it starts
    // next is returned.
    AccountSupport.open(TempActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), TempActivity.class).putExtra("key_arguments", link));
    return AccountSupport.startNext();
  }

  /** Someone comments on the user's published report; the notification centre opens on comments. */
  private static Activity commentCenter(String otherPhone, String phone, String text) {
    String other = TestApp.login(otherPhone);
    // The second login leaves this user signed in, and the centre opens for this user.
    String uid = TestApp.login(phone);
    // The report is published from a chat session, and the other user comments on the published
    // document.
    String session = TestApp.SERVER.addChatSession(uid, "写一份报告", "MANUS_CHATBOT", "html");
    String doc = TestApp.SERVER.publishReport(uid, session);
    TestApp.SERVER.addComment(other, doc, text);
    Activity center = messageLink("COMMENT");
    assertTrue(String.valueOf(center), center instanceof NotificationCenterActivity);
    // The wait includes a frame, so the rows are laid out and searchable by text.
    TestApp.waitUntil(() -> AccountSupport.frame() && TestApp.findContaining(decor(center), text) != null);
    return center;
  }

  @Test
  public void notificationCenterListsAComment() {
    Activity center = commentCenter("13800000429", "13800000430", "写得很好");
    assertNotNull(TestApp.findContaining(decor(center), "评论了你的内容"));
  }

  // the tab dots show the unread notices the server holds; the tab on show counts as read
  @Test
  public void notificationCentreDotsShowServerUnreadCounts() {
    String other = TestApp.login("13800000434");
    String uid = TestApp.login("13800000435");
    String doc = TestApp.SERVER.publishReport(uid, TestApp.SERVER.addChatSession(uid, "写一份报告", "MANUS_CHATBOT", "html"));
    TestApp.SERVER.addComment(other, doc, "不错");
    Activity center = messageLink("SYSTEM");
    NotificationCenterBinding b = (NotificationCenterBinding) TestApp.fragment(
        (androidx.fragment.app.FragmentActivity) center, NotificationCenterFragment.class).getBinding();
    // Both the review dot and the comment dot show, from the published report and the comment;
    // like and remind have no notices.
    TestApp.waitUntil(() -> b.reviewRedDot.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, b.commentRedDot.getVisibility());
    assertEquals(View.GONE, b.likeRedDot.getVisibility());
    assertEquals(View.GONE, b.remindRedDot.getVisibility());
    for (View tab : new View[] {b.auditTabLayout, b.systemTabLayout, b.commentTabLayout, b.likeTabLayout}) assertShown(tab);
    // Opening the comment tab counts its notices as read, and its dot hides.
    b.commentTabLayout.performClick(); // the comments are read
    assertEquals(View.GONE, b.commentRedDot.getVisibility());
  }

  // each notification row toggles the switch it holds
  @Test
  public void eachNotificationRowTogglesItsOwnSwitch() {
    TestApp.login("13800000436");
    ActivityController<MessageNotificationActivity> c = AccountSupport.open(MessageNotificationActivity.class, null);
    app.databinding.SettingsBinding b = (app.databinding.SettingsBinding) TestApp.fragment(c.get(),
        cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment.class).getBinding();
    java.util.List<View> toggled = new java.util.ArrayList<>();
    for (View row : new View[] {b.likeRow, b.shortRow, b.manusRow, b.cliRow, b.commentRow, b.emailRow, b.systemRow}) {
      SmoothSwitch own = TestApp.find(row, SmoothSwitch.class);
      // Each switch gets its own recording listener, so a click that toggles another row's switch
      // shows up in the list.
      own.setOnCheckedChangeListener(on -> { toggled.add(own); return kotlin.Unit.INSTANCE; });
      row.performClick();
      // Exactly one toggle, on this row's own switch.
      assertEquals(java.util.List.of(own), toggled);
      toggled.clear();
      if (row != b.commentRow) assertShown(row); // the code row shows only with GitHub authorised
    }
  }

  // back from the system settings, the screen shows the notification state set there
  @Test
  public void notificationStateIsReadAgainOnReturnFromTheSystemSettings() {
    TestApp.login("13800000437");
    android.app.NotificationManager nm =
        RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
    // With notifications disabled, the row that leads to the system settings is shown.
    shadowOf(nm).setNotificationsEnabled(false);
    ActivityController<MessageNotificationActivity> c = AccountSupport.open(MessageNotificationActivity.class, null);
    app.databinding.SettingsBinding b = (app.databinding.SettingsBinding) TestApp.fragment(c.get(),
        cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment.class).getBinding();
    assertEquals(View.VISIBLE, b.reviewRow.getVisibility());
    b.reviewRow.performClick(); // to the system settings
    shadowOf(nm).setNotificationsEnabled(true);
    // Resuming after notifications are enabled reads the state again, and the row hides.
    c.pause().resume();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(View.GONE, b.reviewRow.getVisibility());
  }

  // once the notification screen is closed, it no longer hears logins and logouts
  @Test
  public void closedNotificationScreenLeavesNoAccountListener() {
    TestApp.login("13800000438");
    // The count taken before the screen opens is the one the closed screen must return to.
    int before = AccountStateRegistry.INSTANCE.getListeners().size();
    ActivityController<MessageNotificationActivity> c = AccountSupport.open(MessageNotificationActivity.class, null);
    c.pause().stop().destroy();
    assertEquals(before, AccountStateRegistry.INSTANCE.getListeners().size());
  }

  @Test
  public void commentNotificationOpensTheCommentedPage() {
    Activity center = commentCenter("13800000431", "13800000432", "有个问题");
    View row = TestApp.findContaining(decor(center), "有个问题");
    while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
    // The row is the RecyclerView item that holds the comment text, found by walking up from the
    // text view.
    row.performClick();
    Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("a page opened", web);
    String url = web.getBundleExtra("key_arguments").getString("url");
    // The page is the commented community page, with a commentId parameter and the
    // scroll-to-comment flag at the end.
    assertTrue(url, url.contains("/community/") && url.contains("commentId=") && url.endsWith("&scrollToComment"));
  }

  @Test
  public void auditNotificationOpensTheReviewResult() {
    String uid = TestApp.login("13800000433");
    String session = TestApp.SERVER.addChatSession(uid, "写一份旅行报告", "MANUS_CHATBOT", "html");
    TestApp.SERVER.publishReport(uid, session);
    Activity center = messageLink("AUDIT");
    // Publishing the report yields an audit notice, which the test waits for in the audit tab.
    TestApp.waitUntil(() -> AccountSupport.frame() && TestApp.findContaining(decor(center), "内容审核通过") != null);
    View row = TestApp.findContaining(decor(center), "内容审核通过");
    while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
    assertShown(row);
    row.performClick();
    Activity detail = AccountSupport.startNext();
    assertTrue(String.valueOf(detail),
        detail instanceof cn.pelrodor.ai.account.impl.notification.ui.NotificationReviewDetailActivity);
    // The review time is expected to fall in the current year, as the server stamps it when the
    // report is published.
    String year = String.valueOf(java.time.Year.now().getValue());
    TestApp.waitUntil(() -> AccountSupport.frame() && TestApp.findContaining(decor(detail), "审核时间：" + year) != null);
  }

  /**
   * Reads the signed-in user's info with the current session. IOException is turned into an
   * AssertionError so the call can be used inside waitUntil lambdas, which cannot throw checked
   * exceptions.
   */
  private static String userInfo() {
    try {
      return NetworkManager.INSTANCE.getHttpRequest()
          .get("/api/login/userInfo", Collections.emptyMap()).execute().body();
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }
}
