/*
 * Hosts the blog compose screen: a title field, a body field with a length counter, an emotion
 * picker panel toggled by a button, a speech-input dialog and a send button in the flipper header.
 * Text is kept as a draft in the "blog_edit" shared preferences under keys prefixed with
 * Variables.lastUpdateTime. createContentView loads the draft, the handler autosaves it every 30
 * seconds while resumed, onPause saves it unless a publish succeeded, and a successful publish
 * empties it. Publishing validates both fields, shows a spinner and sends through
 * ServiceProvider.publishBlog, whose response handler finishes the activity on success. Focus
 * listeners store titleCursor and contentCursor, so each field reopens at its last caret, and the
 * emotion button is enabled only while the body has focus.
 */
package com.meltavex.mobile.android.blog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.ui.base.FlipperLayout.OnSizeChanged;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.ui.emotion.common.EmotionComponent;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;

public class BlogEditorFragment extends BaseSecondFragment {
  // Autosaves the draft every 30 seconds while message 1 is pending.
  Handler handler = new Handler() {
    @Override
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        case 1:
          saveCurrentDraft();
          // Re-posting from inside the handler keeps the cycle going. onPause removes message 1 to
          // stop it, and onResume removes it before posting so only one copy is pending.
          handler.sendEmptyMessageDelayed(1, 30000L);
          break;
      }
    }

  };
  
  /**
   * Body limit in characters. The counter compares it with the raw field length and submitBlog
   * compares it with the trimmed text. Longer text can still be typed; the counter turns red and
   * sending is refused.
   */
  static int maxContentLength = 20000;

  Activity activity;

  ImageButton emotionButton;

  RelativeLayout emotionPanel;

  /**
   * True while the emotion panel is visible. Each path that hides the panel also resets the button
   * icon and clears this flag, and the back-key listener reads it to choose between closing the
   * panel and leaving the screen.
   */
  boolean emotionShown = false;

  EditText titleEdit;

  EditText contentEdit;

  InputMethodManager inputMethodManager;

  /**
   * Loop condition for pollThread. onPause clears it, which lets the loop end, and onResume sets
   * it again.
   */
  boolean running = true;

  ProgressDialog progressDialog;

  /**
   * Caret position in the body. It is saved on focus loss and after each edit, and restored when
   * the body regains focus.
   */
  int contentCursor;

  /**
   * Shows "length/limit" for the body, e.g. "12/20000", and is visible only while the body has
   * focus.
   */
  TextView counterText;
  
  private LinearLayout rootView;
  private ImageButton speechButton;
  private boolean pendingFlag;
  /**
   * Set once the server accepts a publish. onPause then skips saving, so the emptied draft is not
   * refilled with the text just sent.
   */
  private boolean published;
  /**
   * Redrawn by pollThread whenever it is non-null.
   */
  private ViewPager viewPager;

  RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {

    @Override
    public final void a(ArrayList recognizerResults) {
      StringBuilder builder = new StringBuilder();
      for (Object recognizerResult : recognizerResults) {
        builder.append(((RecognizerResult) recognizerResult).text);
        Iterator it = ((RecognizerResult) recognizerResult).semanteme
            .iterator();
        while (it.hasNext()) {
          HashMap<String, String> object = (HashMap<String, String>) it.next();
          for (String s : object.values()) {
            builder.append(s);
          }
        }
      }

      if (titleEdit.hasFocus()) {
        titleEdit.append(builder);
        titleEdit.setSelection(titleEdit.length());
        titleCursor = titleEdit.getSelectionEnd();
      } else if (contentEdit.hasFocus()) {
        contentEdit.append(builder);
        contentEdit.setSelection(contentEdit.length());
        contentCursor = contentEdit.getSelectionEnd();
      }

    }

    @Override
    public final void a() {

    }
  };

  /**
   * Emotion picker whose insertion target is contentEdit. It is created at the end of
   * createContentView, its cache is cleared in onDestroyView and it is released in onDestroy.
   */
  EmotionComponent emotionComponent;

  /**
   * Looks up the editor's views, wires the same listeners as createContentView, restores the
   * stored draft and starts pollThread. It needs rootView and activity to be set already. It does
   * not create emotionComponent, so its emotion button handler depends on that field being
   * assigned elsewhere.
   */
  private void initViews() {
    this.emotionButton = (ImageButton) this.rootView
        .findViewById(R.id.emotion_toggle);

    this.emotionPanel = (RelativeLayout) this.rootView
        .findViewById(R.id.emotion_frame);

    this.speechButton = (ImageButton) this.rootView
        .findViewById(R.id.speech_btn);

    this.counterText = (TextView) this.rootView.findViewById(R.id.content_size);

    this.speechButton.setVisibility(View.INVISIBLE);
    this.speechButton.setFocusable(false);
    this.speechButton.setFocusableInTouchMode(false);

    this.emotionButton.setFocusable(false);
    this.emotionButton.setFocusableInTouchMode(false);

    this.counterText.setFocusable(false);
    this.counterText.setFocusableInTouchMode(false);

    CheckBox asynCheck = (CheckBox) this.rootView.findViewById(R.id.sync);
    asynCheck.setVisibility(View.INVISIBLE);

    titleEdit = (EditText) this.rootView.findViewById(R.id.title);
    titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          titleEdit.setSelection(titleCursor);

          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionButton.setEnabled(false);
          counterText.setVisibility(View.GONE);
          if (BlogEditorFragment.this.emotionShown) {
            emotionButton.setImageResource(R.drawable.ic_tab_emotion);
            emotionButton.setEnabled(false);
            emotionPanel.setVisibility(View.GONE);
            emotionShown = false;
          }
        } else {
          titleCursor = titleEdit.getSelectionEnd();
        }
      }

    });

    titleEdit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        String text = titleEdit.getText().toString();
        if (text != null && !"".equals(titleEdit.getText().toString())) {
          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionButton.setEnabled(false);
          if (BlogEditorFragment.this.emotionShown) {
            emotionButton.setImageResource(R.drawable.ic_tab_emotion);
            emotionButton.setEnabled(false);
            emotionPanel.setVisibility(View.GONE);
            emotionShown = false;
          }
        }
      }

    });

    contentEdit = (EditText) this.rootView.findViewById(R.id.content);
    contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionButton.setEnabled(true);

          contentEdit.setSelection(contentCursor);
          counterText.setVisibility(View.VISIBLE);
          if (BlogEditorFragment.this.emotionShown) {
            emotionButton.setImageResource(R.drawable.ic_tab_emotion);
            emotionButton.setEnabled(true);
            emotionPanel.setVisibility(View.GONE);
            emotionShown = false;
          }
        } else {
          contentCursor = contentEdit.getSelectionEnd();
        }
      }

    });

    contentEdit.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (BlogEditorFragment.this.emotionShown) {
            emotionButton.setImageResource(R.drawable.ic_tab_emotion);
            emotionPanel.setVisibility(View.GONE);
            emotionShown = false;
          }
        }
        return false;
      }

    });

    contentEdit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

      }
    });

    contentEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable s) {

        // Red marks a body over the limit. The same check in submitBlog is what actually blocks
        // sending.
        if (s.length() > maxContentLength) {
          counterText.setTextColor(Color.RED);
        } else {
          counterText.setTextColor(Color.GRAY);
        }
        
        contentCursor = contentEdit.getSelectionEnd();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {

        counterText.setText(s.length() + "/" + maxContentLength);
      }
    });

    contentEdit.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        if (emotionShown) {
          emotionPanel.setVisibility(View.GONE);
          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionShown = false;
          inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
      }
    });

    counterText.setText("0" + "/" + maxContentLength);
    // The draft keys carry the Variables.lastUpdateTime prefix, so a different prefix value reads
    // and writes a separate draft.
    SharedPreferences pref = this.activity.getSharedPreferences("blog_edit",
        Context.MODE_PRIVATE);
    String titleContent = pref.getString(Variables.lastUpdateTime+"blog_title", null);
    if (titleContent != null) {
      titleEdit.setText(titleContent);
      titleCursor = titleContent.length();
    }
    String bodyContent = pref.getString(Variables.lastUpdateTime+"blog_content", null);
    if (bodyContent != null) {
      contentEdit.setText(EmotionTools.toSpannableString(bodyContent));
      counterText.setText(bodyContent.length() + "/" + maxContentLength);
      contentCursor = bodyContent.length();
    }

    this.emotionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opening the panel hides the keyboard first; closing it refocuses the body and toggles
        // the keyboard back on.
        if (!BlogEditorFragment.this.emotionShown) {
          inputMethodManager.hideSoftInputFromWindow(
              contentEdit.getWindowToken(), 0);
          emotionPanel.setVisibility(View.VISIBLE);
          EmotionComponent emotionComponent = BlogEditorFragment.this.emotionComponent;
          emotionComponent.showDefaultTab();
          emotionButton
              .setImageResource(R.drawable.ic_tab_emotion_actived);
          emotionShown = true;
        } else {
          emotionPanel.setVisibility(View.GONE);
          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionShown = false;
          contentEdit.requestFocus();
          inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    });

    speechButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        RecognizerDialog dialog = new RecognizerDialog(
            BlogEditorFragment.this.activity,
            "appid=YOUR_APP_ID");
        dialog.a(recognizerListener);
        dialog.a(SpeechConfig.RATE.rate16k);
        dialog.a("sms", null, null);
        dialog.show();
      }
    });

    this.inputMethodManager = (InputMethodManager) this.activity
        .getSystemService("input_method");
    this.pollThread.start();
    this.progressDialog = new ProgressDialog(activity);
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.progressDialog.setMessage(RenrenApplication.getContext()
        .getResources().getString(R.string.blog_publishing));
    this.progressDialog.setIndeterminate(false);
    this.progressDialog.setCancelable(true);

    this.rootView.setFocusable(true);
    this.rootView.setFocusableInTouchMode(true);
    this.rootView.setOnKeyListener(new BlogEditorFragment$OnBackClickListener(
        BlogEditorFragment.this));
    titleEdit.setOnKeyListener(new BlogEditorFragment$OnBackClickListener(
        BlogEditorFragment.this));

    contentEdit.setOnKeyListener(new BlogEditorFragment$OnBackClickListener(
        BlogEditorFragment.this));
    FlipperLayout  flipper = (FlipperLayout) this.activity.findViewById(R.id.flipper);
    flipper.setOnSizeChanged(new FlipperLayout.OnSizeChanged() {
      
      @Override
      public final void onSizeChanged(int height) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = r.top;
        int allHeight = Variables.screenPixels;
        int width = Variables.screenWidth;
      }
    });
  }
  
  /**
   * Trims both fields and turns carriage returns and newlines in the title into spaces, so the
   * stored title is one line while the body keeps its breaks. For example, the title " My\nTrip "
   * is stored as "My Trip".
   */
  private void saveCurrentDraft() {
    String str1 = this.contentEdit.getText().toString().trim();
    String str2 = this.titleEdit.getText().toString().trim()
        .replace('\r', ' ').replace('\n', ' ');
    saveDraft(str2, str1);
  }
  
  
  /**
   * Equivalent to saving two empty fields.
   */
  private void clearDraft() {
    saveDraft("", "");
  }
  
  private void submitBlog() {
    INetResponse listener = new INetResponse() {
      @Override
      public final void onResponse(INetRequest request, JsonValue response) {
        // A response that is not a JSON object skips straight to hiding the spinner.
        if (response instanceof JsonObject) {
          JsonObject json = (JsonObject) response;
          // A true result from handleRequestError is the success path: a toast, an emptied draft,
          // published set so onPause will not re-save, autosave stopped and the screen closed.
          if (Methods.handleRequestError(request, json)) {
            Methods
                .showToast(
                    RenrenApplication.getContext()
                        .getResources().getString(
                            R.string.blog_publish_success), true);
            saveDraft(null, null);
            published = true;
            handler.removeMessages(1);
            BlogEditorFragment.this.activity.finish();
            activity.overridePendingTransition(R.anim.app_back_in,
                R.anim.app_back_out);
          } else {
            // On failure a toast appears only for session errors. The draft stays as
            // publishListener stored it before sending.
            if (Methods.isSessionError(json)) {
              Methods.showNetErrorToast();
            }
          }
        }
        // Reached on every response, so the spinner always closes once a reply arrives.
        hideProgress();
      }
    };

    String content = this.contentEdit.getText().toString().trim();
    String newTitle = this.titleEdit.getText().toString().trim()
        .replace('\r', ' ').replace('\n', ' ');
    // Checks run in order: title, then body, then length. Each failure shows a toast, focuses the
    // offending field and returns before any request. The title is checked after trimming and
    // line-break replacement, so a title of only spaces and newlines counts as empty.
    if (newTitle != null && newTitle.length() == 0) {
      Methods.showToast(RenrenApplication.getContext().getResources()
          .getString(R.string.blog_publish_no_title), true);
      this.titleEdit.requestFocus();
      return;
    }
    if (content != null && content.length() == 0) {
      Methods.showToast(RenrenApplication.getContext().getResources()
          .getString(R.string.publish_no_content), true);
      this.contentEdit.requestFocus();
      return;
    }
    // The limit is checked on the trimmed body as typed, before EmotionTools.removeParentheses
    // transforms it for sending. For example, 20001 characters is refused.
    if (content.length() > maxContentLength) {
      Methods.showToast(RenrenApplication.getContext().getResources()
          .getString(R.string.publish_content_outOfMax), true);
      this.contentEdit.requestFocus();
      return;
    }
    if (this.progressDialog != null
        && !this.progressDialog.isShowing()) {
      this.progressDialog.show();
    }
    // The title is sent with the same trimming and line-break replacement the draft uses.
    ServiceProvider.publishBlog(newTitle, EmotionTools.removeParentheses(content),
        listener);
  }

  /**
   * Shows the spinner only if it exists and is not already on screen; submitBlog makes the same
   * check inline.
   */
  private void showProgress() {
    if (this.progressDialog != null
        && !this.progressDialog.isShowing()) {
      this.progressDialog.show();
    }
  }

  /**
   * Any exception from dismiss is swallowed, so hiding never propagates an error into the response
   * callback.
   */
  private void hideProgress() {
    if (this.progressDialog != null) {
      try {
        this.progressDialog.dismiss();
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void onDestroyView() {
    // emotionComponent is dereferenced without a null check, so createContentView must have run
    // before the view is destroyed.
    this.emotionComponent.clearCachedEmotions();
    super.onDestroyView();
  }

  @Override
  public final BaseFlipperHead.Mode getFlipperMode() {
    // Header of type 1 with the publish title and an enabled send icon on the right. The icon
    // routes to publishListener, which saves and then submits.
    return new BaseFlipperHead.ModeBuilder()
        .setType(1)
        .setTitle(
            RenrenApplication.getContext().getResources()
                .getString(R.string.blog_publish))
        .setRightIcon(getHostResources().getDrawable(R.drawable.titlebar_btn_send))
        .setRightClickListener(this.publishListener).setRightEnabled(true).setShowRightAction(true).build();
  }

  /**
   * The current text is stored before the request is sent, so a rejected or failed publish keeps
   * the draft; only a successful publish empties it.
   */
  private View.OnClickListener publishListener = new View.OnClickListener() {
    public void onClick(View v) {
      BlogEditorFragment.this.saveCurrentDraft();
      BlogEditorFragment.this.submitBlog();
    }
  };

  private Thread pollThread = new Thread() {

    // Calls postInvalidate on viewPager every 150 ms while running is true. postInvalidate is the
    // View method intended for calls from a non-UI thread. Any exception, including an interrupt
    // during sleep, is swallowed and the loop continues.
    public void run() {
      while (running) {
        try {
          if (viewPager != null) {
            viewPager.postInvalidate();
          }
          Thread.sleep(50 * 3);
          Thread.yield();
        } catch (Exception e) {
        }
      }
    }
  };

  public final void onSetupFlipper() {
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int orientation = getHostResources().getConfiguration().orientation;
  }

  @Override
  public final void onViewCreated(View v, Bundle savedInstanceState){
    // Focuses the title and places the caret at the restored titleCursor, then asks for the
    // keyboard. It relies on createContentView having assigned the fields and inputMethodManager.
    super.onViewCreated(v,savedInstanceState);
    this.contentEdit.clearFocus();
    this.titleEdit.requestFocus();
    this.titleEdit.setSelection(this.titleCursor);
    this.inputMethodManager.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Writes both fields to the "blog_edit" preferences with commit, which saves synchronously. A
   * null or empty argument is stored as an empty string, so saveDraft(null, null) after a publish
   * and clearDraft store the same thing. The keys match the reads in createContentView.
   */
  public final void saveDraft(String title, String article) {
	SharedPreferences pref = activity.getSharedPreferences("blog_edit",
			Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = pref.edit();
	if (TextUtils.isEmpty(title)) {
		editor.putString(Variables.lastUpdateTime + "blog_title", "");
	} else {
		editor.putString(Variables.lastUpdateTime + "blog_title", title);
	}
	if (TextUtils.isEmpty(article)) {
		editor.putString(Variables.lastUpdateTime  + "blog_content", "");
	} else {
		editor.putString(Variables.lastUpdateTime + "blog_content", article);
	}
	editor.commit();
}
  
  /**
   * Caret position in the title. It is set to the draft title's length on load and restored
   * whenever the title gains focus.
   */
  int titleCursor;

  @Override
  protected final View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle args) {
    // activity must be assigned first, because the draft lookup, the dialogs, the input manager
    // and the emotion component all use it.
    this.activity = this.getHostActivity();
    rootView = (LinearLayout) inflater.inflate(R.layout.publish_blog,
        container, false);
    
    this.emotionButton = (ImageButton) this.rootView
        .findViewById(R.id.emotion_toggle);

    this.emotionPanel = (RelativeLayout) this.rootView
        .findViewById(R.id.emotion_frame);

    this.speechButton = (ImageButton) this.rootView
        .findViewById(R.id.speech_btn);

    this.counterText = (TextView) this.rootView.findViewById(R.id.content_size);

    this.speechButton.setVisibility(View.INVISIBLE);
    this.speechButton.setFocusable(false);
    this.speechButton.setFocusableInTouchMode(false);

    this.emotionButton.setFocusable(false);
    this.emotionButton.setFocusableInTouchMode(false);

    this.counterText.setFocusable(false);
    this.counterText.setFocusableInTouchMode(false);

    CheckBox asynCheck = (CheckBox) this.rootView.findViewById(R.id.sync);
    asynCheck.setVisibility(View.INVISIBLE);

    titleEdit = (EditText) this.rootView.findViewById(R.id.title);
    titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Entering the title restores its caret, disables the emotion button, hides the counter
        // and closes the panel if it is open.
        if (hasFocus) {
          titleEdit.setSelection(titleCursor);

          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionButton.setEnabled(false);
          counterText.setVisibility(View.GONE);
          if (BlogEditorFragment.this.emotionShown) {
            emotionButton.setImageResource(R.drawable.ic_tab_emotion);
            emotionButton.setEnabled(false);
            emotionPanel.setVisibility(View.GONE);
            emotionShown = false;
          }
        } else {
          titleCursor = titleEdit.getSelectionEnd();
        }
      }

    });

    titleEdit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        String text = titleEdit.getText().toString();
        // A tap on a non-empty title repeats the focus-time reset. This covers taps made while the
        // title already has focus, when the focus listener does not fire.
        if (text != null && !"".equals(titleEdit.getText().toString())) {
          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionButton.setEnabled(false);
          if (BlogEditorFragment.this.emotionShown) {
            emotionButton.setImageResource(R.drawable.ic_tab_emotion);
            emotionButton.setEnabled(false);
            emotionPanel.setVisibility(View.GONE);
            emotionShown = false;
          }
        }
      }

    });

    contentEdit = (EditText) this.rootView.findViewById(R.id.content);
    contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Entering the body re-enables the emotion button, restores the body caret and shows the
        // counter. An open panel is closed, but the button stays enabled.
        if (hasFocus) {
          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionButton.setEnabled(true);

          contentEdit.setSelection(contentCursor);
          counterText.setVisibility(View.VISIBLE);
          if (BlogEditorFragment.this.emotionShown) {
            emotionButton.setImageResource(R.drawable.ic_tab_emotion);
            emotionButton.setEnabled(true);
            emotionPanel.setVisibility(View.GONE);
            emotionShown = false;
          }
        } else {
          contentCursor = contentEdit.getSelectionEnd();
        }
      }

    });

    contentEdit.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Closes the panel on finger-up and returns false, so the EditText still processes the
        // touch for caret placement and the keyboard.
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (BlogEditorFragment.this.emotionShown) {
            emotionButton.setImageResource(R.drawable.ic_tab_emotion);
            emotionPanel.setVisibility(View.GONE);
            emotionShown = false;
          }
        }
        return false;
      }

    });

    contentEdit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

      }
    });

    contentEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable s) {

        // For example, 20001 characters shows "20001/20000" in red, and deleting one character
        // returns the counter to gray.
        if (s.length() > maxContentLength) {
          counterText.setTextColor(Color.RED);
        } else {
          counterText.setTextColor(Color.GRAY);
        }
        
        // Recording the caret after every edit lets a later focus change restore it even if focus
        // moves without a selection change.
        contentCursor = contentEdit.getSelectionEnd();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {

        // Fires on every change, including the setText call that restores the draft below.
        counterText.setText(s.length() + "/" + maxContentLength);
      }
    });

    contentEdit.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        // A long press while the panel is open closes it and toggles the keyboard back on.
        // Returning false lets the default long-press behaviour run.
        if (emotionShown) {
          emotionPanel.setVisibility(View.GONE);
          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionShown = false;
          inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
      }
    });

    counterText.setText("0" + "/" + maxContentLength);
    SharedPreferences pref = this.activity.getSharedPreferences("blog_edit",
        Context.MODE_PRIVATE);
    // A null from getString means nothing was ever stored under this key. A stored empty string
    // still goes through setText and leaves the field empty.
    String titleContent = pref.getString(Variables.lastUpdateTime+"blog_title", null);
    if (titleContent != null) {
      titleEdit.setText(titleContent);
      titleCursor = titleContent.length();
    }
    String bodyContent = pref.getString(Variables.lastUpdateTime+"blog_content", null);
    if (bodyContent != null) {
      // The stored body passes through EmotionTools.toSpannableString before display, and both
      // carets start at the end of their restored text.
      contentEdit.setText(EmotionTools.toSpannableString(bodyContent));
      counterText.setText(bodyContent.length() + "/" + maxContentLength);
      contentCursor = bodyContent.length();
    }

    this.emotionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!BlogEditorFragment.this.emotionShown) {
          inputMethodManager.hideSoftInputFromWindow(
              contentEdit.getWindowToken(), 0);
          emotionPanel.setVisibility(View.VISIBLE);
          EmotionComponent emotionComponent = BlogEditorFragment.this.emotionComponent;
          emotionComponent.showDefaultTab();
          // The icon switches between the normal and active drawables to mirror emotionShown.
          emotionButton
              .setImageResource(R.drawable.ic_tab_emotion_actived);
          emotionShown = true;
        } else {
          emotionPanel.setVisibility(View.GONE);
          emotionButton.setImageResource(R.drawable.ic_tab_emotion);
          emotionShown = false;
          contentEdit.requestFocus();
          inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
    });

    speechButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Builds a recognizer dialog with recognizerListener and a 16 kHz rate and shows it. The
        // speech button itself is set invisible and non-focusable above.
        RecognizerDialog dialog = new RecognizerDialog(
            BlogEditorFragment.this.activity,
            "appid=YOUR_APP_ID");
        dialog.a(recognizerListener);
        dialog.a(SpeechConfig.RATE.rate16k);
        dialog.a("sms", null, null);
        dialog.show();
      }
    });

    // Used by the keyboard calls in the listeners above, and in onViewCreated and onPause.
    this.inputMethodManager = (InputMethodManager) this.activity
        .getSystemService("input_method");
    // A Java Thread may be started only once, so a second call to this method on the same instance
    // throws IllegalThreadStateException.
    this.pollThread.start();
    this.progressDialog = new ProgressDialog(activity);
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.progressDialog.setMessage(RenrenApplication.getContext()
        .getResources().getString(R.string.blog_publishing));
    this.progressDialog.setIndeterminate(false);
    // The spinner is cancelable, so back can dismiss it while the request is still pending. The
    // response handler still runs later and calls hideProgress.
    this.progressDialog.setCancelable(true);

    // The root is made focusable so it can take the back key when neither field has focus. The
    // same back handler goes on both fields because key events go to the focused view.
    this.rootView.setFocusable(true);
    this.rootView.setFocusableInTouchMode(true);
    this.rootView.setOnKeyListener(new BlogEditorFragment$OnBackClickListener(
        BlogEditorFragment.this));
    titleEdit.setOnKeyListener(new BlogEditorFragment$OnBackClickListener(
        BlogEditorFragment.this));

    contentEdit.setOnKeyListener(new BlogEditorFragment$OnBackClickListener(
        BlogEditorFragment.this));
    FlipperLayout  flipper = (FlipperLayout) this.rootView.findViewById(R.id.flipper);
    flipper.setOnSizeChanged(new FlipperLayout.OnSizeChanged() {
      
      @Override
      public final void onSizeChanged(int height) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = r.top;
        int allHeight = Variables.screenPixels;
        int width = Variables.screenWidth;
      }
    });

    // Created last with contentEdit as its insertion target, then attached to rootView with tabs
    // hidden and refreshing started. The emotion button handler calls showDefaultTab on it.
    emotionComponent = new EmotionComponent(this.activity,
        contentEdit);
    emotionComponent.attachView(rootView);
    emotionComponent.setTabsVisible(false);
    emotionComponent.startRefreshing();
    return this.rootView;
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
      // Sizes the emotion panel for the new orientation: 140 dp in landscape and 260 dp in
      // portrait, converted with the display density. For example, 260 dp at density 2.0 gives 520
      // px. Any other orientation value leaves the height at 0.
      int orientation = getHostResources().getConfiguration().orientation;
      int heightInDip = 0;
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        heightInDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, activity.getResources().getDisplayMetrics());
      }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
        heightInDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, activity.getResources().getDisplayMetrics());
      }
      ViewGroup.LayoutParams params = emotionPanel.getLayoutParams();
      params.height = heightInDip;
      emotionPanel.requestLayout();
    
  }
  

  @Override
  public final void onResume() {
    super.onResume();
    // Restarts autosave with a single pending message and sets running. An open panel is closed
    // and focus returns to the body.
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, 30000L);
    running = true;
    if (emotionShown) {
      emotionPanel.setVisibility(View.GONE);
      emotionButton.setImageResource(R.drawable.ic_tab_emotion);
      emotionShown = false;
      contentEdit.requestFocus();
    }

  }

  @Override
  public final void onPause() {
    super.onPause();
    // Autosave stops first, then the draft is saved unless a publish succeeded. The poll loop is
    // allowed to end and the keyboard is hidden.
    handler.removeMessages(1);
    if (!published) {
      saveCurrentDraft();
    }
    running = false;
    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
  }

  @Override
  public final void onDestroy() {
    // Drops the dialog reference and releases the emotion component before the base teardown.
    if (progressDialog != null) {
      progressDialog = null;
    }
    emotionComponent.release();
    super.onDestroy();
  }
}
