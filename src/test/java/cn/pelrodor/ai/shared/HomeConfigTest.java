package cn.pelrodor.ai.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.home.config.HomeConfigStore;
import app.home.mode.ModeManager;
import app.registry.ServiceRegistry;
import cn.pelrodor.ai.common.util.UiConfig;
import cn.pelrodor.ai.config.api.model.Mode;
import cn.pelrodor.ai.testing.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P1.16, P1.18: the bundled home config and the chat mode the home screen works in. */
@RunWith(RobolectricTestRunner.class)
public class HomeConfigTest {
  static {
    TestApp.server();
  }

  // P1.16
  @Test
  public void bundledConfigGivesModesAndQuestions() {
    HomeConfigStore store = ServiceRegistry.firstOf(HomeConfigStore.class);
    boolean deepseek = false;
    for (Mode m : store.getModes()) deepseek |= "DEEPSEEK_CHATBOT".equals(m.getAppCode());
    assertTrue(deepseek);
    assertEquals(30, store.getHomeRecommend().size());
  }

  // P1.18
  @Test
  public void modeChoiceIsKeptAndSubModesFound() {
    String saved = UiConfig.INSTANCE.getUiStore().decodeString("modeCode", null);
    try {
      UiConfig.INSTANCE.getUiStore().removeValueForKey("modeCode");
      assertEquals("DEEPSEEK_CHATBOT", ModeManager.INSTANCE.findMode().getAppCode());

      ModeManager.INSTANCE.setModeCodeChoice("COMPLEX_CHATBOT");
      Mode sub = ModeManager.INSTANCE.findMode();
      assertEquals("COMPLEX_CHATBOT", sub.getAppCode());
      assertEquals("NET_DEEPSEEK", sub.getOuterAppCode());
      assertEquals("COMPLEX_CHATBOT", ModeManager.INSTANCE.getModeCode());
    } finally {
      if (saved == null) UiConfig.INSTANCE.getUiStore().removeValueForKey("modeCode");
      else UiConfig.INSTANCE.getUiStore().encode("modeCode", saved);
    }
  }
}
