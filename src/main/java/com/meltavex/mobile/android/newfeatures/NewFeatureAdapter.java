/*
 * Adapter feeding the new-feature gallery four fixed background drawables, one page each; the last
 * page also reveals a button layout whose listener, NewFeatureAdapter$1, logs in with the default
 * account or opens Login. Its context field is package-visible because that listener reads it to
 * start activities and finish the host.
 */
package com.meltavex.mobile.android.newfeatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NewFeatureAdapter extends BaseAdapter{
	Context context;
	private Integer[] imageResIds;

	public NewFeatureAdapter(Context _context) {
		this.context = _context;
		
		if (imageResIds == null) {
			initImageResIds();
		}
		
	}
	
	private void initImageResIds(){
		if (imageResIds == null) {
			imageResIds = new Integer[] { R.drawable.newfeatures_1_20131126,
					R.drawable.newfeatures_2_20131126,
					R.drawable.newfeatures_3_20131126,
					R.drawable.newfeatures_4_20131126};		
		}
	}
	
	/**
	 * 当前时间是否在2013年8月19日至2013年8月25日之间
	 * @return
	 */
	private static boolean isInFirstPublishPeriod() {
		Calendar d1 = new GregorianCalendar(2013, Calendar.AUGUST, 19, 0, 0);
		Calendar d2 = new GregorianCalendar(2013, Calendar.AUGUST, 25, 23, 60);
		Calendar now = new GregorianCalendar();
		// True only when now lies strictly after d1 and strictly before d2; minute 60 in d2 is
		// accepted by the lenient calendar and rolls over to the next hour.
		boolean inFirstPubPeriod = d1.before(now) && d2.after(now);
		String fmt = "%s, begin=%tF, end=%tF, now=%tF, inFirstPubPeriod=%B";
		String.format(
				fmt, NewFeatureAdapter.class.toString(),
				d1, d2, now, inFirstPubPeriod);
		return inFirstPubPeriod;
	}
	
	/**
	 * 最后一页按钮的点击监听：登录默认账号或进入登录页
	 * @return
	 */
	private View.OnClickListener createButtonClickListener(){
		return new NewFeatureAdapter$1(this);
	}
	
	/**
	 * 发送分享应用的请求
	 */
	private void shareApp() {
		// The reply goes to NewFeatureAdapter$2, which only surfaces errors as a toast.
		ServiceProvider.share(7377624650L, 600006117L, 22, 0,
				"上百度手机助手下载最新版友聚，分享图片赢取手机充值卡，快来参加吧", "", 0L, 0L,
				new NewFeatureAdapter$2(this), false);
		
	}

	@Override
	public int getCount() {
		// Always four, the length of the array filled in the constructor.
		return imageResIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Pages carry no data object; the position itself is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int p_nPosition, View p_contertView, ViewGroup parent) {
		Methods.recordEventPair(this, "tag", "NewFeatureActivity getView position = "
				+ p_nPosition);
		// Only a freshly inflated view gets its background and, on the last page, the button; a
		// passed-in view is returned as it is.
		if (p_contertView == null) {
			LayoutInflater l = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			p_contertView = l.inflate(R.layout.newfeatures_item, null);
			LinearLayout layout = (LinearLayout) p_contertView
					.findViewById(R.id.newfeatures_layout);
			layout.setBackgroundResource(imageResIds[p_nPosition]);

			// With four images the last page is position 3.
			if (p_nPosition == (imageResIds.length - 1)) {
				LinearLayout btnLayout = (LinearLayout)p_contertView.findViewById(R.id.follow_sina_texts);
				btnLayout.setVisibility(View.VISIBLE);
				layout.setBackgroundResource(imageResIds[p_nPosition]);

				Button btn = (Button) p_contertView.findViewById(R.id.btn_firstInit);
				Methods.recordEventPair(this, "tag",
						"NewFeatureActivity getView position = 3，显示一个新的布局");
				btn.setOnClickListener(new NewFeatureAdapter$1(this));
				btn.setVisibility(View.VISIBLE);
			}
		}
		return p_contertView;
	}
}
