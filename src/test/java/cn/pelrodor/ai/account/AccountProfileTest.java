package cn.pelrodor.ai.account;

import static cn.pelrodor.ai.account.AccountSupport.api;
import static cn.pelrodor.ai.account.AccountSupport.decor;
import static cn.pelrodor.ai.account.AccountSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import accountstate.AccountStateRegistry;
import app.databinding.AccountProfileBinding;
import app.databinding.FragmentSettingBinding;
import app.databinding.ProfileSettingBinding;
import app.databinding.UserProfileBinding;
import app.databinding.UserProfileFragmentBinding;
import app.registry.ServiceRegistry;
import appconfig.AccountInfoService;
import cn.pelrodor.ai.account.AccountSupport.MineHost;
import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.account.AccountRepo;
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterActivity;
import cn.pelrodor.ai.account.impl.profile.ui.AboutActivity;
import cn.pelrodor.ai.account.impl.profile.ui.AboutFragment;
import cn.pelrodor.ai.account.impl.profile.ui.CreationBenefitsActivity;
import cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationActivity;
import cn.pelrodor.ai.account.impl.profile.ui.SettingActivity;
import cn.pelrodor.ai.account.impl.profile.ui.SettingFragment;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingActivity;
import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingFragment;
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment;
import cn.pelrodor.ai.network.NetworkManager;
import cn.pelrodor.ai.testing.TestApp;
import cn.pelrodor.ai.web.impl.ui.WebActivity;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Mine page and what it opens: membership, benefits, settings, notifications, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
  static {
    TestApp.server();
  }

  @Before
  public void signedOut() {
    cn.pelrodor.ai.account.AccountSupport.signOut();
  }

  private static String str(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  private static UserProfileFragment mine(ActivityController<MineHost> c) {
    return TestApp.fragment(c.get(), UserProfileFragment.class);
  }

  // P4.16 P4.28
  @Test
  public void minePageShowsMembershipFromServer() {
    String uid = TestApp.login("13800000416");
    ActivityController<MineHost> c = Robolectric.buildActivity(MineHost.class).setup();
    UserProfileFragmentBinding b = (UserProfileFragmentBinding) mine(c).getBinding();
    TestApp.waitUntil(() -> AccountRepo.INSTANCE.getUserProfile() != null);
    TestApp.waitUntil(() -> b.nameText.getText().length() > 0);
    // a signed-in non-member: free tier, no expiry, not a member for the gates
    assertFalse(api().isMemberUser());
    assertEquals(str(R.string.member_tier_free), b.nameText.getText().toString());
    assertEquals(View.GONE, b.followText.getVisibility());
    // bought membership: the page shows it when the user comes back
    TestApp.SERVER.makeMember(uid);
    c.pause().resume();
    TestApp.waitUntil(() -> api().isMemberUser());
    TestApp.waitUntil(() -> str(R.string.member_tier_professional).contentEquals(b.nameText.getText()));
    assertEquals(View.VISIBLE, b.followText.getVisibility());
    assertTrue(b.followText.getText().toString().endsWith("到期"));
  }

  // P4.26
  @Test
  public void benefitsPageShowsQuotaOfTheTier() {
    String uid = TestApp.login("13800000426");
    TestApp.SERVER.makeMember(uid);
    ActivityController<MineHost> c = Robolectric.buildActivity(MineHost.class).setup();
    UserProfileFragmentBinding b = (UserProfileFragmentBinding) mine(c).getBinding();
    TestApp.waitUntil(() -> api().isMemberUser());
    b.nicknameText.performClick(); // the member card: AccountApi.init
    Activity page = TestApp.startNext();
    assertTrue(String.valueOf(page), page instanceof CreationBenefitsActivity);
    assertEquals(str(R.string.member_tier_professional),
        ((TextView) page.findViewById(R.id.tvMemberTierName)).getText().toString());
    RecyclerView list = page.findViewById(R.id.rvQuotaList);
    TestApp.waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
    TextView usage = list.getChildAt(0).findViewById(R.id.tvQuotaUsage);
    assertTrue(usage.getText().toString(), usage.getText().toString().contains("0/50"));
  }

  // P4.17 P4.18
  @Test
  public void settingsShowTheUserAndOpenTheAccountPage() {
    TestApp.login("13800000417");
    ActivityController<MineHost> c = Robolectric.buildActivity(MineHost.class).setup();
    UserProfileFragmentBinding b = (UserProfileFragmentBinding) mine(c).getBinding();
    b.tagsLayout.performClick(); // settings (signed in: no login page)
    Activity settings = TestApp.startNext();
    assertTrue(String.valueOf(settings), settings instanceof SettingActivity);
    SettingFragment f = TestApp.fragment((SettingActivity) settings, SettingFragment.class);
    FragmentSettingBinding sb = (FragmentSettingBinding) f.getBinding();
    TestApp.waitUntil(() -> "用户0417".contentEquals(sb.tvUserName.getText()));
    ((app.databinding.SettingFragmentBinding) sb).loginItem.performClick(); // account page
    Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    assertTrue(web.getExtras().toString(), web.getBundleExtra("key_arguments").getString("url").endsWith("/accountSettings"));
  }

  // P4.22
  @Test
  public void notificationSwitchReachesTheServer() throws Exception {
    TestApp.login("13800000422");
    ActivityController<MessageNotificationActivity> c =
        Robolectric.buildActivity(MessageNotificationActivity.class).setup();
    View row = ((app.databinding.SettingsBinding) TestApp.fragment(c.get(),
        cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment.class).getBinding()).emailRow;
    row.performClick(); // on
    row.performClick(); // off again: the debounced update sends the last state
    c.pause();
    TestApp.waitUntil(() -> userInfo().contains("Notify\":0"));
  }

  // P4.23
  @Test
  public void themeChoiceIsKept() {
    TestApp.login("13800000423");
    ActivityController<ThemeSettingActivity> c = Robolectric.buildActivity(ThemeSettingActivity.class).setup();
    ThemeSettingFragment f = TestApp.fragment(c.get(), ThemeSettingFragment.class);
    ProfileSettingBinding b = (ProfileSettingBinding) f.getBinding();
    b.accountRow.performClick(); // dark
    c.destroy();
    SettingActivity settings =
        Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class))
            .setup().get();
    FragmentSettingBinding sb = (FragmentSettingBinding) TestApp.fragment(settings, SettingFragment.class).getBinding();
    assertEquals(str(cn.pelrodor.ai.common.util.R.string.dark_mode), sb.tvThemeMode.getText().toString());
  }

  /** Someone comments on the user's published report; the notification centre opens on comments. */
  private static Activity commentCenter(String otherPhone, String phone, String text) {
    String other = TestApp.login(otherPhone);
    String uid = TestApp.login(phone);
    String session = TestApp.SERVER.addChatSession(uid, "写一份报告", "MANUS_CHATBOT", "html");
    String doc = TestApp.SERVER.publishReport(uid, session);
    TestApp.SERVER.addComment(other, doc, text);
    api().launchAuthPage(RuntimeEnvironment.getApplication(), "COMMENT");
    Activity center = TestApp.startNext();
    assertTrue(String.valueOf(center), center instanceof NotificationCenterActivity);
    TestApp.waitUntil(() -> AccountSupport.findContaining(decor(center), text) != null);
    return center;
  }

  private static String userInfo() {
    try {
      return NetworkManager.INSTANCE.getHttpRequest()
          .get("/api/login/userInfo", Collections.emptyMap()).execute().body();
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }
}
