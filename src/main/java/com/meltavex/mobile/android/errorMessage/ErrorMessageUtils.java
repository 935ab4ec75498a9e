/*
 * Manages one shared error view, an inflated layout with an image and a text, that screens attach
 * to a list or view group and then switch between fixed messages. Each attach or add method calls
 * initViews, which inflates a fresh layout into the static fields, so all show and set methods
 * change the view of whichever screen attached last; calling them before any attach throws
 * NullPointerException. The fixed strings are read once per process. getErrorMessageText turns a
 * server error code into text, using an in-memory cache for one code range and the DAO for
 * everything else.
 */
package com.meltavex.mobile.android.errorMessage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.ErrorMessageDAO;
import com.meltavex.mobile.android.lbsgroup.poigroup.ScrollOverExpandableListView;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;

import java.util.HashMap;

public class ErrorMessageUtils
{
	private static final String TAG = "ErrorMessageUtils";

	private static final int lowerErrorCode = 50000;
	private static final int upperErrorCode = 60000;
	
	/**
	 * Bounds of the cached code range: refreshErrorCache fills codes 50500 to 50598, while
	 * getErrorMessageText reads the cache only for codes strictly between the bounds, 50501 to
	 * 50598.
	 */
	private static final int rangeStart = 50500;
	private static final int rangeEnd = 50599;

	/**
	 * Shared preferences file and key that hold the last message update time as a long.
	 */
	private static final String PREFS_NAME = "renren preference";
	private static final String UPDATE_TIME_KEY = "error message update time";

	// 通用。
	// common
	private static LinearLayout errorLayout;

	private static ImageView errorImage;

	private static TextView errorText;
	
	/**
	 * Maps Long codes to message text; null until refreshErrorCache runs, and it holds only codes
	 * whose message was non-empty.
	 */
	private static HashMap errorMessageCache = null;

	// strings
	private static String defaultMessage;

	private static String nearbyMessage;
	
	private static String retryMessage;

	private static String emptyMessage;
	
	/**
	 * Set by the first initViews; later calls skip reloading the four strings, which stay null
	 * until then.
	 */
	private static boolean resourcesLoaded = false;

	// for empty view
	private static LinearLayout emptyLayout;
	
	/**
	 * Groups a layout with its image and text, so the holder methods can update a set of views
	 * other than the current static one.
	 */
	static public class ViewHolder
	{
		LinearLayout layout;
		ImageView imageView;
		TextView textView;
	}

	private static void updateHolder(ViewHolder holder, boolean show)
	{
		if (show)
		{
			// An OutOfMemoryError while decoding the image is swallowed, so the text and
			// visibility still update.
			try
			{
				holder.imageView.setImageResource(R.drawable.common_error_image);
			}
			catch (OutOfMemoryError e)
			{
			}
			if (defaultMessage != null)
			{
				holder.textView.setText(defaultMessage);
			}
		}

		setHolderVisible(holder, show);
	}
	
	private static void updateHolderRetry(ViewHolder holder, boolean show)
	{
		if (show)
		{
			try
			{
				holder.imageView.setImageResource(R.drawable.location_error);
			}
			catch (OutOfMemoryError e)
			{
			}
			if (retryMessage != null)
			{
				holder.textView.setText(retryMessage);
			}
		}

		setHolderVisible(holder, show);
	}

	/**
	 * Drops the holder's view references and ignores a null holder; after this the holder can't be
	 * passed to the update methods.
	 */
	private static void clearHolder(ViewHolder holder)
	{
		if (holder != null)
		{
			holder.imageView = null;
			holder.textView = null;
			holder.layout = null;
		}
	}

	/**
	 * Inflates a fresh shared layout, makes it the list's footer and returns a holder pointing at
	 * it; the holder keeps these views even after a later initViews replaces the static ones.
	 */
	private static ViewHolder createViewHolder(ScrollOverListView listView)
	{
		initViews();
		listView.setFooterView(errorLayout);

		ViewHolder holder = new ViewHolder();
		holder.layout = errorLayout;
		holder.imageView = errorImage;
		holder.textView = errorText;
		return holder;
	}
	
	public static String getErrorMessageText(long code)
	{
		// Example: code 50520 with a non-empty cache returns the cached entry without asking the
		// DAO, and that entry is null if the code had no message. Code 50500, 50599 or 40001, or
		// an empty or missing cache, always goes to ErrorMessageDAO.
		if(errorMessageCache != null && errorMessageCache.size() > 0)
		{
			if(code > rangeStart  && code < rangeEnd)
			{
				return (String)errorMessageCache.get(Long.valueOf(code));
			}
		}
		
		return ErrorMessageDAO.getErrorMessage(code);
	}

	public static void clearState()
	{

	}

	public static void setBackgroundColor(int color)
	{
		errorLayout.setBackgroundColor(color);
	}

	public static void setTextColor(int color)
	{
		errorText.setTextColor(color);
	}

	public static void showErrorType(int type, boolean show)
	{
		if (show)
		{
			try
			{
				errorImage.setImageResource(R.drawable.v_5_9_lbs_list_empty_hint);
			}
			catch (OutOfMemoryError e)
			{
			}
			// Types 0 and 1 pick their strings; any other type changes only the image and keeps
			// the previous text.
			if(type == 0)
			{
				errorText.setText(R.string.show_error_type);
			}
			else if(type == 1)
			{
				errorText.setText(R.string.show_error_type1);
			}
		}
		setVisible(show);
	}
	
	/**
	 * 
	 * @description 修改错误的提示-scrollview中的使用
	 * 
	 * @param desktop
	 */
	public static void addToGroup(ViewGroup desktop)
	{
		initViews();
		// The padding is 80 raw pixels above and below, not scaled to density.
		errorLayout.setPadding(0, 80, 0, 80);
		desktop.addView(errorLayout);
	}
	
	/**
	 * 
	 * @description 修改错误的提示-listview中的使用
	 * 
	 * @param desktop
	 */
	public static void attachToList(ViewGroup desktop, ListView listView)
	{
		initViews();
		// The scroll-over lists take the layout as a footer. Any other ListView gets it added to
		// the parent group and set as its empty view, so the list shows it only while its adapter
		// is empty.
		if (listView instanceof ScrollOverListView || listView instanceof ScrollOverExpandableListView)
		{
			if(listView instanceof ScrollOverExpandableListView)
			{
				ScrollOverExpandableListView expandableListView = (ScrollOverExpandableListView) listView;
				expandableListView.setFooterView(errorLayout);
			}
			else
			{
				ScrollOverListView scrollOverListView = (ScrollOverListView) listView;
				scrollOverListView.setFooterView(errorLayout);
			}
		}else
		{
			desktop.addView(errorLayout);
			listView.setEmptyView(errorLayout);
		}
	}
	
	/**
	 * 
	 * @description ScrollView
	 * 
	 * @param error_type
	 */
	public static void showLoadingError(final int error_type, final boolean show_error)
	{
		if (show_error)
		{
			try
			{
				errorImage.setImageResource(R.drawable.v_5_9_lbs_list_empty_hint);
			}
			catch (OutOfMemoryError e)
			{
			}
			// Types 2 and 1 pick their strings; other values keep the old text.
			if (error_type == 2)
			{
				errorText
						.setText(R.string.loading_error_type_not_available);
			}
			else if( error_type == 1 )
			{
				errorText
				.setText(R.string.loading_error_type_none);
			}
		}
		setVisible(show_error);
	}

	// 按类型显示对应的提示语，其他类型显示默认提示语
	public static void showErrorMessage(boolean show, int type)
	{
		Context context = RenrenApplication.getInstance();
		if (show)
		{
			try
			{
				errorImage.setImageResource(R.drawable.common_error_image);
			}
			catch (OutOfMemoryError e)
			{
			}
			// Types 1 to 11 map to their own strings. 0, negatives and 12 or above use the default
			// message, and keep the old text if the strings were never loaded.
			if (type == 1)
			{
				errorText.setText(context.getString(R.string.error_message_network_unavailable));
			}
			else if (type == 2)
			{
				errorText.setText(context.getString(R.string.error_message_load_failed));
			}
			else if (type == 3)
			{
				errorText.setText(context.getString(R.string.error_message_no_content));
			}
			else if (type == 4)
			{
				errorText.setText(context.getString(R.string.error_message_no_lbs_group));
			}
			else if (type == 8)
			{
				errorText.setText(context.getString(R.string.error_message_no_groups_nearby));
			}
			else if (type == 5)
			{
				errorText.setText(context.getString(R.string.error_message_server_busy));
			}
			else if (type == 6)
			{
				errorText.setText(context.getString(R.string.error_message_no_results));
			}
			else if (type == 7)
			{
				errorText.setText(context.getString(R.string.error_message_no_members));
			}
			else if (type == 9)
			{
				errorText.setText(context.getString(R.string.error_message_no_messages));
			}
			else if (type == 10)
			{
				errorText.setText(context.getString(R.string.error_message_nothing_found));
			}
			else if (type == 11)
			{
				errorText.setText(context.getString(R.string.error_message_content_deleted));
			}
			else if (defaultMessage != null)
			{
				errorText.setText(defaultMessage);
			}
		}
		setVisible(show);
	}

	public static void resetState()
	{

	}

	/**
	 * Writes at once with commit, overwriting any earlier time.
	 */
	private static void saveUpdateTime(long updateTime)
	{
		Context instance = RenrenApplication.getInstance();
		SharedPreferences settings = instance.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(UPDATE_TIME_KEY, updateTime);
		editor.commit();
	}
	
	/**
	 * 
	 * @description 列表居中显示重新加载
	 * 
	 * @param desktop
	 */
	public static void addCenteredToGroup(ViewGroup desktop)
	{
		initViews();
		// Centres the view by padding the top with half the leftover height; for example, a
		// screenHeight of 1280 and a scaleInt(280) of 420 give (1280 - 420) / 2 = 430. A screen
		// shorter than the scaled value gives negative padding.
		int offset = ( Variables.screenHeight - Methods.scaleInt(280) )/2;

		errorLayout.setPadding(0, offset, 0, 0);
		desktop.addView(errorLayout);
	}

	/**
	 * 
	 * @description 列表中显示重新加载
	 * 
	 * @param desktop
	 */
	public static void attachCenteredToList(ViewGroup desktop, ListView listView)
	{
		initViews();
		if (listView instanceof ScrollOverListView || listView instanceof ScrollOverExpandableListView)
		{
			if(listView instanceof ScrollOverExpandableListView)
			{
				ScrollOverExpandableListView expandableListView = (ScrollOverExpandableListView) listView;
				expandableListView.setFooterView(errorLayout);
			}
			else
			{
				ScrollOverListView scrollOverListView = (ScrollOverListView) listView;
				// Unlike attachToList, a plain scroll-over list replaces its existing footer
				// instead of setting a new one.
				scrollOverListView.replaceFooterView(errorLayout);
			}
		}else
		{
			desktop.addView(errorLayout);
			listView.setEmptyView(errorLayout);
		}
	}

	public static void showNearbyEmpty(boolean show)
	{
		// Sets the nearby image and text and always makes the layout visible, whatever show is.
		errorImage.setImageResource(R.drawable.common_location_empty);

		if (nearbyMessage != null)
		{
			errorText.setText(nearbyMessage);
		}

		setVisible(true);
	}

	public static void showEmptyMessage(boolean show)
	{
		errorImage.setImageResource(R.drawable.common_error_image);
		if (emptyMessage != null)
		{
			errorText.setText(emptyMessage);
		}

		setVisible(true);
	}

	public static void attachEmptyView(ViewGroup desktop, ListView listView)
	{
		Context context = RenrenApplication.getInstance();
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a separate empty layout that fills its parent, apart from the shared error
		// layout; setEmptyLayoutVisible needs this to have run first.
		emptyLayout = (LinearLayout) mInflater.inflate(R.layout.error_empty_message, null);
		emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		// Only ScrollOverListView takes a footer here; the expandable variant falls through to the
		// parent and empty-view path.
		if (listView instanceof ScrollOverListView)
		{
			((ScrollOverListView) listView).setFooterView(emptyLayout);
		}else
		{
			desktop.addView(emptyLayout);
			listView.setEmptyView(emptyLayout);
		}
	}

	/**
	 * 在定位界面没有附近好友时显示
	 * 
	 * @param show
	 */
	public static void showNoNearbyFriends(boolean show)
	{
		errorImage.setImageResource(R.drawable.common_location_nofriend);
		errorText.setText("最近没有好友在附近活动");

		setVisible(true);
	}

	public static void setEmptyLayoutVisible(boolean visible)
	{
		if (visible)
		{
			emptyLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private static void setHolderVisible(ViewHolder holder, boolean visible)
	{
		if (visible)
		{
			holder.layout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.layout.setVisibility(View.GONE);
		}
	}

	public static void setVisible(boolean visible)
	{
		if (visible)
		{
			errorLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			errorLayout.setVisibility(View.GONE);
		}
	}

	public static View getView()
	{
		return errorLayout;
	}

	public static boolean isShowing()
	{
		// Only VISIBLE counts; INVISIBLE and GONE both report false.
		if (errorLayout.getVisibility() == View.VISIBLE)
			return true;
		else
		{
			return false;
		}
	}

	/**
	 * 在网络链接错误时被使用。
	 */
	public static void showNetworkError(boolean show)
	{
		try
		{
		    // Always shows the network error text, whatever show is.
		    errorImage.setImageResource(R.drawable.common_error_image);
		}
		catch (OutOfMemoryError e)
		{
		}
		errorText.setText(R.string.show_error_NetworkException);
		setVisible(true);
	}

	// 常规使用的提示语
	public static void showDefaultMessage(boolean show)
	{
		if (show)
		{
			try
			{
			    errorImage.setImageResource(R.drawable.common_error_image);
			}
			catch (OutOfMemoryError e)
			{
			}
			if (defaultMessage != null)
			{
				errorText.setText(defaultMessage);
			}
		}

		setVisible(show);
	}
	
	public static void showRetryError(boolean show)
	{
		if (show)
		{
		    errorImage.setImageResource(R.drawable.location_error);

			if (retryMessage != null)
			{
				errorText.setText(retryMessage);
			}
		}

		setVisible(show);
	}

	public static void showServerError(boolean show)
	{
		if (show)
		{
			try
			{
			    errorImage.setImageResource(R.drawable.v_5_9_lbs_list_empty_hint);
			}
			catch (OutOfMemoryError e)
			{
			}
			// Server errors reuse the type 0 string that showErrorType shows.
			errorText.setText(R.string.show_error_type);
		}
		setVisible(show);
	}

	public static void showTimeoutError(boolean show)
	{
		if (show)
		{
			try
			{
			    errorImage.setImageResource(R.drawable.v_5_9_lbs_list_empty_hint);
			}
			catch (OutOfMemoryError e)
			{
			}
			errorText.setText(R.string.show_error_timeout);
		}
		setVisible(show);
	}
	
	public static void showOfflineError(boolean show)
	{
		if (show)
		{
			try
			{
			    errorImage.setImageResource(R.drawable.v_5_9_lbs_list_empty_hint);
			}
			catch (OutOfMemoryError e)
			{
			}
			errorText.setText(R.string.show_error_not_available);
		}
		setVisible(show);
	}

	private static long getLastUpdateTime()
	{
		Context instance = RenrenApplication.getInstance();
		SharedPreferences settings = instance.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
		// Returns 0 when no time has been saved yet.
		long time = settings.getLong(UPDATE_TIME_KEY, 0);
		return time;
	}

	private static void initViews()
	{
		Context context = RenrenApplication.getInstance();

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates a new layout on every call; the old one stays in whatever parent it was added
		// to but can no longer be reached through this class.
		errorLayout = (LinearLayout) mInflater.inflate(R.layout.error_common, null);

		errorImage = (ImageView) errorLayout.findViewById(R.id.error_image);

		errorText = (TextView) errorLayout.findViewById(R.id.error_text);

		if (resourcesLoaded == false)
		{
			defaultMessage = context.getString(R.string.show_error_common_default);
			retryMessage = context.getString(R.string.common_no_data);
			emptyMessage = context.getString(R.string.errormessage_utils_errormessage);
			nearbyMessage = context.getString(R.string.error_message_utils_nearby);
			resourcesLoaded = true;
		}
	}
	

	private static void refreshErrorCache()
	{
		// 先清空缓存
		if(null == errorMessageCache)
		{
			errorMessageCache = new HashMap();
		}
		else
		{
			errorMessageCache.clear();
		}
		
		// Queries the DAO once per code, 99 lookups from 50500 up to but not including 50599;
		// empty or null messages are not stored.
		for(int errorCode = rangeStart; errorCode < rangeEnd; errorCode++)
		{
			String message = ErrorMessageDAO.getErrorMessage(errorCode);
			if(!TextUtils.isEmpty(message))
			{
				errorMessageCache.put(Long.valueOf(errorCode), message);
			}
		}
	}
}
