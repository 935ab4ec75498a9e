/*
 * Shows one debug settings panel, chosen by the config_setting_type extra, as a list of preset
 * DebugInfoItem entries plus a free-input panel, and writes the chosen value back through the
 * shared DebugManager. onCreate copies the bundled debug_config.xml asset over the file named by
 * config_file_path, gives that path to the manager, and then builds the screen. The list adapter
 * and the listener classes $1, $2 and $3 share selectedIndex, adapter and configView with this
 * activity. saveConfig turns the current selection into a Bundle and runs from the Save menu item
 * and from every onPause. Types 1 and below are read-only.
 */
package com.meltavex.mobile.android.debugtools;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class DebugConfigListActivity extends Activity {
    private static final String TAG                  = "DebugConfigListActivity";
    private View                rootView;
    private ListView            listView;
    /**
     * Package-private, like selectedIndex and configView, so the listener classes can update it;
     * it is null until setupContent runs.
     */
    DebugConfigListAdapter      adapter;
    private EditText            valueEdit;
    private EditText            hostEdit;
    private EditText            httpPortEdit;
    private EditText            socketPortEdit;
    private LayoutInflater      inflater;
    private boolean             changed              = false;
    private DebugManager        manager;
    private AdapterView.OnItemClickListener itemClickListener;
    // -2: 未选择; -1: 选中输入框; 其他: 列表条目位置
    int                         selectedIndex        = -2;
    // 设置面板的类型(appinfo,service,talk...)
    private int                 type;

    // 配置文件名称
    private String              filePath;

    /**
     * The free-input panel (talk_config_input); the listener classes toggle its radio button and
     * redraw it.
     */
    View                        configView;

    /**
     * Replaces the file at path with the debug_config.xml asset. An existing file is deleted
     * first, missing parent folders are created from the text before the last '/', and the asset
     * is copied in blocks of 1024 chars. A path with no '/' makes substring throw, because
     * lastIndexOf then returns -1.
     */
    private void copyConfigFile(String path) {
        final String configPath = path;
        File sFile = new File(configPath);
        if (sFile.exists()) {
            sFile.delete();
        }
        final String folderPath = configPath.substring(0, configPath
                .lastIndexOf("/"));
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final AssetManager assetManager = getAssets();
        InputStream is = null;
        InputStreamReader isr = null;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        // An IOException during the copy is swallowed and can leave a partial or missing file; the
        // finally block still flushes and closes every stream that was opened.
        try {
            is = assetManager.open("debug_config.xml");
            if (null == is)
                return;
            isr = new InputStreamReader(is);
            fos = new FileOutputStream(configPath);
            osw = new OutputStreamWriter(fos);
            final char[] buf = new char[1024];
            int i = -1;
            while ((i = isr.read(buf)) != -1) {
                osw.write(buf, 0, i);
            }
        } catch (IOException e) {
            // 流在 finally 中关闭
        } finally {
            // The writer is flushed before fos is closed, so characters still buffered in osw
            // reach the file before the underlying stream shuts.
            try {
                if (osw != null) {
                    osw.flush();
                }
                if (is != null) {
                    is.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (osw != null) {
                    osw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the same views as the else branch of setupContent. Type 3 shows the host and both port
     * fields, and other types show the single value field. The shared focus listener goes on all
     * four fields.
     */
    private void setupViews() {
        configView = rootView.findViewById(R.id.talk_config_input);
        valueEdit = (EditText) configView
                .findViewById(R.id.debug_config_input_value);
        hostEdit = (EditText) configView
                .findViewById(R.id.debug_config_input_host);
        httpPortEdit = (EditText) configView
                .findViewById(R.id.debug_config_input_httpport);
        socketPortEdit = (EditText) configView
                .findViewById(R.id.debug_config_input_socketport);
        if (type == 3) {
            valueEdit.setVisibility(View.GONE);
            hostEdit.setVisibility(View.VISIBLE);
            httpPortEdit.setVisibility(View.VISIBLE);
            socketPortEdit.setVisibility(View.VISIBLE);
        } else {
            valueEdit.setVisibility(View.VISIBLE);
            hostEdit.setVisibility(View.GONE);
            httpPortEdit.setVisibility(View.GONE);
            socketPortEdit.setVisibility(View.GONE);
        }
        TextView inputView = (TextView) configView
                .findViewById(R.id.debug_config_input_title);
        inputView.setText(R.string.debug_config_list_input_tag);
        configView.setOnClickListener(new DebugConfigListActivity$1(this));
        DebugConfigListActivity$2 focusListener = new DebugConfigListActivity$2(this);
        valueEdit.setOnFocusChangeListener(focusListener);
        hostEdit.setOnFocusChangeListener(focusListener);
        httpPortEdit.setOnFocusChangeListener(focusListener);
        socketPortEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * Inflates debug_config_list and builds the panel for the current type. For type 1 or below
     * the input panel is hidden and rows get no click listener, so selectedIndex stays -2 and
     * saveConfig saves nothing. manager.loadItems(type) is called before getCurrentItems supplies
     * the adapter's list.
     */
    private void setupContent() {
        changed = false;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.debug_config_list, null);
        setContentView(rootView);
        configView = rootView.findViewById(R.id.talk_config_input);
        if (type <= 1) {
            configView.setVisibility(View.GONE);
        } else {
            configView = rootView.findViewById(R.id.talk_config_input);
            valueEdit = (EditText) configView
                    .findViewById(R.id.debug_config_input_value);
            hostEdit = (EditText) configView
                    .findViewById(R.id.debug_config_input_host);
            httpPortEdit = (EditText) configView
                    .findViewById(R.id.debug_config_input_httpport);
            socketPortEdit = (EditText) configView
                    .findViewById(R.id.debug_config_input_socketport);
            if (type == 3) {
                valueEdit.setVisibility(View.GONE);
                hostEdit.setVisibility(View.VISIBLE);
                httpPortEdit.setVisibility(View.VISIBLE);
                socketPortEdit.setVisibility(View.VISIBLE);
            } else {
                valueEdit.setVisibility(View.VISIBLE);
                hostEdit.setVisibility(View.GONE);
                httpPortEdit.setVisibility(View.GONE);
                socketPortEdit.setVisibility(View.GONE);
            }
            TextView inputView = (TextView) configView
                    .findViewById(R.id.debug_config_input_title);
            inputView.setText(R.string.debug_config_list_input_tag);
            configView.setOnClickListener(new DebugConfigListActivity$1(this));
            DebugConfigListActivity$2 focusListener = new DebugConfigListActivity$2(this);
            valueEdit.setOnFocusChangeListener(focusListener);
            hostEdit.setOnFocusChangeListener(focusListener);
            httpPortEdit.setOnFocusChangeListener(focusListener);
            socketPortEdit.setOnFocusChangeListener(focusListener);
        }
        // 处理列表条目点击事件
        itemClickListener = new DebugConfigListActivity$3(this);
        manager.loadItems(type);
        listView = (ListView) rootView.findViewById(R.id.debug_config_list_item);
        if(type > 1) {
            listView.setOnItemClickListener(itemClickListener);
        }
        adapter = new DebugConfigListAdapter(this, manager.getCurrentItems()
                .getItems(),type);
        listView.setAdapter(adapter);
    }

    /**
     * Treats the manager's server name as a file path, which onCreate set to the copied config
     * file.
     */
    private boolean configFileExists() {
        return new File(manager.getServerName()).exists();
    }

    /**
     * Returns false only for read-only types. Otherwise it returns true, even when nothing was
     * saved because of the selection, empty input or a port that is no number.
     */
    private boolean saveConfig() {
        if (type <= 1) {
            return false;
        }
        if (type == 3) {
            Bundle bundle = null;
            // selectedIndex -2 means nothing was chosen, so bundle stays null and nothing is
            // saved.
            if (selectedIndex > -2) {
                if (selectedIndex == -1) {
                    bundle = new Bundle();
                    String host = hostEdit.getText().toString();
                    if (host.startsWith("http://")) {
                        host = host.substring(7);
                    }
                    String httpPort = httpPortEdit.getText().toString();
                    String socketPort = socketPortEdit.getText().toString();
                    if (TextUtils.isEmpty(host) || TextUtils.isEmpty(httpPort)
                            || TextUtils.isEmpty(socketPort)) {
                        bundle = null;
                    } else {
                        bundle.putString(DebugInfoItem.KEY.TALK_HOST.name(), host);
                        // Port text that is not a number, or too large for one, leaves the config
                        // unchanged, as empty input does.
                        try {
                            bundle.putInt(DebugInfoItem.KEY.TALK_HTTP_PORT.name(), Integer
                                    .parseInt(httpPort));
                            bundle.putInt(DebugInfoItem.KEY.TALK_SOCKET_PORT.name(), Integer
                                    .parseInt(socketPort));
                        } catch (NumberFormatException e) {
                            bundle = null;
                        }
                    }
                } else {
                    // A list row supplies its own bundle directly, without the empty-field and
                    // number checks applied to typed input.
                    DebugInfoItem selectedItem = (DebugInfoItem) manager.getCurrentItems()
                            .getItems().get(selectedIndex);
                    bundle = selectedItem.getBundle();
                }
            }
            if (null != bundle) {
                manager.saveConfig(type, bundle);
            }
        } else {
            // Non-talk types save a single string under COMMENT: either the typed value or
            // describe() of the chosen row.
            String info = null;
            if (selectedIndex > -2) {
                if (selectedIndex == -1) {
                    info = valueEdit.getText().toString();
                } else {
                    info = ((DebugInfoItem) manager.getCurrentItems().getItems()
                            .get(selectedIndex)).describe();
                }
            }
            String tmp = "alex debugn value = " + info;
            // Empty text, or a null info when nothing was chosen, saves nothing.
            if (!TextUtils.isEmpty(info)) {
                Bundle bundle = new Bundle();
                bundle.putString(DebugInfoItem.KEY.COMMENT.name(), info);
                manager.saveConfig(type, bundle);
            }
        }
        return true;
    }

    private Bundle buildTalkBundle() {
        Bundle bundle = new Bundle();
        String host = hostEdit.getText().toString();
        if (host.startsWith("http://")) {
            host = host.substring(7);
        }
        String httpPort = httpPortEdit.getText().toString();
        String socketPort = socketPortEdit.getText().toString();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(httpPort)
                || TextUtils.isEmpty(socketPort)) {
            return null;
        }
        bundle.putString(DebugInfoItem.KEY.TALK_HOST.name(), host);
        try {
            bundle.putInt(DebugInfoItem.KEY.TALK_HTTP_PORT.name(), Integer.parseInt(httpPort));
            bundle.putInt(DebugInfoItem.KEY.TALK_SOCKET_PORT.name(), Integer
                    .parseInt(socketPort));
        } catch (NumberFormatException e) {
            return null;
        }
        return bundle;
    }

    /**
     * type indexes debug_mode_setting_headname counting from 1, so type 1 takes its title from
     * entry 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("config_setting_type", -1);
        String[] types = getResources().getStringArray(
                R.array.debug_mode_setting_headname);
        setTitle(types[type - 1]);
        manager = DebugManager.getInstance();

        // Repeats the copy done by copyConfigFile, written inline. A swallowed IOException lets
        // setup go on with whatever file is left at the path.
        final String configPath = getIntent().getStringExtra(
                "config_file_path");
        File sFile = new File(configPath);
        if (sFile.exists()) {
            sFile.delete();
        }
        final String folderPath = configPath.substring(0, configPath
                .lastIndexOf("/"));
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final AssetManager assetManager = getAssets();
        InputStream is = null;
        InputStreamReader isr = null;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            is = assetManager.open("debug_config.xml");
            if (null != is) {
                isr = new InputStreamReader(is);
                fos = new FileOutputStream(configPath);
                osw = new OutputStreamWriter(fos);
                final char[] buf = new char[1024];
                int i = -1;
                while ((i = isr.read(buf)) != -1) {
                    osw.write(buf, 0, i);
                }
            }
        } catch (IOException e) {
            // 流在 finally 中关闭
        } finally {
            try {
                if (osw != null) {
                    osw.flush();
                }
                if (is != null) {
                    is.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (osw != null) {
                    osw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The path is stored on the manager before setupContent calls loadItems and before
        // configFileExists can read it.
        manager.setServerName(configPath);
        setupContent();
    }

    /**
     * Ids of the two options-menu entries, checked in onOptionsItemSelected.
     */
    private static final int MENU_ITEM_SAVE   = 0;
    private static final int MENU_ITEM_CANCEL = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, MENU_ITEM_SAVE, 0,
                R.string.debug_config_list_option_save);
        menu.add(Menu.NONE, MENU_ITEM_CANCEL, 1,
                R.string.debug_config_list_option_cancel);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared DebugManager when the activity is destroyed; onPause, which runs
        // before this, has already saved.
        manager.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel only falls through without saving here, but the next onPause saves the current
        // selection anyway, so Cancel does not discard it.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        case MENU_ITEM_SAVE:
            saveConfig();
            break;
        case MENU_ITEM_CANCEL:
        default:
            break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, including when another activity covers this one, so leaving the
        // screen keeps the chosen value.
        saveConfig();
    }
}
