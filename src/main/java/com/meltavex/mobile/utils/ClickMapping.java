/*
 * Binds click handling by scanning a target's methods for OnClick annotations and looking up each
 * listed id under a root, which is an Activity or a View. Each view found gets one shared proxy
 * OnClickListener. Scanning starts at the target's own class and climbs its superclasses, so a
 * subclass method claims an id before a superclass method does.
 */
package com.meltavex.mobile.utils;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * 
 * 模拟butterknife 用于Activity和Fragment的点击事件绑定
 *
 */
public final class ClickMapping {

	/**
	 * Used by bindView; the root passed in must be a View.
	 */
	private static ClickMapping$FindViewAbility viewFinder = new ClickMapping$FindViewAbility() {
		@Override
		public View findViewById2(Object rawRoot, int id) {
			return ((View) rawRoot).findViewById(id);
		}

	};
	/**
	 * Used by bindActivity; the root is the Activity itself.
	 */
	private static ClickMapping$FindViewAbility activityFinder = new ClickMapping$FindViewAbility() {

		@Override
		public View findViewById2(Object rawRoot, int id) {
			return ((Activity) rawRoot).findViewById(id);
		}

	};
	private static final Class[] listenerTypes = new Class[] {
			android.view.View.OnClickListener.class };

	/**
	 *
	 * @param target 需要绑定 activity
	 */
	public static void bindActivity(Activity target) {
		// The Activity is both the object scanned for annotations and the root searched for views.
		bindClicks(target, target, activityFinder);
	}

	/**
	 *
	 * @param parentView 需要绑定 View
	 * @param target 绑定的目标
	 */
	public static void bindView(View parentView, Object target) {
		// parentView is searched for ids, while target supplies the annotated methods; they may be
		// different objects.
		bindClicks(target, parentView, viewFinder);
		return;
	}

	private static void bindClicks(Object target, Object root,
			ClickMapping$FindViewAbility ability) {
		assert target != null;
		Class clazz = target.getClass();
		ClickMapping$ClickHandler handler = new ClickMapping$ClickHandler(target, ability);
		HashMap model = handler.methodsById;
		// One proxy serves every bound view and dispatches on the view id at click time.
		View.OnClickListener listener = (View.OnClickListener) Proxy
				.newProxyInstance(clazz.getClassLoader(),
						ClickMapping.listenerTypes, handler);
		// 沿父类逐级查找带 OnClick 注解的方法，到框架基类为止
		while (clazz != null && !clazz.equals(android.app.Activity.class)
				&& !clazz.equals(com.meltavex.mobile.android.ui.base.BaseFragment.class)
				&& !clazz.equals(com.meltavex.mobile.android.ui.base.BaseFragmentActivity.class)
				&& !clazz.equals(android.view.View.class)
				&& !clazz.equals(android.view.ViewGroup.class)) {
			int i;
			Method methods[] = clazz.getDeclaredMethods();
			int j = methods.length;
			i = 0;
			for (; i < j; ++i) {
				OnClick onClick = (OnClick) methods[i]
						.getAnnotation(OnClick.class);
				if (onClick != null) {
					int k = 0;
					for (; k < onClick.value().length; ++k) {
						int id = onClick.value()[k];
						View view = ability.findViewById2(root, id);
						// The first method found for an id wins. An id whose view is absent under
						// the root gets no mapping and no listener.
						if (view != null && !model.containsKey(Integer.valueOf(id))) {
							model.put(Integer.valueOf(id), methods[i]);
							view.setOnClickListener(listener);
						}
					}

				}
			}

			clazz = clazz.getSuperclass();
		}
		return;
	}

}
