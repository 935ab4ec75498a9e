/*
 * Final page of the backup flow. launch packs a result list into the fragment arguments and pushes
 * this fragment, onCreate reads the list back, and createContentView shows it in a list through
 * DifferListAdaper. The header's done button and the back key both call finishWithResult, which
 * unwinds the flow and opens the contact assistant page.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通讯录上传完成后显示结果的页面
 */
public class ContactAssistBackupFragment$FinisherFragmenet extends BaseSecondFragment {

  /**
   * 结果列表在参数中的键
   */
  private static final String RESULT_LIST_KEY = "mResult_listCloud";

  /**
   * Set in onCreate; used for navigation and as the adapter's context.
   */
  private TerminalIndependenceActivity activity;

  private Resources resources;
  
  /**
   * 要显示的结果条目
   */
  private ArrayList resultList;
  
  /**
   * 退出备份流程并打开通讯录助手页面
   */
  final void finishWithResult() {
    // Two pops: after launch from the backup flow, the stack holds this page on top of the backup
    // fragment, so both leave before the assistant page is pushed.
    activity.popBackFragment();
    activity.popBackFragment();
    activity.pushFragment(ContactAssistFragment.class, null, null);
  }
  
  /**
   * 启动“完毕”页面
   * @param list 要显示的结果条目
   */
  public static void launch(
      TerminalIndependenceActivity mActivity,
      ArrayList list) {
    Bundle bundle = new Bundle();
    // The list travels as a Serializable in the Bundle, so its elements must be serializable too
    // if the bundle is ever written out.
    bundle.putSerializable(RESULT_LIST_KEY, list);
    mActivity.pushFragment(ContactAssistBackupFragment$FinisherFragmenet.class, bundle, null);    
  }

  @Override
  public final BaseFlipperHead.Mode getFlipperMode() {
    // Builds the header with the done text on a visible right-hand button that is wired to
    // finishWithResult.
    return new BaseFlipperHead.ModeBuilder()
        .setMode(1)
        .setRightText(resources.getString(R.string.contact_assist_backup_done))
        .setRightVisible(true)
        .setRightListener(new ContactAssistBackupFragment$FinisherFragmenet$1(this))
        .build();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = (TerminalIndependenceActivity) getActivity();
    resources = getResources();
    // Arguments are set only by launch; if this fragment is created another way they are null and
    // the next line throws.
    Bundle bundle = getArguments();
    Serializable serializable = bundle.getSerializable(RESULT_LIST_KEY);
    resultList = (ArrayList)serializable;
  }

  @Override
  protected final View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater.inflate(
        R.layout.contact_assist_backup_page_finisher,
        container, false);
    ListView listView = (ListView) rootView.findViewById(R.id.contact_assist_backup_list_cloud);
    // The results go in the third list slot, and the first two are left null.
    ListAdapter adapter = new DifferListAdaper(activity,
        null, null, resultList);
    listView.setAdapter(adapter);
    return rootView;
  }

  @Override
  public final boolean handleBackKey() {
    // Back ends the flow the same way as the done button and returns true, which reports the key
    // as consumed.
    finishWithResult();
    return true;
  }

  @Override
  public void clearSessions() {
  }
}
