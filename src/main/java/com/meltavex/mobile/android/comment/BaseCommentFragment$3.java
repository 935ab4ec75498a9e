/*
 * Task that shows or hides the list footer, depending on the flag it was built with;
 * setFooterVisible runs it through runOnUi.
 */
package com.meltavex.mobile.android.comment;

class BaseCommentFragment$3 implements Runnable{
	 private BaseCommentFragment fragment;
	    private boolean b;
		BaseCommentFragment$3(BaseCommentFragment BaseCommentFragment, boolean show) {
			this.fragment = BaseCommentFragment;
			this.b = show;
		}

		@Override
		public void run() {
			if (b) {
				fragment.listView.setShowFooter();
			} else {
				fragment.listView.setHideFooter();
			}
		}
		
}
