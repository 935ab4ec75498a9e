/*
 * Edits the birthday, gender, hometown and current place of a profile, sends the changes to the
 * server, and broadcasts a display summary. setupContent must run first, because it finds every
 * view and builds the shared picker dialog that onActivityCreated then uses. onActivityCreated
 * sets the gender icons, unpacks the region database from assets if it is missing, connects the
 * picker lists and fills the texts from the loaded profile. Taps open either a date dialog or the
 * one province/city dialog, and isHometownMode decides which tables it reads and which fields its
 * clicks fill. saveData posts the picked values, and onSaved turns them into display strings.
 */
package com.meltavex.mobile.android.profile.edit;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.utils.json.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EditProfileFragment extends EditBaseFragment implements View.OnClickListener {

    private TextView locationText = null;
    
    /** 故乡文本控件*/
    TextView hometownText = null;
    /** 生日文本控件*/
    TextView birthdayText = null;
    /** 所在地文本控件*/
    TextView currentPlaceText = null;
    private DatePickerDialog datePicker = null;
    //控件
    
    private ProgressBar progressBar = null;
    
    private View birthdayLayout = null;
    private View hometownLayout = null;
    private View placeLayout = null;
    
    static private int flagBit8 = 0x1 << 3;
    static private int flagBit16 = 0x1 << 4;
    static private int flagBit2048 = 0x1 << 11;
    static private int flagBit32 = 0x1 << 5;
    
    //插叙所需信息
    
    String hometownProvince2 = null;
    /**
     * With hometownProvince2, holds the hometown as a province and a city. They are filled by
     * splitting the loaded hometown text on a space or by the picker clicks, and onSaved joins
     * them back with one space.
     */
    String hometownCity = null;
    /** 故乡城市代码*/
    String hometownCityCode = null;
    
    private static final int BUFFER_SIZE = 1024;
    
    //临时变量
    
    String placeProvince = null;
    /**
     * With placeProvince, holds the current place as a province and a city. placeRegionId holds
     * the city_num looked up when a place city is tapped.
     */
    String placeCity = null;
    String placeRegionId = null;
    
    /**
     * Backing list of provinceAdapter. The loaders clear and refill this same list object, so the
     * adapter shows new rows after notifyDataSetChanged.
     */
    private List provinceNames = new ArrayList();
    private List cityNames = new ArrayList();
    
    private ArrayAdapter provinceAdapter = null;
    ArrayAdapter cityAdapter = null;
    
    private String databasesDir = null;
    
    /**
     * db_weather.db in the app's databases directory, set by initWeatherDatabase. Every query
     * opens this file and closes it again.
     */
    File weatherDbFile;
    Dialog pickerDialog = null;
    /**
     * Chooses the tables the shared dialog uses: "provinces" and "citys" when true, "country" and
     * "places" when false.
     */
    boolean isHometownMode = true;
    
    private ListView provinceListView;
   
    private ListView cityListView;
   
	private ImageView maleIcon;
    
	private ImageView femaleIcon;
	
    /**
     * List position of the last tapped province, used directly as the province_id filter, so
     * position 0 queries province_id=0.
     */
    int selectedProvinceIndex;
    
    /** 1 起始的生日月份 */
    int month;

    @Override
    public final void setupViews() {
        modeBuilder.setTitle("个人资料");
    }

    @Override
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void saveData() {
        progressBar.setVisibility(View.VISIBLE);
        // The hometown and place JSON strings are null unless a city code was picked in this
        // session.
        ServiceProvider.updateBasicInfo(
                saveResponse, 
                false, 
                gender,
                buildBirthdayJson(),
                buildHometownJson(hometownCityCode),
                buildPlaceJson(placeRegionId));
    }
    
    @Override
    public final void onSaved() {
        progressBar.setVisibility(View.GONE);
     
        // 归一化数据
        birthMonth++;
        // Gives, for example, 1990年3月5日 from year 1990, month 3 and day 5, and an empty string
        // when any of the three is 0.
        String byear = (birthYear != 0 && birthDay != 0 && month != 0)
                       ? (birthYear + "年" + month + "月" + birthDay + "日") : "";
        // Gives "A B" for province A and city B, and an empty string unless both are set.
        String htown = (!TextUtils.isEmpty(hometownProvince2) && !TextUtils.isEmpty(hometownCity))
                       ? (hometownProvince2 + " " + hometownCity) : "";
        // With no complete province and city picked, this falls back to the original location text
        // network.
        String pcity = (!TextUtils.isEmpty(placeProvince) && !TextUtils.isEmpty(placeCity))
                       ? placeCity : network;
        
        BasicInfo basicInfo = new BasicInfo(byear, htown, pcity, gender);
        // Receivers registered for this action read the summary back under EXTRA_BASIC_JSON.
        Intent intent = new Intent(EditProfileType.ACTION_UPDATE_BASIC_INFO);
        intent.putExtra(EditProfileType.EXTRA_BASIC_JSON, basicInfo);
        VarComponent.getCurrentActivity().sendBroadcast(intent);
        
    }
    
    /**
     * gender 1 is male and any other value is female. Each icon gets the opposite on/off image.
     */
    private void setSexIcons(int gender){
    	if(gender==1){
        	maleIcon.setImageResource(R.drawable.renren_appicon_boy);
        	femaleIcon.setImageResource(R.drawable.profile_edit_picker_off);
        }else{
        	maleIcon.setImageResource(R.drawable.renren_appicon_girl);
        	femaleIcon.setImageResource(R.drawable.profile_edit_picker_on);
        }
    }
    
    @Override
    public final void setupContent(LayoutInflater inflater) {
        // The view is inflated without a parent and then added to contentView by hand.
        View rootview = inflater.inflate(R.layout.edit_personal_content, null);
        contentView.addView(rootview);
        
        progressBar =(ProgressBar) rootview.findViewById(R.id.progressbar_edit_personal);
        locationText = (TextView) rootview.findViewById(R.id.location_text);
        birthdayLayout = (LinearLayout) rootview.findViewById(R.id.birthday_layout);
        birthdayLayout.setOnClickListener(this);
        
        hometownLayout = (LinearLayout) rootview.findViewById(R.id.hometown_layout);
        hometownLayout.setOnClickListener(this);
        placeLayout = (LinearLayout) rootview.findViewById(R.id.place_layout);
        placeLayout.setOnClickListener(this);
        hometownText = (TextView) rootview.findViewById(R.id.hometown_text);
        birthdayText = (TextView) rootview.findViewById(R.id.birthday_text);
        currentPlaceText = (TextView) rootview.findViewById(R.id.place_text);
        
        //性别设置区域
        maleIcon = (ImageView)rootview.findViewById(R.id.male_icon);
        maleIcon.setOnClickListener(this);
        femaleIcon = (ImageView)rootview.findViewById(R.id.female_icon);
        femaleIcon.setOnClickListener(this);
        
        // One dialog is built here and reused for both hometown and place, and its two lists come
        // from this same inflated view.
        View tmp = inflater.inflate(R.layout.profile_edit_picker_view, null);
        pickerDialog = new Dialog(getActivity());
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        pickerDialog.setContentView(tmp);
        
        //点击选择地址
        provinceListView = (ListView)tmp.findViewById(R.id.province_list);
        cityListView = (ListView)tmp.findViewById(R.id.city_list);
    }
    
    
    /**
     * Reads the name column of every row of the given table, in table order, into provinceNames.
     * It empties the city list so cities of an earlier province don't show, marks the form changed
     * and shows the dialog. The adapters must already exist, so setupPickerLists has to run first.
     */
    private void loadProvinceNames(String databaseName) {
        provinceNames.clear();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(weatherDbFile, null); // 打开数据库
        Cursor cursor = database.query(databaseName, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            provinceNames.add(name);
        }
        cursor.close();
        database.close();
        
        // 通知adapter更新数据
        provinceAdapter.notifyDataSetChanged();
        
        cityNames.clear();
        cityAdapter.notifyDataSetChanged();
        
        hasChanges = true;
        pickerDialog.show();
    }
    
    /**
     * Filters the given table by province_id and orders by _id ascending. It returns the shared
     * cityNames list, which is also cityAdapter's backing list, so the caller must notify the
     * adapter.
     */
    public final List loadCityNames(String databaseName,int id) {
        cityNames.clear();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(weatherDbFile, null); // 打开数据库
        Cursor cursor = database.query(databaseName, null, "province_id=" + id, null, null, null, "_id ASC");
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            cityNames.add(name);
        }
        cursor.close();
        database.close();
        return cityNames;
    }
    
    /**
     * Fills provinceNames from the given table like loadProvinceNames, but leaves the adapters and
     * the dialog alone.
     */
    private List loadNames(String databaseName) {
        provinceNames.clear();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(weatherDbFile, null); // 打开数据库
        Cursor cursor = database.query(databaseName, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            provinceNames.add(name);
        }
        cursor.close();
        database.close();
        return provinceNames;
    }
    
	 private void initWeatherDatabase() {
	        // Parent of the files directory plus "databases/". For example, files dir
	        // /data/data/pkg/files gives /data/data/pkg/databases/.
	        databasesDir = getActivity().getFilesDir().getParentFile().getAbsolutePath() + File.separator + "databases" + File.separator;
	        
	        weatherDbFile = new File(databasesDir + "db_weather.db");
	        // Unpacking happens only while the file is absent, so later launches reuse the
	        // extracted copy.
	        if (weatherDbFile.exists()) {
	            // 如果已存在，则不需要重新创建
	        } else {
	            AssetManager am = getActivity().getAssets();
	            try {
	            	InputStream is = am.open("db_weather.zip");
					unzip(is, databasesDir);
				} catch (IOException e) {
				}
	        }
	        
	    }
	 
	 /**
	  * Shows the profile values loaded by the base class and seeds the province and city fields
	  * from the texts.
	  */
	 private void showProfileInfo() {
	        if (!TextUtils.isEmpty(network)) {
	            locationText.setText(network);
	        }
	        // TextView birthdayText
	        
	        if (!TextUtils.isEmpty(birthDate) && (birthYear != 0 && birthDay != 0 && month != 0)) {
	            birthdayText.setText(birthDate);
	        }
	        
	        // TextView hometownText
	        if (!TextUtils.isEmpty(hometownProvince)) {
	            // Text that is only whitespace shows the hint instead.
	            if (!TextUtils.isEmpty(hometownProvince.trim())) {
	                hometownText.setText(hometownProvince);
	            } else {
	                hometownText.setHint("请选择");
	            }
	            
	            // Only an exact two-part split is taken: "A B" gives province A and city B, while
	            // "A B C" leaves the fields as they were.
	            String photwn_tmp = hometownProvince;
	            if (photwn_tmp.split(" ") != null)
	                if (photwn_tmp.split(" ").length == 2) {
	                    hometownProvince2 = photwn_tmp.split(" ")[0];
	                    hometownCity = photwn_tmp.split(" ")[1];
	                }
	        }
	        // TextView currentPlaceText
	        if (!TextUtils.isEmpty(network)) {
	            currentPlaceText.setText(network);
	            
	            String pnetwork_tmp = network;
	            if (pnetwork_tmp.split(" ") != null)
	                if (pnetwork_tmp.split(" ").length == 2) {
	                    placeProvince = pnetwork_tmp.split(" ")[0];
	                    placeCity = pnetwork_tmp.split(" ")[1];
	                }
	        }
	    }
    /**
     * Copies every entry of the zip stream under myOutputDir, creating the directory before each
     * entry. Errors while reading or writing are printed and swallowed, so only the closes in
     * finally can throw to the caller.
     */
    private static void unzip(InputStream myInputStream, String myOutputDir) throws IOException {
        ZipInputStream zin = null;
        FileOutputStream fout = null;
        try {
            zin = new ZipInputStream(myInputStream);
            ZipEntry entry = zin.getNextEntry();
            File outFile = null;
            
            while (entry != null) {
                outFile = new File(myOutputDir);
                
                outFile.mkdirs();
                if (entry.isDirectory()) {
                    String name = entry.getName();
                    // Directory entry names end with a slash, which is dropped here, so "sub/"
                    // becomes "sub".
                    name = name.substring(0, name.length() - 1);
                    outFile = new File(myOutputDir + File.separator + name);
                    
                    outFile.mkdirs();
                } else {
                    outFile = new File(myOutputDir + File.separator + entry.getName());
                    
                    outFile.createNewFile();
                    fout = new FileOutputStream(outFile);
                    int read = 0;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    for (;;) {
                        read = zin.read(buffer);
                        
                        // read returns -1 at the end of the current entry, which ends this file's
                        // copy loop.
                        if (read <= 0)
                            break;
                        
                        fout.write(buffer, 0, read);
                        fout.flush();
                    }
                    fout.close();
                    // Reset so the finally block doesn't close this stream a second time.
                    fout = null;
                }
                entry = zin.getNextEntry();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zin != null) {
                zin.close();
            }
            if (fout != null) {
                fout.close();
            }
        }
    }
    
    /**
     * The adapters wrap the shared name lists, and the listeners fill the hometown or place fields
     * according to isHometownMode.
     */
    private void setupPickerLists() {
    	provinceAdapter = new ArrayAdapter(getActivity(), R.layout.pro_item_view, provinceNames);
        cityAdapter = new ArrayAdapter(getActivity(), R.layout.city_item_view, cityNames);
        provinceListView.setAdapter(provinceAdapter);
        cityListView.setAdapter(cityAdapter);
        provinceListView.setOnItemClickListener(new SelectProvince());
        cityListView.setOnItemClickListener(new SelectCity());
    }
    
    
    private void showPlacePicker() {
        // The mode is set before loading, so the row clicks write into the place fields.
        isHometownMode = false;
        loadProvinceNames("country");
    }
    
    private void showHometownPicker() {
        isHometownMode = true;
        loadProvinceNames("provinces");
    }
    
    private void dismissDatePicker() {
        if (null != datePicker) {
            if (datePicker.isShowing()) {
                datePicker.dismiss();
                datePicker = null;
            }
        }
    }
    
    private void dismissPickerDialog() {
        if (null != pickerDialog) {
            if (pickerDialog.isShowing()) {
                pickerDialog.dismiss();
                pickerDialog = null;
            }
        }
    }
    
    private void showDatePicker(){
    	hasChanges = true;
        Calendar c = Calendar.getInstance();
        // DatePickerDialog takes a 0-based month, so month 3 is passed as 2. Without a complete
        // date the dialog opens at 1 January 1990.
        if (birthYear != 0 && birthDay != 0 && month != 0) {
            datePicker = new DatePickerDialog(getActivity(), dateSetListener, birthYear,
                    month - 1, birthDay);
        } else {
            // 默认年月份
            datePicker = new DatePickerDialog(getActivity(), dateSetListener, 1990, 0, 1);
            
        }
        datePicker.setTitle("选择日期");
        datePicker.show();
    }
    
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            birthYear = year;
            birthMonth = monthOfYear;
            birthDay = dayOfMonth;
            
            // monthOfYear is 0-based, so picking March gives 2 here and month becomes 3.
            month = birthMonth + 1;
            
            birthdayText.setText(birthYear + "年" + month + "月" + birthDay + "日");
        }
    };
    
    /**
     * Writes the numbers under the keys year, month and day, with month 1-based.
     */
    private String buildBirthdayJson() {
        JsonObject jsonObj = new JsonObject();
        jsonObj.putNumber("year", birthYear);
        jsonObj.putNumber("month", month);
        jsonObj.putNumber("day", birthDay);
        return jsonObj.toJsonString();
    }
    
    /**
     * Queries the rows of the last tapped province, moves to the given position and parses its
     * city_num column. A value that is not a number makes Long.parseLong throw
     * NumberFormatException.
     */
    private long queryCityNum(String databaseName, int cityID) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(weatherDbFile, null); // 打开数据库
        Cursor cursor = db.query(databaseName, null, "province_id=" + selectedProvinceIndex, null, null, null, null);
        cursor.moveToPosition(cityID);
        long cityNum = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("city_num")));
        cursor.close();
        db.close();
        return cityNum;
    }
    
    /**
     * Returns null until a hometown city has been picked, so saveData sends null for an untouched
     * hometown.
     */
    private String buildHometownJson(String cityCode) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.put("province", hometownProvince2);
        jsonObj.put("city", hometownCity);
        jsonObj.put("cityCode", cityCode);
        return !TextUtils.isEmpty(hometownCityCode) ? jsonObj.toJsonString() : null;
    }
    
    /**
     * Returns null until a place city has been picked, so saveData sends null for an untouched
     * place.
     */
    private String buildPlaceJson(String regionId) {
    	 JsonObject jsonObj = new JsonObject();
         jsonObj.put("province", placeProvince);
         jsonObj.put("city", placeCity);
         jsonObj.put("region_id", regionId);
         return !TextUtils.isEmpty(placeRegionId) ? jsonObj.toJsonString() : null;
    }

    /**
     * Uses the same two-part rule as showProfileInfo and leaves the fields unchanged for any other
     * split.
     */
    private void splitHometown(String h2){
    	String photwn_tmp = h2;
        if (photwn_tmp.split(" ") != null){
            if (photwn_tmp.split(" ").length == 2) {
                hometownProvince2 = photwn_tmp.split(" ")[0];
                hometownCity = photwn_tmp.split(" ")[1];
            }
        }
    }
    
    private void splitPlace(String place){
    	String pnetwork_tmp = place;
        if (pnetwork_tmp.split(" ") != null)
            if (pnetwork_tmp.split(" ").length == 2) {
                placeProvince = pnetwork_tmp.split(" ")[0];
                placeCity = pnetwork_tmp.split(" ")[1];
            }
    }
    
    /**
     * Stores the tapped position and loads that province's cities from "citys" or "places" into
     * the shared city list.
     */
    class SelectProvince implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View v, int position, long id) {
        	selectedProvinceIndex = position;
            
            if (isHometownMode) {
                hometownProvince2 = parent.getItemAtPosition(position).toString();
                loadCityNames("citys",selectedProvinceIndex);
            } else {
                placeProvince = parent.getItemAtPosition(position).toString();
                loadCityNames("places",selectedProvinceIndex);
            }
            
            // 通知adapter更新数据
            cityAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Stores the city name and its city_num, updates the text and closes the dialog. Hometown
     * shows "province city", while the place shows the city alone.
     */
    class SelectCity implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            if (isHometownMode) {
                hometownCity = parent.getItemAtPosition(position).toString();
                hometownCityCode = String.valueOf(queryCityNum("citys", position));
                hometownText.setText(hometownProvince2 + " " + hometownCity);
            } else {
                placeCity = parent.getItemAtPosition(position).toString();
                placeRegionId = String.valueOf(queryCityNum("places", position));
                currentPlaceText.setText(placeCity);
            }
            pickerDialog.dismiss();
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hometown_layout: {
                showHometownPicker();
                break;
            }
            case R.id.birthday_layout: {
                showDatePicker();
                break;
            }
            case R.id.place_layout: {
            	showPlacePicker();
                break;
            }
            case R.id.male_icon:{
                // 1 selects the male icons, and female is stored as 0.
                gender = 1; 
            	setSexIcons(gender);
            	break;
            }
            case R.id.female_icon:{
            	  gender = 0; 
          		setSexIcons(gender);
          		break;
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
    	maleIcon.setVisibility(View.VISIBLE);
    	setSexIcons(gender);
        
        // Seeds month from birthMonth before showProfileInfo and showDatePicker test it.
        month = birthMonth;
        
        // The database must exist before any picker query, and setupPickerLists needs the list
        // views found in setupContent.
        initWeatherDatabase();
        setupPickerLists();
        showProfileInfo();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Open dialogs are closed when the views go away.
        dismissPickerDialog();
        dismissDatePicker();
    }

}
