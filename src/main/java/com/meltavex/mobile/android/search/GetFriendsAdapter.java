/*
 * Shows a list of LoginFreeItem rows, each with a name, an avatar and one action button, and sends
 * either a friend request or a contact invitation when that button is pressed. The mode is fixed
 * in the constructor by the fragment's type. Each row's button label and enabled state are driven
 * by item.friendState: 0 is actionable, and 1 and 3 are disabled. A click calls sendFriendRequest,
 * which updates the state at once, sends the network call, and then corrects the state from the
 * response on the UI thread. Avatars load through ImageLoader, and a view tag check keeps late
 * bitmaps off recycled rows.
 */
package com.meltavex.mobile.android.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.friends.AddFriendAction;
import com.meltavex.mobile.android.friends.IAddFriendActionListener;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.loginfree.LoginFreeItem;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

public class GetFriendsAdapter extends BaseAdapter {
	/**
	 * Set by setItems as the caller's own list reference, not a copy; getView binds only entries
	 * that are LoginFreeItem.
	 */
	private ArrayList items;
	Context context;
	private LayoutInflater inflater;
	Resources resources;
	BaseFragment fragment;
	/**
	 * Chooses the name's maximum width in bindItem and getView: 145 dp when true, 275 dp when
	 * false.
	 */
	public boolean isCompact = true;
	/**
	 * True only when the fragment is an InviteContactToFriendsFragment; it selects the button
	 * labels, the network call and which toasts appear.
	 */
	boolean isInviteMode = false;
	/**
	 * Created on the constructing thread; sendFriendRequest posts its immediate state change
	 * through it.
	 */
	private Handler handler;
	private ListViewScrollListener scrollListener;
	private ListView listView;
	private ImageLoader imageLoader;

	public GetFriendsAdapter(Context context, BaseFragment fragment) {
		this.context = context;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
		resources = this.context.getResources();
		// With a null fragment no list view or scroll listener is attached and isInviteMode stays
		// false.
		if (fragment != null) {
			this.fragment = fragment;
			if (this.fragment instanceof GetFriendsFragment) {
				listView = ((GetFriendsFragment)this.fragment).getListView();
				scrollListener = new ListViewScrollListener(this);
				listView.setOnScrollListener(scrollListener);
				isInviteMode = false;
			} else if (this.fragment instanceof InviteContactToFriendsFragment) {
				listView = ((InviteContactToFriendsFragment)this.fragment).getListView();
				scrollListener = new ListViewScrollListener(this);
				listView.setOnScrollListener(scrollListener);
				isInviteMode = true;
			}
		}
		handler = new Handler();
		imageLoader = ImageLoaderManager.getLoader(1, this.context);
	}
	
	/**
	 * Caches the three row views; getView stores it as the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class Holder {
		ImageView avatar;
		TextView name;
		Button actionButton;
		
		/**
		 * Called before rebinding so a recycled row does not keep showing the previous person's
		 * avatar while the new one loads.
		 */
		final void clearImage() {
			if (avatar != null) {
				avatar.setImageBitmap(null);
			}
		}
	}
	
	private void setScrollListener(ListViewScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	private ListViewScrollListener getScrollListener() {
		return this.scrollListener;
	}
	
	/**
	 * Teardown only: it detaches the scroll listener, then nulls resources, inflater and fragment,
	 * all of which getView and sendFriendRequest dereference later.
	 */
	protected final void release() {
		if (listView != null) {
			listView.setOnScrollListener(null);
			listView = null;
		}
		
		if (scrollListener != null) {
			scrollListener = null;
		}
		if (fragment != null) {
			fragment = null;
		}
		if (resources != null) {
			resources = null;
		}
		if (items != null) {
			// Clears in place, so the list the caller passed to setItems is emptied too; notifying
			// makes the list show zero rows.
			items.clear();
			this.notifyDataSetChanged();
		}
		if (inflater != null) {
			inflater = null;
		}
		if (fragment != null) {
			fragment = null;
		}
		if (resources != null) {
			resources = null;
		}
	}
	
	/**
	 * 发送加好友请求，或邀请通讯录好友
	 */
	public final void sendFriendRequest(final LoginFreeItem item) {
		// A null item does nothing. The posted change shows progress at once: friend mode goes to
		// 1 ("request sent", disabled), invite mode goes to 3 ("invited", disabled).
		if (item != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// 看时做好友还是邀请
					if (!isInviteMode) {
						// 看作了好友申请，变成请求中
						item.friendState = 1;
						GetFriendsAdapter.this.notifyDataSetChanged();
					} else {
						item.friendState = 3;
						GetFriendsAdapter.this.notifyDataSetChanged();
					}
				}
			});

			// Only the requestFriend path sends this message; the invite calls ignore it.
			String message = resources.getString(R.string.add_friend_verify_message, Variables.cachedText);

			final INetResponse addResponse = new INetResponse() {

				@Override
				public final void onResponse(final INetRequest request, final JsonValue response) {
					// The response is handled through the fragment's runOnUi, so the state changes
					// and toasts happen there.
					fragment.runOnUi(new Runnable() {
						@Override
						public void run() {
							if (response != null && response instanceof JsonObject) {
								JsonObject result = (JsonObject) response;
								// Nothing changes unless handleRequestError returns true. Friend
								// mode, result 1: state 1 becomes 3 with a "sent" toast. Friend
								// mode, any other result: state returns to 0, which enables the
								// button again.
								if (Methods.handleRequestError(request, result)) {
									int ret = (int) result.getNum("result");
									// In invite mode the response only toasts the invitation, because the row
									// was already set to 3 before sending.
									if (ret == 1) {
										if (!isInviteMode) {
											Methods.showToast(resources.getString(R.string.friend_request_sent_toast), true);
											item.friendState = 3;
											GetFriendsAdapter.this.notifyDataSetChanged();
										} else {
											Methods.showToast(resources.getString(R.string.friend_invite_sent_toast), true);
										}
									} else {
										if (!isInviteMode) {
											Methods.showToast(resources.getString(R.string.friend_request_failed), true);
											item.friendState = 0;
											GetFriendsAdapter.this.notifyDataSetChanged();
										}
									}
								}
							} else {
								// For a null or non-object response, friend mode only toasts;
								// friendState is not reset, so the button stays disabled.
								if (!isInviteMode) {
									Methods.showToast(resources.getString(R.string.friend_request_failed), true);
								}
							}
						}
					});
				}
			};

			// Invite mode always invites by phone number. Friend mode calls requestFriend only
			// when the user id is nonzero and differs from Variables.lastUpdateTime; otherwise it
			// invites by phone, and a success then still shows the friend-request toast and state
			// 3.
			if (isInviteMode) {
				ServiceProvider.inviteContact(item.getPhoneNumber(), addResponse, false);
			} else {
				if (item.getUserId() != 0 && item.getUserId() != Variables.lastUpdateTime) {
					ServiceProvider.requestFriend(item.getUserId()/* 用户id */, message, addResponse, false, 593, 5, item.getTag());
				} else {
					ServiceProvider.inviteContact(item.getPhoneNumber(), addResponse, false);
				}
			}
		}
	}

	/**
	 * 直接发起加好友操作
	 */
	private void addFriend(final LoginFreeItem item, String acn) {

		// Each callback that changes the row switches to the activity's UI thread before touching
		// the item and the list.
		IAddFriendActionListener myl = new IAddFriendActionListener() {
			@Override
			public final void onAddStarted() {
			}

			@Override
			public final void onAddResult(JsonObject result) {
				// A result other than 1 resets the row to 0 with a failure toast; result 1 leaves
				// the state as it is.
				final int ret = (int) result.getNum("result");
				if (ret != 1) {
					fragment.getActivity().runOnUiThread(new Runnable() {
						public void run() {
							item.friendState = 0;
							GetFriendsAdapter.this.notifyDataSetChanged();
							Methods.showToast(resources.getString(R.string.friend_request_failed), true);
						}
					});
				}
			}

			@Override
			public final void onAddFailed() {
				fragment.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						item.friendState = 0;
						GetFriendsAdapter.this.notifyDataSetChanged();
						Methods.showToast(resources.getString(R.string.friend_request_no_response), true);
					}
				});
			}

			@Override
			public final void onAddCancelled() {
				// Cancellation is shown as sent: state 3 with the "request sent" toast.
				fragment.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						item.friendState = 3;
						GetFriendsAdapter.this.notifyDataSetChanged();
						Methods.showToast(resources.getString(R.string.friend_request_sent_toast), true);
					}
				});
			}

			@Override
			public final void onAddFinished() {
			}
		};

		// Needs a non-null fragment attached to an activity.
		AddFriendAction action = new AddFriendAction(myl, fragment.getActivity());
		action.addFriend(item.getUserId(), acn, 593, null, 6, item.getTag());
	}

	public final void setItems(final ArrayList items) {
		// Replaces the reference and redraws; passing null makes getCount return 0.
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Bounds are not checked here; an out-of-range position throws from ArrayList.get.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across setItems.
		return position;
	}

	/**
	 * 把指定位置的数据绑定到已带 Holder 的列表项上
	 */
	private void bindItem(int position, View view) {
		// The view must already carry a Holder tag. This is the same binding as getView's
		// LoginFreeItem branch.
		Holder holder = (Holder) view.getTag();
		holder.clearImage();
		final LoginFreeItem item = (LoginFreeItem) items.get(position);
		if (item != null) {
			String nameStr = item.getUserName();
			// A row with an empty name keeps its cleared avatar and whatever text and button state
			// the recycled view already had.
			if (!TextUtils.isEmpty(nameStr)) {
				final String pic = item.getHeadUrl();
				holder.name.setSingleLine();// 单行显示
				holder.name.setEllipsize(TextUtils.TruncateAt.END);// 显示省略号字样
				if (this.isCompact) {
					// At density 2.0: 145 * 2.0 + 0.5 = 290.5, which truncates to 290 px; the wide
					// case gives 550 px.
					holder.name.setMaxWidth((int) (145 * Variables.density + 0.5f));// 设置名字显示的最大长度
				} else {
					holder.name.setMaxWidth((int) (275 * Variables.density + 0.5f));// 设置名字显示的最大长度
				}
				holder.name.setText(nameStr);
				// Any other friendState leaves the button exactly as the previous binding of this
				// recycled view set it.
				switch (item.friendState) {
				case 0:
					holder.actionButton.setEnabled(true);
					holder.actionButton
					.setTextColor(resources.getColor(R.color.button_text));
					if (isInviteMode) {
						holder.actionButton.setText(resources.getText(R.string.friend_button_invite));
					} else {
						holder.actionButton.setText(resources.getText(R.string.friend_button_add_friend));
					}
					// A new listener is made on each bind and captures this row's item, so a
					// recycled view never sends for its old item.
					holder.actionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isInviteMode) {
								StatisticsManager
								.addFriendStatistics(1, "9",
										String.valueOf(item.getUserId()));
							} else {
								StatisticsManager
								.addFriendStatistics(1, "7",
										String.valueOf(item.getUserId()));
							}
							// The request is sent only when checkNetwork returns true.
							if (Methods
									.checkNetwork(
											(Context) context,
											true)) {
								sendFriendRequest(item);
							}
						}
					});
					break;
				case 1:
					holder.actionButton.setEnabled(false);
					holder.actionButton
					.setTextColor(resources.getColor(R.color.v5_0_1_disable));
					holder.actionButton
					.setText(resources.getString(R.string.friend_button_request_sent));
					break;
				case 3:
					holder.actionButton.setEnabled(false);
					holder.actionButton
					.setTextColor(resources.getColor(R.color.v5_0_1_disable));
					if (isInviteMode) {
						holder.actionButton.setText(resources.getText(R.string.friend_button_invited));
					} else {
						holder.actionButton
						.setText(resources.getString(R.string.friend_button_request_sent));
					}
					break;
				default:
					break;
				}
				loadAvatar(holder.avatar, pic);
				// Opens the profile only in friend mode; in invite mode a row tap does nothing.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isInviteMode) {
							StatisticsManager
							.searchStatistics(1,
									String.valueOf(8));
							ProfileContentFragment.show(
									(BaseActivity) context,
									item.getUserId(), item
									.getUserName());
						}
					}
				});
			}
		}
	}

	@Override
	public View getView(final int position, View ret, ViewGroup g) {
		// Read before the null check on items, so this relies on items being non-null whenever the
		// list asks for a view.
		final Object picItem = items.get(position);
		Holder holder;
		// A new row is inflated with no parent and gets a fresh Holder; recycled rows reuse the
		// Holder from their tag.
		if (ret == null) {
			holder = new Holder();
			ret = inflater.inflate(R.layout.v5_0_1_contact_getfriends_listitem, null);
			holder.avatar = (ImageView) ret.findViewById(R.id.avatar);
			holder.name = (TextView) ret.findViewById(R.id.name);
			holder.actionButton = (Button) ret.findViewById(R.id.add);
		} else {
			holder = (Holder) ret.getTag();
		}
		ret.setTag(holder);
		// Entries that are not LoginFreeItem return the view unbound, still showing whatever it
		// showed before.
		if (picItem instanceof LoginFreeItem) {
		    holder = (Holder) ret.getTag();
	        holder.clearImage();
	        final LoginFreeItem item = (LoginFreeItem) items.get(position);
	        if (item != null) {
	            String nameStr = item.getUserName();
	            if (!TextUtils.isEmpty(nameStr)) {
	                final String pic = item.getHeadUrl();
	                holder.name.setSingleLine();// 单行显示
	                holder.name.setEllipsize(TextUtils.TruncateAt.END);// 显示省略号字样
	                if (this.isCompact) {
	                    holder.name.setMaxWidth((int) (145 * Variables.density + 0.5f));// 设置名字显示的最大长度
	                } else {
	                    holder.name.setMaxWidth((int) (275 * Variables.density + 0.5f));// 设置名字显示的最大长度
	                }
	                holder.name.setText(nameStr);
	                switch (item.friendState) {
	                case 0:
	                    holder.actionButton.setEnabled(true);
	                    holder.actionButton
	                    .setTextColor(resources.getColor(R.color.button_text));
	                    if (isInviteMode) {
	                        holder.actionButton.setText(resources.getText(R.string.friend_button_invite));
	                    } else {
	                        holder.actionButton.setText(resources.getText(R.string.friend_button_add_friend));
	                    }
	                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                            if (isInviteMode) {
	                                StatisticsManager
	                                .addFriendStatistics(1, "9",
	                                        String.valueOf(item.getUserId()));
	                            } else {
	                                StatisticsManager
	                                .addFriendStatistics(1, "7",
	                                        String.valueOf(item.getUserId()));
	                            }
	                            if (Methods
	                                    .checkNetwork(
	                                            (Context) context,
	                                            true)) {
	                                sendFriendRequest(item);
	                            }
	                        }
	                    });
	                    break;
	                case 1:
	                    holder.actionButton.setEnabled(false);
	                    holder.actionButton
	                    .setTextColor(resources.getColor(R.color.v5_0_1_disable));
	                    holder.actionButton
	                    .setText(resources.getString(R.string.friend_button_request_sent));
	                    break;
	                // States 2 and 4, like any unlisted value, leave the button untouched.
	                case 2:
	                    break;
	                case 3:
	                    holder.actionButton.setEnabled(false);
	                    holder.actionButton
	                    .setTextColor(resources.getColor(R.color.v5_0_1_disable));
	                    if (isInviteMode) {
	                        holder.actionButton.setText(resources.getText(R.string.friend_button_invited));
	                    } else {
	                        holder.actionButton
	                        .setText(resources.getString(R.string.friend_button_request_sent));
	                    }
	                    break;
	                case 4:
	                    break;
	                }
	                // Runs after the button is set, so an avatar arriving late only touches the
	                // ImageView.
	                loadAvatar(holder.avatar, pic);
	                // Replaced on every bind so the tap opens the profile of the item now shown.
	                ret.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        if (!isInviteMode) {
	                            StatisticsManager
	                            .searchStatistics(1,
	                                    String.valueOf(8));
	                            ProfileContentFragment.show(
	                                    (BaseActivity) context,
	                                    item.getUserId(), item
	                                    .getUserName());
	                        }
	                    }
	                });
	            }
	        }
		}
		
		return ret;
	}

	/**
	 * The view's tag records which URL it currently wants; a response is applied only if that tag
	 * still matches.
	 */
	private void loadAvatar(ImageView view, final String headUrl) {

		final ImageView imageView = view;

		if (TextUtils.isEmpty(headUrl)) {
			// With no URL, the placeholder is set as the background, and the tag is cleared so any
			// pending response for this view is ignored.
			imageView.setBackgroundResource(R.drawable.v5_0_1_widget_default_head);
			imageView.setTag(null);
		} else {
			imageView.setTag(headUrl);
			ImageLoader$HttpImageRequest req = new ImageLoader$HttpImageRequest(headUrl,
					ImageLoader.cacheEnabled);
			ImageLoader$TagResponse res = new ImageLoader$TagResponse(headUrl) {

				@Override
				protected final void onBitmap(final Bitmap result, final Object tag) {
					onImageLoaded(result, (String) tag);
				}

				@Override
				public final void onFailed() {
				}

				private void onImageLoaded(final Bitmap result, final String tag) {
					// Both checks must pass. If the recycled view now wants another URL, or none
					// (tag null), the late bitmap is dropped.
					if (tag.equals(headUrl) && tag.equals(imageView.getTag())) {
						if (result != null) {
							// The bitmap is set through the application's main handler, so the
							// view is only touched there.
							RenrenApplication.getMainHandler().post(
									new Runnable() {
										@Override
										public void run() {
											imageView.setImageBitmap(result);
										}
									});
						}
					}
				}
			};

			// A memory-cache hit is applied at once without going through the response.
			Bitmap bmp = imageLoader.getFromMemory(req);
			if (bmp != null) {
				imageView.setImageBitmap(bmp);
			} else {
				// When getAsync returns false and a default avatar exists, that bitmap is shown
				// instead.
				boolean async = imageLoader.getAsync(req, res);
				if (!async && Variables.defaultAvatar != null) {
					imageView.setImageBitmap(Variables.defaultAvatar);
				}
			}

		}
	}

}
