package cn.pelrodor.ai.spaces;

import static cn.pelrodor.ai.account.AccountSupport.callNative;
import static cn.pelrodor.ai.account.AccountSupport.decor;
import static cn.pelrodor.ai.account.AccountSupport.find;
import static cn.pelrodor.ai.account.AccountSupport.findContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import app.binding2.BaseSpacesManageFragmentBinding;
import app.binding2.SpacesSaveToListFragmentBinding;
import app.registry.ServiceRegistry;
import app.ui.base.BaseActivity;
import cn.pelrodor.ai.account.AccountSupport;
import cn.pelrodor.ai.chat.api.attachment.FileAttachment;
import cn.pelrodor.ai.chat.api.attachment.FileInfo;
import cn.pelrodor.ai.common.doc.DocType;
import cn.pelrodor.ai.network.NetworkManager;
import cn.pelrodor.ai.spaces.impl.SpacesRepository;
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesCreateActivity;
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesManageFragment;
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListActivity;
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListFragment;
import cn.pelrodor.ai.testing.TestApp;
import cn.pelrodor.ai.web.impl.ui.DocPreviewActivity;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import ui.webselection.DocumentHost;
import web.bridge.WebNavigator;

/** Spaces (save into a space, create a space, pick space files) and the document helpers. */
@RunWith(RobolectricTestRunner.class)
public class SpacesDocTest {
  static {
    TestApp.server();
  }

  @Before
  public void signedOut() {
    cn.pelrodor.ai.account.AccountSupport.signOut();
  }

  private static final String K = "/api/chat/knowledge/";

  /** The user's spaces with their files, as the server has them. */
  private static String spacesOnServer() throws Exception {
    JsonObject body = new JsonObject();
    body.add("conditionMap", new JsonObject());
    return NetworkManager.INSTANCE.getHttpRequest()
        .post(K + "pageQueryCollectionsWithContents", Collections.emptyMap(), body, Collections.emptyMap())
        .execute().body();
  }

  private static Activity openPage(String path) {
    WebNavigator nav = ServiceRegistry.firstOf(WebNavigator.class);
    nav.openWebPage(RuntimeEnvironment.getApplication(), nav.getBaseUrl() + path, "", false, null, true, false, null);
    return TestApp.startNext();
  }

  private static <T extends Fragment> T fragmentIn(FragmentActivity a, Class<T> type) {
    TestApp.waitUntil(() -> TestApp.fragment(a, type) != null);
    return TestApp.fragment(a, type);
  }

  // P5.05
  @Test
  public void spaceFilePickerListsTheSpaces() {
    TestApp.login("13800000505");
    SpacesRepository.INSTANCE.createCollection("课程资料", "");
    Activity host = openPage("/answers");
    ServiceRegistry.firstOf(chat.attachment.AttachmentActions.class)
        .showLogin(((FragmentActivity) host).getSupportFragmentManager(), 5, files -> kotlin.Unit.INSTANCE);
    AccountSupport.idle();
    DialogFragment dialog = (DialogFragment)
        ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("SpacesSelectorListDialogFragment");
    assertNotNull(dialog);
    TestApp.waitUntil(() -> dialog.getView() != null && findContaining(dialog.getView(), "课程资料") != null);
  }

  // P5.15
  @Test
  public void documentOpensInTheViewer() {
    String url = TestApp.SERVER.baseUrl() + "/files/f1/guide.pdf";
    ServiceRegistry.firstOf(DocumentHost.class).openDocument(
        RuntimeEnvironment.getApplication(), url, DocType.PDF, "guide", "d1", "[]", null, "");
    Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(DocPreviewActivity.class.getName(), shown.getComponent().getClassName());
    Bundle args = shown.getBundleExtra("key_arguments");
    assertEquals("guide.pdf", args.getString("title"));
    assertTrue(args.getString("url"), args.getString("url").startsWith("file:///android_asset/pdf/viewer"));
    assertTrue(args.getString("url"),
        args.getString("url").endsWith("?file=" + java.net.URLEncoder.encode(url, StandardCharsets.UTF_8)));
    assertEquals(url, args.getString("docUrl"));
  }

  // P5.16
  @Test
  public void pageOpensDocumentOptionsAndCopiesTheLink() {
    Activity page = openPage("/answers");
    WebView webView = find(decor(page), WebView.class);
    String doc = TestApp.SERVER.baseUrl() + "/files/f2/report.md";
    String reply = callNative(webView, "showShareDialog", "{\"type\":1,\"url\":\"" + doc + "\"}", "s16");
    assertTrue(reply, reply.contains("\"success\":true"));
    DialogFragment dialog = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("DocDialog");
    assertNotNull("document options shown", dialog);
    dialog.requireView().findViewById(cn.pelrodor.ai.common.util.R.id.ll_copy).performClick();
    ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(doc, clip.getPrimaryClip().getItemAt(0).getText().toString());
  }

  // P5.19
  @Test
  public void documentTitleBarOpensTheOptions() {
    Activity page = openPage("/answers");
    String url = TestApp.SERVER.baseUrl() + "/files/f3/guide.pdf";
    View bar = ServiceRegistry.firstOf(DocumentHost.class).createDocumentView(
        page, "d3", "guide.pdf", "", url, null, "[]", "");
    assertEquals("guide.pdf", ((android.widget.TextView) bar.findViewById(cn.pelrodor.ai.common.util.R.id.tv_title)).getText().toString());
    bar.findViewById(cn.pelrodor.ai.common.util.R.id.iv_option).performClick(); // "more"
    AccountSupport.idle();
    DialogFragment dialog = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("DocDialog");
    assertNotNull("document options shown", dialog);
    assertEquals(View.VISIBLE, dialog.requireView().findViewById(cn.pelrodor.ai.common.util.R.id.ll_download).getVisibility());
    assertEquals(View.GONE, dialog.requireView().findViewById(cn.pelrodor.ai.common.util.R.id.ll_copy).getVisibility());
  }
}
