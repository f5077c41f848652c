/*
 * Drives spaces and the document helpers against the test server: saving a shared file into a
 * space, creating and editing spaces, the space file picker and its search, space chat history,
 * scholar lookup, and the document viewer, options dialog, title bar and chat input. Each test
 * signs out before it and closes screens after it through SpacesKit, logs in under its own
 * account, and makes server data directly with SpacesRepository. It then opens screens through the
 * registry's navigators and checks results either in views or in the raw spaces listing from
 * spacesOnServer. Server replies and posted UI work finish later, so steps poll with
 * TestApp.waitUntil, often advancing the main looper in fixed slices so that delayed posts run.
 */
package cn.pelrodor.ai.spaces;

import static cn.pelrodor.ai.testing.TestApp.callNative;
import static cn.pelrodor.ai.testing.TestApp.decor;
import static cn.pelrodor.ai.testing.TestApp.find;
import static cn.pelrodor.ai.testing.TestApp.findContaining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.junit.After;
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
  @Before
  public void signedOut() {
    // Every test starts signed out; each one that needs an account logs in itself, with an account
    // number no other test uses.
    SpacesKit.signOut();
  }

  @After
  public void closeScreens() {
    // Closing all screens after each test keeps activities started by one test from being picked
    // up by SpacesKit.startNext in the next.
    SpacesKit.closeAll();
  }

  /**
   * Path prefix shared by the raw knowledge-API calls made in this class.
   */
  private static final String K = "/api/chat/knowledge/";

  /** The user's spaces with their files, as the server has them. */
  private static String spacesOnServer() throws Exception {
    // An empty conditionMap is the request body; the raw response body listing the spaces and
    // their contents is returned, and tests only search it with contains.
    JsonObject body = new JsonObject();
    body.add("conditionMap", new JsonObject());
    return NetworkManager.INSTANCE.getHttpRequest()
        .post(K + "pageQueryCollectionsWithContents", Collections.emptyMap(), body, Collections.emptyMap())
        .execute().body();
  }

  private static Activity openPage(String path) {
    WebNavigator nav = ServiceRegistry.firstOf(WebNavigator.class);
    // Opens the base URL plus the path through the registered WebNavigator from the application
    // context; SpacesKit.startNext then returns the activity that was started.
    nav.openWebPage(RuntimeEnvironment.getApplication(), nav.getBaseUrl() + path, "", false, null, true, false, null);
    return SpacesKit.startNext();
  }

  /** A text file shared while a page is open (removeAttachment): the save list the program opens for it. */
  private static SpacesSaveToListFragment shareIntoSaveList(String name, String text) throws Exception {
    // The file is written to the cache directory so that a file Uri with the real length can be
    // handed to the attachment call.
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    Uri uri = Uri.fromFile(file);
    // Opening a page first puts a screen on top before the attachment call, matching the state in
    // which a share arrives.
    openPage("/answers"); // a screen on top, as when a share arrives
    ServiceRegistry.firstOf(chat.attachment.AttachmentActions.class)
        .removeAttachment(new FileAttachment(uri, new FileInfo(name, file.length(), "text/plain", uri)));
    Activity page = SpacesKit.startNext();
    // The message is the started activity, so a failure shows what opened instead of the save
    // list.
    assertTrue(String.valueOf(page), page instanceof SpacesSaveToListActivity);
    return fragmentIn((FragmentActivity) page, SpacesSaveToListFragment.class);
  }

  /** The space file picker, opened over the answers page as the chat's attachment panel opens it. */
  private static DialogFragment openSpaceFilePicker() {
    FragmentActivity host = (FragmentActivity) openPage("/answers");
    ServiceRegistry.firstOf(chat.attachment.AttachmentActions.class)
        .showLogin(host.getSupportFragmentManager(), 5, files -> kotlin.Unit.INSTANCE);
    SpacesKit.idle();
    // findFragmentByTag returns null if the picker was not added, and the tests that use this
    // check for that.
    return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("SpacesSelectorListDialogFragment");
  }

  /** A text file uploaded into the space with the app's own upload call; returns its download URL. */
  private static String fileOnServer(String spaceId, String name, String text) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    Uri uri = Uri.fromFile(file);
    // The download URL of the upload result is returned, for use as a document link in later
    // steps.
    return SpacesRepository.INSTANCE.uploadFileToOss(spaceId, new FileInfo(name, file.length(), "text/plain", uri)).getData().getDownloadUrl();
  }

  private static <T extends Fragment> T fragmentIn(FragmentActivity a, Class<T> type) {
    // The fragment may attach after the activity starts, so this waits for it and then looks it up
    // again.
    TestApp.waitUntil(() -> TestApp.fragment(a, type) != null);
    return TestApp.fragment(a, type);
  }

  @Test
  public void sharedFileIsSavedIntoTheChosenSpace() throws Exception {
    TestApp.login("13800000502");
    String spaceId = SpacesRepository.INSTANCE.createCollection("读书笔记", "").getData();
    SpacesSaveToListFragment f = shareIntoSaveList("notes.txt", "第一章 笔记");
    SpacesSaveToListFragmentBinding b = (SpacesSaveToListFragmentBinding) f.getBinding();
    // The list fills after a server reply, so this waits until a view containing the space name
    // appears in the RecyclerView.
    TestApp.waitUntil(() -> findContaining(b.rv, "读书笔记") != null);
    View row = findContaining(b.rv, "读书笔记");
    while (row.getParent() != b.rv) row = (View) row.getParent();
    SpacesKit.click(row); // choose the space
    SpacesKit.click(b.doneView); // save
    // The lambda cannot throw checked exceptions, so a failed request is rethrown as an
    // AssertionError and ends the wait as a failure.
    TestApp.waitUntil(() -> {
      try {
        return spacesOnServer().contains("notes.txt");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    // The file sits under the chosen space, so the listing must also contain that space's id.
    assertTrue(spacesOnServer().contains(spaceId));
    // the save ends with the result dialog (the sync and its polls run on after the upload)
    String done = RuntimeEnvironment.getApplication().getString(cn.pelrodor.ai.common.util.R.string.spaces_save_file_successful_title);
    TestApp.waitUntil(() -> {
      // Each pass moves the main looper on by 100 ms so delayed work can run before the result
      // dialog is searched for among the list's child fragments.
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      for (Fragment d : f.getChildFragmentManager().getFragments())
        if (d.getView() != null && findContaining(d.getView(), done) != null) return true;
      return false;
    });
  }

  // nothing is saved until a space is chosen
  @Test
  public void saveListRefusesToSaveBeforeASpaceIsChosen() throws Exception {
    TestApp.login("13800000504");
    SpacesRepository.INSTANCE.createCollection("草稿", "");
    SpacesSaveToListFragment f = shareIntoSaveList("draft.txt", "d");
    FragmentActivity page = f.requireActivity();
    SpacesSaveToListFragmentBinding b = (SpacesSaveToListFragmentBinding) f.getBinding();
    TestApp.waitUntil(() -> findContaining(b.rv, "草稿") != null);
    // With no row clicked, save must show a toast instead of uploading.
    SpacesKit.click(b.doneView); // save, no space chosen
    // the app's toast (a dialog on the top screen)
    Fragment toast = page.getSupportFragmentManager().findFragmentByTag("CommonToastDialogFragment");
    assertNotNull("toast shown", toast);
    assertEquals(page.getString(cn.pelrodor.ai.common.util.R.string.spaces_save_file_to_folder_select_space),
        toast.requireArguments().getString("toast_content_bundle_key"));
    // Checked right away, since a refused save never starts an upload.
    assertFalse(spacesOnServer().contains("draft.txt"));
  }

  // error path: the save's result arrives after the save list has closed
  @Test
  public void saveResultAfterTheListClosedShowsNothing() throws Exception {
    TestApp.login("13800000509");
    SpacesSaveToListFragment f = shareIntoSaveList("late.txt", "l");
    // The list's screens are closed before the result is delivered, so the callback runs on a
    // fragment that is no longer added.
    SpacesKit.closeAll();
    // the result callback the list hands the save (CallbackHandler 20)
    new cn.pelrodor.ai.account.impl.login.CallbackHandler(f, 20).invoke(true);
    SpacesKit.idle();
    // After idling, the fragment must still be detached, with nothing shown for the late result.
    assertFalse(f.isAdded());
  }

  @Test
  public void newSpaceFromTheSaveList() throws Exception {
    TestApp.login("13800000507");
    SpacesSaveToListFragment list = shareIntoSaveList("a.txt", "a");
    SpacesKit.click(((SpacesSaveToListFragmentBinding) list.getBinding()).createView); // "new space"
    // The new space page must be a SpacesCreateActivity started from the save list.
    Activity create = SpacesKit.startNext();
    assertTrue(String.valueOf(create), create instanceof SpacesCreateActivity);
    SpacesManageFragment f = fragmentIn((FragmentActivity) create, SpacesManageFragment.class);
    BaseSpacesManageFragmentBinding b = (BaseSpacesManageFragmentBinding) f.getBinding();
    b.folderNameEt.setText("旅行计划");
    b.descriptionEt.setText("五月出行");
    SpacesKit.click(b.saveTv);
    // Polls the server listing until the new name appears, since the create call completes later.
    TestApp.waitUntil(() -> {
      try {
        return spacesOnServer().contains("旅行计划");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    // the save list shows the new space
    TestApp.waitUntil(() -> findContaining(((SpacesSaveToListFragmentBinding) list.getBinding()).rv, "旅行计划") != null);
  }

  // editing a space, going back and then cancelling the discard question keeps the page and the edit
  @Test
  public void cancellingTheDiscardQuestionKeepsTheEdit() {
    TestApp.login("13800000510");
    Bundle space = new Bundle();
    space.putString("space_id", SpacesRepository.INSTANCE.createCollection("读书笔记", "").getData());
    space.putString("space_name", "读书笔记");
    // The page is started from the application context, which Android only allows with
    // FLAG_ACTIVITY_NEW_TASK; the space id and name travel in the space_data bundle.
    RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
        cn.pelrodor.ai.spaces.impl.ui.manage.SpacesEditActivity.class).putExtra("space_data", space).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    Activity edit = SpacesKit.startNext();
    SpacesManageFragment f = fragmentIn((FragmentActivity) edit, SpacesManageFragment.class);
    BaseSpacesManageFragmentBinding b = (BaseSpacesManageFragmentBinding) f.getBinding();
    b.folderNameEt.setText("读书笔记二");
    // Going back after changing the name must ask whether to discard the edit rather than close
    // the page.
    SpacesKit.click(b.backIv);
    DialogFragment dialog = null;
    // The discard question is the DialogFragment among the manage fragment's children; if there
    // are several, the last one wins.
    for (Fragment child : f.getChildFragmentManager().getFragments()) {
      if (child instanceof DialogFragment) dialog = (DialogFragment) child;
    }
    assertNotNull("discard question shown", dialog);
    // The cancel button is found by the shared cancel string rather than by an id.
    SpacesKit.click(findContaining(dialog.requireView(),
        RuntimeEnvironment.getApplication().getString(cn.pelrodor.ai.common.util.R.string.common_cancel)));
    // Cancelling must leave the page open and keep the edited name in its field.
    assertFalse(edit.isFinishing());
    assertEquals("读书笔记二", b.folderNameEt.getText().toString());
  }

  @Test
  public void spaceFilePickerListsTheSpaces() {
    TestApp.login("13800000505");
    SpacesRepository.INSTANCE.createCollection("课程资料", "");
    DialogFragment dialog = openSpaceFilePicker();
    assertNotNull(dialog);
    // The space name appears once the picker's list has loaded from the server.
    TestApp.waitUntil(() -> dialog.getView() != null && findContaining(dialog.getView(), "课程资料") != null);
  }

  /** A text file uploaded into the space, as the save list stores one. */
  private static void fileInSpace(String spaceId, String name) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    // The file's content is its own name, so each file's bytes differ.
    Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
    Uri uri = Uri.fromFile(file);
    String contentId = SpacesRepository.INSTANCE.uploadFileToOss(spaceId, new FileInfo(name, file.length(), "text/plain", uri))
        .getData().getContentId();
    // Updating the file's entry with its name and TXT type records it the way the save list stores
    // a file, which the picker's search then relies on.
    SpacesRepository.INSTANCE.updateFileInCollection(spaceId, contentId, null,
        new cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileExtra(name, "TXT", null, null, null, null));
  }

  // typing a word in the picker lists only the files named with it
  @Test
  public void spaceFilePickerSearchKeepsTheMatchingFiles() throws Exception {
    TestApp.login("13800000506");
    String spaceId = SpacesRepository.INSTANCE.createCollection("家庭", "").getData();
    fileInSpace(spaceId, "菜谱.txt");
    fileInSpace(spaceId, "预算.txt");
    DialogFragment dialog = openSpaceFilePicker();
    // Waits until the picker's view holds a search field before typing.
    TestApp.waitUntil(() -> dialog.getView() != null && find(dialog.getView(), EditText.class) != null);
    // the binding attaches its text watcher (and writes the empty keyword) on the next frame
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    find(dialog.getView(), EditText.class).setText("预算");
    TestApp.waitUntil(() -> {
      // Each pass advances the main looper by 16 ms so the filtered list can be redrawn before it
      // is checked.
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
      return findContaining(dialog.getView(), "预算.txt") != null;
    });
    // Only the matching file may remain listed, so the other name must not be found.
    assertEquals(null, findContaining(dialog.getView(), "菜谱.txt"));
  }

  // the web link dialog closed before its keyboard shows (200 ms) leaves the page running
  @Test
  public void webLinkDialogClosedAtOnceDoesNotCrash() {
    FragmentActivity host = (FragmentActivity) openPage("/answers");
    cn.pelrodor.ai.spaces.impl.ui.uploadweb.UploadWebDialog dialog = new cn.pelrodor.ai.spaces.impl.ui.uploadweb.UploadWebDialog();
    dialog.show(host.getSupportFragmentManager(), "SpacesUploadWebUrlDialogFragment");
    // Idling lets the dialog become shown, so the dismiss that follows lands before its 200 ms
    // keyboard delay.
    SpacesKit.idle();
    dialog.dismiss();
    // Advancing 300 ms passes that delay, so any delayed work runs after the dialog is gone.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    assertFalse(host.isDestroyed());
  }

  @Test
  public void spaceChatHistoryListsTheQuestionsAskedInTheSpace() {
    // login returns the user id, which the server needs to add a chat question under this user and
    // space.
    String uid = TestApp.login("13800000511");
    String spaceId = SpacesRepository.INSTANCE.createCollection("旅行", "").getData();
    TestApp.SERVER.addSpaceChat(uid, spaceId, "去哪里看海");
    RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
        cn.pelrodor.ai.spaces.impl.ui.history.SpacesChatHistoryActivity.class)
        .putExtra("space_id_bundle_key", spaceId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    Activity history = SpacesKit.startNext();
    TestApp.waitUntil(() -> {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
      // The question appears after the history list loads, hence the polling with 16 ms looper
      // steps.
      return findContaining(decor(history), "去哪里看海") != null;
    });
  }

  // a row chosen in the history of a space chat page opened without a session asks the page for the row's session
  @Test
  public void chosenHistoryRowOpensItsSessionInTheSpaceChatPage() {
    String uid = TestApp.login("13800000521");
    String spaceId = SpacesRepository.INSTANCE.createCollection("旅行", "").getData();
    TestApp.SERVER.addSpaceChat(uid, spaceId, "去哪里看海");
    // The session id of the first history row is read straight from the repository, so the
    // JavaScript sent later can be matched against it.
    String rowSession = SpacesRepository.INSTANCE.getChatHistoryForSpace(spaceId).getData().get(0).getSessionId();
    RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
        cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerActivity.class)
        .putExtra("space_id_bundle_key", spaceId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    FragmentActivity page = (FragmentActivity) SpacesKit.startNext();
    cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerFragment chat = fragmentIn(page, cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerFragment.class);
    // The chat fragment creates its WebView later; each pass idles SpacesKit until getWebView
    // returns one.
    TestApp.waitUntil(() -> {
      SpacesKit.idle();
      return chat.getWebView() != null;
    });
    // Sends onJSReady from the page through the bridge, as a loaded page does, before the history
    // is opened.
    callNative(chat.getWebView(), "onJSReady", "{}", "ready"); // the page is loaded
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Gives the active network a Wi-Fi transport in the shadow connectivity manager before the
    // history is opened.
    NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    SpacesKit.click(page.findViewById(cn.pelrodor.ai.spaces.impl.R.id.iv_history));
    Activity history = SpacesKit.startNext();
    TestApp.waitUntil(() -> {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
      return findContaining(decor(history), "去哪里看海") != null;
    });
    // Clicks the parent of the question's text view, which is the row.
    SpacesKit.click((View) findContaining(decor(history), "去哪里看海").getParent()); // the question's row
    String js = shadowOf(chat.getWebView()).getLastEvaluatedJavascript();
    // Choosing the row must make the chat page evaluate JavaScript that mentions history and
    // carries that row's session id.
    assertTrue(js, js != null && js.contains("history") && js.contains(rowSession));
  }

  // a paper in a space is opened from the URL the scholar lookup gives
  @Test
  public void paperFileIsFoundByItsContentId() throws Exception {
    TestApp.login("13800000514");
    String spaceId = SpacesRepository.INSTANCE.createCollection("论文", "").getData();
    JsonObject search = new JsonObject();
    search.addProperty("notebookId", spaceId);
    search.addProperty("query", "钙钛矿");
    search.addProperty("type", "academic");
    // Starts an academic search scoped to the space; its results are then read through
    // NotebookRepository.
    NetworkManager.INSTANCE.getHttpRequest()
        .post(K + "startSearch", Collections.emptyMap(), search, Collections.emptyMap()).execute();
    cn.pelrodor.ai.notebook.impl.data.model.SearchResultBean result = null;
    // Polls up to 5 times and stops as soon as the status is completed.
    for (int poll = 0; poll < 5 && (result == null || !"completed".equals(result.getStatus())); poll++) {
      result = cn.pelrodor.ai.notebook.impl.data.NotebookRepository.INSTANCE.getSearchResult(spaceId, null).getData();
    }
    cn.pelrodor.ai.notebook.impl.data.model.SearchItemBean paper = result.getResults().get(0);
    // Looking the paper up by its doc id must give the same URL the search result gives.
    assertEquals(paper.getUrl(), SpacesRepository.INSTANCE.getFileInfoFromScholar(paper.getDocId()).getData().getUrl());
  }

  @Test
  public void documentOpensInTheViewer() {
    String url = TestApp.SERVER.baseUrl() + "/files/f1/guide.pdf";
    ServiceRegistry.firstOf(DocumentHost.class).openDocument(
        RuntimeEnvironment.getApplication(), url, DocType.PDF, "guide", "d1", "[]", null, "");
    // Opening a PDF must start DocPreviewActivity with its arguments in the key_arguments bundle.
    Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(DocPreviewActivity.class.getName(), shown.getComponent().getClassName());
    Bundle args = shown.getBundleExtra("key_arguments");
    // The title comes out as guide.pdf, although the call passes guide.
    assertEquals("guide.pdf", args.getString("title"));
    assertTrue(args.getString("url"), args.getString("url").startsWith("file:///android_asset/pdf/viewer"));
    // The viewer URL ends in ?file= followed by the document URL encoded as UTF-8 form data, so
    // every slash becomes %2F and the colon of http: becomes %3A.
    assertTrue(args.getString("url"),
        args.getString("url").endsWith("?file=" + java.net.URLEncoder.encode(url, StandardCharsets.UTF_8)));
    assertEquals(url, args.getString("docUrl"));
  }

  @Test
  public void pageOpensDocumentOptionsAndCopiesTheLink() {
    Activity page = openPage("/answers");
    WebView webView = find(decor(page), WebView.class);
    String doc = TestApp.SERVER.baseUrl() + "/files/f2/report.md";
    // The page asks for the share options over the bridge with type 1; the JSON reply must report
    // success.
    String reply = callNative(webView, "showShareDialog", "{\"type\":1,\"url\":\"" + doc + "\"}", "s16");
    assertTrue(reply, reply.contains("\"success\":true"));
    DialogFragment dialog = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("DocDialog");
    assertNotNull("document options shown", dialog);
    // Copy must put exactly the document's URL on the clipboard.
    dialog.requireView().findViewById(cn.pelrodor.ai.common.util.R.id.ll_copy).performClick();
    ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(doc, clip.getPrimaryClip().getItemAt(0).getText().toString());
  }

  // save a markdown document into a space from the document options (after the legal notice)
  @Test
  public void savingAMarkdownDocumentOpensTheSaveList() throws Exception {
    TestApp.login("13800000516");
    String doc = fileOnServer(SpacesRepository.INSTANCE.createCollection("文稿", "").getData(), "notes.md", "# 笔记");
    Activity page = openPage("/answers");
    callNative(find(decor(page), WebView.class), "showShareDialog", "{\"type\":1,\"url\":\"" + doc + "\",\"enableSave\":true}", "s16");
    DialogFragment dialog = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("DocDialog");
    // Save is shown because enableSave is true; clicking it first opens a legal notice as a child
    // dialog, which must be confirmed with its yes button.
    SpacesKit.click(dialog.requireView().findViewById(cn.pelrodor.ai.common.util.R.id.ll_save));
    TestApp.clickInDialog((DialogFragment) dialog.getChildFragmentManager().findFragmentByTag("DocLegalDialog"),
        cn.pelrodor.ai.common.util.R.id.tv_yes);
    // the document is fetched after the options close, then offered to the save list
    TestApp.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    assertEquals(SpacesSaveToListActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void askingAboutADocumentGoesToThePageAndKeepsTheSession() throws Exception {
    TestApp.login("13800000518");
    String spaceId = SpacesRepository.INSTANCE.createCollection("论文", "").getData();
    Activity page = openPage("/answers?nativeInput=true");
    WebView webView = find(decor(page), WebView.class);
    ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    MutableLiveData<String> query = new MutableLiveData<>();
    // The attachment's extraInfo names the space by id and name, which ties the chat to that
    // space.
    String attachments = "[{\"extraInfo\":{\"collectionCode\":\"" + spaceId + "\",\"collectionName\":\"论文\"}}]";
    // createChatView builds the input that sends a query to the page when the LiveData changes.
    View input = ServiceRegistry.firstOf(DocumentHost.class).createChatView(page, query, null, null, null, null,
        (FragmentActivity) page, webView, attachments, "", false, "");
    assertNotNull(input);
    // the document screen shows the input under the page
    ((android.view.ViewGroup) page.findViewById(android.R.id.content)).addView(input);
    // Setting the LiveData sends the question; the page must receive a getInfoToAnswers call for
    // KNOWLEDGE_CHATAGENT.
    query.setValue("这篇论文讲了什么");
    SpacesKit.idle();
    String js = shadowOf(webView).getLastEvaluatedJavascript();
    assertTrue(js, js != null && js.contains("getInfoToAnswers") && js.contains("KNOWLEDGE_CHATAGENT"));
    // the page answers with the session of the chat: it is kept with the space
    callNative(webView, "getInfoToAnswersCB", "{\"sessionId\":\"sess-518\"}", "s18");
    // Polls the server until the session id from the page's answer shows up in the spaces listing.
    TestApp.waitUntil(() -> {
      try {
        return spacesOnServer().contains("sess-518");
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
  }

  @Test
  public void documentTitleBarOpensTheOptions() {
    Activity page = openPage("/answers");
    String url = TestApp.SERVER.baseUrl() + "/files/f3/guide.pdf";
    // Builds the title bar for a PDF and checks that it shows the document's name.
    View bar = ServiceRegistry.firstOf(DocumentHost.class).createDocumentView(
        page, "d3", "guide.pdf", "", url, null, "[]", "");
    assertEquals("guide.pdf", ((android.widget.TextView) bar.findViewById(cn.pelrodor.ai.common.util.R.id.tv_title)).getText().toString());
    bar.findViewById(cn.pelrodor.ai.common.util.R.id.iv_option).performClick(); // "more"
    SpacesKit.idle();
    DialogFragment dialog = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("DocDialog");
    assertNotNull("document options shown", dialog);
    // Options opened from the title bar show download and hide copy, unlike those the page opens,
    // which include copy.
    assertEquals(View.VISIBLE, dialog.requireView().findViewById(cn.pelrodor.ai.common.util.R.id.ll_download).getVisibility());
    assertEquals(View.GONE, dialog.requireView().findViewById(cn.pelrodor.ai.common.util.R.id.ll_copy).getVisibility());
  }

  // the title bar's download keeps the document; share then sends the kept copy
  @Test
  public void titleBarDownloadKeepsTheDocumentAndShareSendsIt() throws Exception {
    TestApp.login("13800000517");
    String url = fileOnServer(SpacesRepository.INSTANCE.createCollection("资料", "").getData(), "guide.md", "# 指南");
    Activity page = openPage("/answers");
    View bar = ServiceRegistry.firstOf(DocumentHost.class).createDocumentView(page, "d17", "guide.md", "", url, null, "[]", "");
    bar.findViewById(cn.pelrodor.ai.common.util.R.id.iv_option).performClick(); // "more"
    SpacesKit.idle();
    cn.pelrodor.ai.doc.impl.DocDialog dialog = (cn.pelrodor.ai.doc.impl.DocDialog)
        ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("DocDialog");
    SpacesKit.click(dialog.requireView().findViewById(cn.pelrodor.ai.common.util.R.id.ll_download));
    // getDocPath is empty until the download finishes, so the wait ends when the file is kept.
    TestApp.waitUntil(() -> !dialog.getDocPath().isEmpty());
    // The kept file must hold exactly the uploaded markdown.
    assertEquals("# 指南", new String(Files.readAllBytes(new File(dialog.getDocPath()).toPath()), StandardCharsets.UTF_8));
    SpacesKit.click(dialog.requireView().findViewById(cn.pelrodor.ai.common.util.R.id.ll_share));
    TestApp.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The share chooser wraps an ACTION_SEND whose stream is a content Uri, not a file path.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
  }
}
