/*
 * Hosts the contact backup flow as a set of pages inside one layout, switching their visibility
 * with showPage. The welcome page starts a comparison of local contacts with the server.
 * applyDiffResult stores the reply's insert, delete and merged lists and the first-upload flag,
 * which decide the next step: upload at once and then show the finisher page, or show the result
 * page with an upload button. Pages and progress threads reach back into this fragment's fields,
 * and the back key goes to the current page. Pending requests are cancelled when the fragment is
 * destroyed or its sessions are cleared.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.service.ServiceProvider$CommunicationProgress;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 通讯录备份流程页面
 */
public class ContactAssistBackupFragment extends BaseSecondFragment {

  private static final String logTag =
      "sample.dev:" + ContactAssistBackupFragment.class.getSimpleName();

  /**
   * 通讯录条目解析器
   */
  static ContactAssistBackupFragment$IJsonItemParser contactParser = new ContactAssistBackupFragment$2();

  /**
   * 字符串条目解析器
   */
  static ContactAssistBackupFragment$IJsonItemParser stringParser = new ContactAssistBackupFragment$3();

  /**
   * 通讯录数据管理单元
   */
  ContactManager contactManager;

  /**
   * 主Activity
   */
  TerminalIndependenceActivity activity;

  /**
   * 资源对象
   */
  Resources resources;
  
  /**
   * 界面根视图
   */
  ViewGroup rootView;

  /**
   * 需新增的通讯录条目
   */
  ArrayList insertList;

  /**
   * 丢失的通讯录条目
   */
  ArrayList deleteList;

  /**
   * 未变化条目与丢失条目的合集
   */
  ArrayList mergedList;

  /**
   * 数据是否为第一次上传
   */
  boolean isFirstUpload = false;

  /**
   * 数据是否上传成功
   */
  boolean uploadSucceeded = false;

  /**
   * Page whose view is visible; only the posted switch runnable writes it, so it lags behind
   * showPage calls until that runnable runs.
   */
  IPage currentPage = null;
  /**
   * Pages are created lazily on first show and then reused.
   */
  private ContactAssistBackupFragment$PageWelcome welcomePage = null;
  private ContactAssistBackupFragment$PageDifferComparing comparingPage = null;
  ContactAssistBackupFragment$PageLoading loadingPage = null;
  ContactAssistBackupFragment$PageDifferResult resultPage = null;

  /**
   * Handle of the last comparison request; ProgressDiff replaces it, and the back key with no page
   * shown or cleanUp cancels it.
   */
  ServiceProvider$CommunicationProgress diffRequest;
  /**
   * Handle of the last first-stage upload; the result page's own upload is tracked in
   * PageDifferResult.request instead.
   */
  ServiceProvider$CommunicationProgress uploadRequest;

  /**
   * A first upload returns to the welcome page, and otherwise the comparing page starts its
   * delayed switch to the result page; either way the busy overlay is hidden.
   */
  private void showDiffStage() {
    if (isFirstUpload) {
      showWelcomePage();
      setBusy(false);
    } else {
      if (comparingPage == null) {
        comparingPage = new ContactAssistBackupFragment$PageDifferComparing(this);
      }
      showPage(comparingPage);
      comparingPage.startComparing();
      setBusy(false);
    }
  }


  private ContactAssistBackupFragment$PageWelcome showWelcomePage() {
    if (welcomePage == null) {
      welcomePage = new ContactAssistBackupFragment$PageWelcome(this);
    }
    showPage(welcomePage);
    return welcomePage;
  }
  
  private ContactAssistBackupFragment$PageDifferComparing showComparingPage() {
    if (comparingPage == null) {
      comparingPage = new ContactAssistBackupFragment$PageDifferComparing(this);
    }
    showPage(comparingPage);
    return comparingPage;
  }

  ContactAssistBackupFragment$PageLoading showLoadingPage() {
    if (loadingPage == null) {
      loadingPage = new ContactAssistBackupFragment$PageLoading(this);
    }
    showPage(loadingPage);
    return loadingPage;
  }
  
  ContactAssistBackupFragment$PageDifferResult showResultPage() {
    if (resultPage == null) {
      resultPage = new ContactAssistBackupFragment$PageDifferResult(this);
    }
    showPage(resultPage);
    return resultPage;
  }

  private static ArrayList parseItems(JsonArray items,
      ContactAssistBackupFragment$IJsonItemParser parser) {
    // Always returns a list, never null: a null or empty array gives an empty list, and null parse
    // results are left out.
    ArrayList results = new ArrayList();
    if (items != null) {
      final int numOfItems = items.size();
      if (numOfItems > 0) {
        JsonValue[] values = new JsonValue[numOfItems];
        // Elements are copied into an array first and then parsed in order.
        items.copyInto(values);
        for (JsonValue value: values) {
          Object result = parser.parse(value);
          if (result != null) {
            results.add(result);
          }  
        }
      }  
    }
    return results;
  }
  
  /**
   * 从JsonArray中解析通讯录条目
   * @param items 用于保存条目的JsonArray对象
   * @return 解析得到条目列表
   */
  private static ArrayList parseContacts(JsonArray items) {
    return parseItems(items, contactParser);
  }
  
  /**
   * Package-visible so that the contact parser can read phone number arrays.
   */
  static ArrayList parseStrings(JsonArray items) {
    return parseItems(items, stringParser);
  }

  /**
   * 切换到指定页面（在UI线程中进行）
   */
  private void showPage(IPage page) {
    // The check reads currentPage before any pending switch has run, so two quick calls for the
    // same page can both post; the runnable then hides and re-shows that page, and it stays
    // visible.
    if (page != currentPage) {
      runOnUiThread(new ContactAssistBackupFragment$4(this, page));
    }
  }
  
  /**
   * 是否显示遮罩表示当前正在进行后台工作
   * @param show 遮罩
   */
  private void setBusy(boolean show) {
    // Always posted, whatever thread calls, so the overlay is only touched on the UI thread.
    runOnUiThread(new ContactAssistBackupFragment$1(this, show));
  }
  
  /**
   * @param object 对比请求返回的数据
   */
  void applyDiffResult(JsonObject object) {
    // Only a value of 1 sets isFirstUpload.
    long isFirstUploadValue = object.getNum("is_first_upload");
    isFirstUpload = isFirstUploadValue == 1; //is_first_upload
    insertList = parseContacts(object.getJsonArray("insert_list"));
    deleteList = parseContacts(object.getJsonArray("delete_list")); //丢失了的通讯录条目
    ArrayList unchangedList = parseContacts(object.getJsonArray("unchanged_list")); //未变条目
    // unchangedList is extended in place, so mergedList holds the unchanged entries followed by
    // the deleted ones: 3 unchanged and 2 deleted give 5, and deleteList still holds its own 2.
    ArrayList changedList = unchangedList;
    changedList.addAll(deleteList);
    mergedList = changedList;
  }

  /**
   * 启动更新通讯录流程。
   * @param activity 用于启动本页面的Activity
   */
  public static void launch(TerminalIndependenceActivity activity) {
    String tag = logTag;
    // Pushed with no arguments; all state comes from onCreate and the comparison reply.
    activity.pushFragment(ContactAssistBackupFragment.class, null, null);
  }

  @Override
  public final BaseFlipperHead.Mode getFlipperMode() {
    return new BaseFlipperHead.ModeBuilder().setMode(1)
        .setTitle(resources.getString(R.string.contact_backup_title)).build();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result delivered to this fragment closes it.
    activity.popBackFragment();
  }

  @Override
  public final boolean handleBackKey() {
    boolean handled;
    // When a page is shown, that page alone decides; with none, the pending comparison is
    // cancelled and the key is left unhandled.
    if (currentPage != null) {
      handled = currentPage.handleBackKey();
    } else {
      handled = false;
      if (diffRequest != null) {
        diffRequest.cancel();
      }
    }
    return handled;
  }

  @Override
  public final void onDestroy() {
    // Requests are cancelled before the base class tears down.
    cleanUp();
    super.onDestroy();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = (TerminalIndependenceActivity) getActivity();
    resources = getResources();
    // contactManager must be set before any page loads contacts, which happens only after the view
    // is created.
    contactManager = ContactManager.getInstance(activity);
  }

  @Override
  protected final View createContentView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = (ViewGroup) inflater.inflate(R.layout.contact_assist_backup,
        container, false);
    // initProgressBar runs before setBusy, so the posted toggle can find a bar to show or hide.
    initProgressBar(rootView);
    setBusy(true);
    ErrorMessageUtils.addToGroup(rootView);
    // The welcome page is always the first one shown.
    showWelcomePage();
    setBusy(false);
    return rootView;
  }

  /** Cancels the compare and upload still pending, so late replies do not reach a closed page. */
  private void cleanUp() {
    if (diffRequest != null) {
      diffRequest.cancel();
    }
    if (uploadRequest != null) {
      uploadRequest.cancel();
    }
  }

  @Override
  public void clearSessions() {
    // Clearing sessions cancels the same requests as destruction does.
    cleanUp();
  }
}
