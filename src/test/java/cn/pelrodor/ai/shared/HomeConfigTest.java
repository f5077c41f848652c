/*
 * Checks the home config against the values the test server holds: the config that arrives at
 * start and is passed on by showPanel, the chat modes and recommended questions kept in
 * HomeConfigStore, the update offer from the Settings version row, and how ModeManager keeps a
 * mode choice. Expected values are read from TestApp.SERVER's own settings, so the tests follow
 * whatever the server is set up with. updateOffered and serverUpdateDescription are package
 * helpers that SettingsBridgeTest reuses to check the same update dialog. The mode test saves the
 * stored mode code and restores it in finally, because the UI store outlives a single test.
 */
package cn.pelrodor.ai.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.databinding.SettingFragmentBinding;
import app.home.config.HomeConfigStore;
import app.home.mode.ModeManager;
import app.registry.ServiceRegistry;
import app.ui.widget.PopupDialog;
import cn.pelrodor.ai.account.impl.profile.ui.SettingActivity;
import cn.pelrodor.ai.account.impl.profile.ui.SettingFragment;
import cn.pelrodor.ai.common.util.R;
import cn.pelrodor.ai.common.util.UiConfig;
import cn.pelrodor.ai.config.api.model.Config;
import cn.pelrodor.ai.config.api.model.HotItem;
import cn.pelrodor.ai.config.api.model.Mode;
import cn.pelrodor.ai.testing.TestApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home config the server sends, the chat mode the home screen works in, the version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeConfigTest {
  static {
    // A static initializer runs once per class, so the server is up before the app's start-up
    // requests in the first test.
    TestApp.server();
  }

  // the config and the questions the server holds arrive at start; showPanel hands the config on
  @Test
  public void serverConfigArrivesAtStartAndShowPanelHandsItOn() {
    // The store is looked up through ServiceRegistry, so the test reads the same instance the app
    // fills at start.
    HomeConfigStore store = ServiceRegistry.firstOf(HomeConfigStore.class);
    FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    AtomicReference<Config> shown = new AtomicReference<>();
    // The callback only records the Config it receives; returning Unit.INSTANCE satisfies the
    // Kotlin function type.
    store.showPanel(owner, c -> { shown.set(c); return Unit.INSTANCE; }, true);
    TestApp.waitUntil(() -> shown.get() != null);
    String latest = JsonParser.parseString(TestApp.SERVER.setting("config.versionCheck")).getAsJsonObject()
        .get("latestVersion").getAsString();
    assertEquals(latest, shown.get().getVersionCheck().getLatestVersion());
    // Beyond passing it to the callback, the store must also keep the received config as its
    // current one.
    assertEquals(latest, store.getCurrentConfig().getVersionCheck().getLatestVersion());
    boolean deepseek = false;
    // |= across the loop makes deepseek true if any mode has that code, whatever its position in
    // the list.
    for (Mode m : store.getModes()) deepseek |= "DEEPSEEK_CHATBOT".equals(m.getAppCode());
    assertTrue(deepseek);
    List<String> questions = new ArrayList<>();
    // The expected questions are collected in the server's order, so the later list comparison
    // also checks ordering.
    for (JsonElement q : JsonParser.parseString(TestApp.SERVER.setting("recommend")).getAsJsonArray()) {
      questions.add(q.getAsJsonObject().get("question").getAsString());
    }
    // The recommendations can arrive later than the config, so this polls until the store's texts
    // equal the server's list in the same order.
    TestApp.waitUntil(() -> questions.equals(texts(store.getHomeRecommend())));
  }

  /**
   * Maps the items to their display texts, keeping their order, so they can be compared with a
   * list of strings.
   */
  private static List<String> texts(List<HotItem> items) {
    List<String> texts = new ArrayList<>();
    for (HotItem item : items) texts.add(item.getText());
    return texts;
  }

  /** The version-check dialog shown last (it offers the server's newer version); returns its message. */
  static String updateOffered() {
    // Waits for the latest dialog to be a showing PopupDialog, since another dialog may be the
    // latest one before the update offer appears.
    TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog && ShadowDialog.getLatestDialog().isShowing());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
    return ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
  }

  /**
   * Returns the updateDescription field of the server's versionCheck setting, which is the message
   * the update dialog is expected to show.
   */
  static String serverUpdateDescription() {
    return JsonParser.parseString(TestApp.SERVER.setting("config.versionCheck")).getAsJsonObject()
        .get("updateDescription").getAsString();
  }

  // the version row of Settings checks the server's version entry and offers the newer version
  @Test
  public void settingsVersionRowOffersTheNewerVersion() {
    Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
    ((SettingFragmentBinding) TestApp.fragment(settings, SettingFragment.class).getBinding()).versionItem.performClick();
    // The row click ends in the update dialog, whose message must equal the server's description.
    assertEquals(serverUpdateDescription(), updateOffered());
  }

  @Test
  public void modeChoiceIsKeptAndSubModesFound() {
    // The current mode code is saved so that finally can restore it, because the UI store persists
    // across tests.
    String saved = UiConfig.INSTANCE.getUiStore().decodeString("modeCode", null);
    try {
      // With no stored code, findMode must fall back to the default mode code asserted next.
      UiConfig.INSTANCE.getUiStore().removeValueForKey("modeCode");
      assertEquals("DEEPSEEK_CHATBOT", ModeManager.INSTANCE.findMode().getAppCode());

      // Choosing a sub-mode code makes findMode return a mode that carries both the sub code and
      // its outer code, and getModeCode reports the sub code.
      ModeManager.INSTANCE.setModeCodeChoice("COMPLEX_CHATBOT");
      Mode sub = ModeManager.INSTANCE.findMode();
      assertEquals("COMPLEX_CHATBOT", sub.getAppCode());
      assertEquals("NET_DEEPSEEK", sub.getOuterAppCode());
      assertEquals("COMPLEX_CHATBOT", ModeManager.INSTANCE.getModeCode());
    } finally {
      // A code that was absent before is removed again, and a saved one is written back, so later
      // tests see the store as it was.
      if (saved == null) UiConfig.INSTANCE.getUiStore().removeValueForKey("modeCode");
      else UiConfig.INSTANCE.getUiStore().encode("modeCode", saved);
    }
  }
}
