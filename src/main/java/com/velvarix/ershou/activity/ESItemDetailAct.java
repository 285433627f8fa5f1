/*
 * Shows one second-hand item with its pictures, details, likers and a paged comment list, plus a
 * footer for liking, commenting, sharing and buying. The item comes either as JSON in the
 * launching intent or is fetched by id. Both paths end in processItemData, which builds the
 * adapters once, requests comments and likers, and fills the header and footer. mItemBean,
 * mCommentList, mCount and mPageIndex are shared between the network callbacks and the click,
 * scroll and key listeners, so several listeners check for a null item before using it. Posting
 * and deleting comments update the list and the counters locally once the server answers.
 */
package com.velvarix.ershou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.adapter.CommentAdapter;
import com.velvarix.ershou.adapter.ScrollImageAdapter;
import com.velvarix.ershou.bean.ESCommentBean;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.ershou.bean.SimpleUserBean;
import com.velvarix.ershou.view.ItemDetailHeaderView;
import com.velvarix.ershou.view.MyListView;
import com.velvarix.tools.ShareUtil;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

/**
 * 二手商品详细页
 */
public class ESItemDetailAct extends BaseActivity {
	private static final String TAG = "ESItemDetailAct";
	@ViewInject(click = "back", id = R.id.back)
	private TextView mBack;
	@ViewInject(id = R.id.footer_layout)
	private LinearLayout mFooterLayout;
	/**
	 * Null until initData parses the intent JSON or the detail request succeeds.
	 */
	private ESItemBean mItemBean;
	private ScrollImageAdapter mScrollImageAdapter;
	private ItemDetailHeaderView mHeaderview;
	/**
	 * Total comment count from the last page response, moved by one on each local post or delete;
	 * the scroll listener compares it with the loaded list size to decide whether more pages
	 * exist.
	 */
	private int mCount = 0;
	/**
	 * One-based page last requested: page 1 replaces mCommentList, later pages append to it.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 10;
	/**
	 * Set when a comment request starts and cleared in its success callback, so the scroll
	 * listener starts no second request meanwhile.
	 */
	private boolean mIsLoadingComment;
	@ViewInject(id = R.id.like_icon)
	ImageView mLikeIcon;
	@ViewInject(id = R.id.comment_layout)
	LinearLayout mCommentLayout;
	@ViewInject(id = R.id.like_layout)
	LinearLayout mLikeLayout;
	/**
	 * Created once in processItemData and changed in place, so the adapter built on it sees every
	 * change after notifyDataSetChanged.
	 */
	private List<ESCommentBean> mCommentList;
	@ViewInject(id = R.id.comment_listview)
	private MyListView mListview;
	private CommentAdapter mCommentAdapter;
	@ViewInject(id = R.id.input_layout)
	private LinearLayout mInputLayout;
	@ViewInject(id = R.id.comment_input)
	private EditText mEdit;
	@ViewInject(click = "buy", id = R.id.buy)
	private TextView mBuy;
	private InputMethodManager mImm;
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.create();
	@ViewInject(id = R.id.keyboard_back)
	private ImageView mKeyboardBack;
	Handler mHandler = new Handler();
	@ViewInject(id = R.id.like_count)
	private TextView mLikeCount;
	@ViewInject(id = R.id.comment_count)
	private TextView mCommentCount;
	@ViewInject(id = R.id.respond_who)
	private TextView mRespondWho;
	@ViewInject(id = R.id.share)
	private TextView mShare;
	/**
	 * Comment the user tapped last; its id goes with the next published comment as the one being
	 * answered, and null makes a top-level comment.
	 */
	private ESCommentBean replyComment;
	// 对话框
	private DialogTitle2Buttons dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_es_item_detail);
		// 加入头部
		mHeaderview = new ItemDetailHeaderView(this);

		// The header is added here, before processItemData sets the adapter, so the list has one
		// header view and every comment sits one position below its list index.
		mListview.addHeaderView(mHeaderview.getLayout());

		mImm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the item must be fetched by id, initData returns before it is loaded, so the
		// listeners set next can run while mItemBean is still null.
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		// Before the item is loaded, userIsSeller is false and mItemBean is null, so this call
		// changes nothing.
		updateBuyState();

		super.onResume();
	}

	/**
	 * Compares the seller's user id with the "user_id" value in the user preferences; with no item
	 * loaded the answer is false.
	 */
	private boolean userIsSeller() {
		if (mItemBean != null) {
			return mItemBean
					.getSeller()
					.getUserId()
					.equals(SharedPreferencesUtil
							.getInstance()
							.getUserSP()
							.getString("user_id", null));
		} else {
			return false;
		}
	}

	/**
	 * The JSON extra takes priority over the itemId extra; with neither present nothing is loaded
	 * and the page stays empty.
	 */
	private void initData() {
		String jsonString = getIntent().getStringExtra("itemJson");
		MBBLog.d(TAG, " jsonString : " + jsonString);
		if (!StringUtil.isEmpty(jsonString)) {
			if (mItemBean == null) {
				mItemBean = new ESItemBean();
			}
			// Dates in the JSON must match the "yyyy-MM-dd HH:mm:ss" format set on this Gson
			// instance.
			mItemBean = gson.fromJson(jsonString, ESItemBean.class);
			// 处理数据
			processItemData();
		} else {
			final String itemId = getIntent().getStringExtra("itemId");
			if (!StringUtil.isEmpty(itemId)) {
				// The request is asynchronous, and processItemData runs only from onSuccess.
				MapiService.getInstance().esItemDetail(itemId,
						new HttpRequestUtil.DetailCallback<ESItemBean>() {

							@Override
							public void onSuccess(ESItemBean itemDetail) {
								mItemBean = itemDetail;
								// 处理数据
								processItemData();
							}

						});
			}
		}

	}

	/**
	 * The null checks build the gallery and comment adapters only on the first call; every call
	 * then requests comments for the current mPageIndex and the likers, and fills the header and
	 * footer from mItemBean.
	 */
	private void processItemData() {
		if (mScrollImageAdapter == null) {
			mScrollImageAdapter = new ScrollImageAdapter(this,
					mItemBean.getPics());
			mHeaderview.setGalleryAdapter(mScrollImageAdapter);
			// One indicator per picture, so getPics must not be null here.
			mHeaderview.updateRadioGroup(mItemBean.getPics().size());
		}
		if (mCommentAdapter == null) {
			if (mCommentList == null) {
				mCommentList = new ArrayList<ESCommentBean>();
			}
			mCommentAdapter = new CommentAdapter(this, mCommentList);
			mListview.setAdapter(mCommentAdapter);
		}
		loadCommentList(String.valueOf(mItemBean.getId()));
		loadLikeList(String.valueOf(mItemBean.getId()));
		mHeaderview.updateItem(mItemBean);
		initView();
	}

	@Override
	protected void onDestroy() {
		mScrollImageAdapter = null;
		super.onDestroy();
	}

	private void loadLikeList(final String itemId) {
		MapiService.getInstance().esGetLoveList(itemId,
				new HttpRequestUtil.ListCallback<List<SimpleUserBean>>() {

					@Override
					public void onSuccess(List<SimpleUserBean> list,
							int totalCount) {
						if (totalCount != 0) {

							// Avatars are added from the end of the list backwards, e.g. a list A,
							// B, C gives addLikerImg calls for C, then B, then A.
							for (int i = 0; i < list.size(); i++) {
								mHeaderview.addLikerImg(list.get(list.size() - 1
										- i).getHeadImage());
							}

						}
					}
				});
	}

	@SuppressWarnings("unused")
	private boolean commentListContains(int id) {
		if (mCommentList != null && !mCommentList.isEmpty()) {
			int i = mCommentList.size() - 1;
			while (i >= 0 && i >= mCommentList.size() - 10) {
				if (id == mCommentList.get(i).getId()) {
					return true;
				}
				i--;
			}
			return false;
		}
		return false;
	}

	private void loadCommentList(String itemId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("itemId", itemId);
		params.put("pageIndex", String.valueOf(mPageIndex));
		params.put("pageSize", String.valueOf(mPageSize));
		// Only pages after the first show the loading footer; page 1 loads without it.
		if (mPageIndex > 1) {
			mListview
					.updateLoadingFootView(MyListView.LoadingFootViewState.LOADING);
		}
		mIsLoadingComment = true;
		MapiService.getInstance().esGetCommentList(itemId, mPageIndex,
				mPageSize, new HttpRequestUtil.ListCallback<List<ESCommentBean>>() {

					@Override
					public void onSuccess(List<ESCommentBean> list,
							int totalCount) {
						mIsLoadingComment = false;
						mCount = totalCount;

						// Clearing on page 1 keeps a repeated first load from duplicating
						// comments; later pages append.
						if (mPageIndex == 1) {
							mCommentList.clear();
						}
						mCommentList.addAll(list);
						mCommentAdapter.notifyDataSetChanged();
						mListview
								.updateLoadingFootView(MyListView.LoadingFootViewState.HIDDEN);
					}
				});
	}

	/**
	 * Sets the heart icon, buy button and both counters from mItemBean; also called after a local
	 * like toggle to refresh the footer.
	 */
	private void initView() {
		MBBLog.d(this, ">>>");
		if (mItemBean != null) {
			if (mItemBean.isLoved()) {
				mLikeIcon.setImageResource(R.drawable.es_like_heart_sel);
			} else {
				mLikeIcon.setImageResource(R.drawable.es_like_heart);
			}
			updateBuyState();

			mCommentCount.setText(String.valueOf(mItemBean.getCommentCount()));
			mLikeCount.setText(String.valueOf(mItemBean.getLoveCount()));
		}
	}

	/**
	 * This only ever disables the button: for the seller's own item, a deleted item (isDel 1) or
	 * an item off sale (isOnsale 0). The off-sale check runs last, so an item that is both deleted
	 * and off sale shows 已下架.
	 */
	public void updateBuyState() {
		if (userIsSeller()) {
			mBuy.setEnabled(false);
		}
		if (mItemBean != null) {
			if (mItemBean.getIsDel() == 1) {
				mBuy.setText("已删除");
				mBuy.setEnabled(false);
			}
			if (mItemBean.getIsOnsale() == 0) {
				mBuy.setText("已下架");
				mBuy.setEnabled(false);
			}
		}
	}

	private void initListener() {

		mShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mItemBean == null) {
					return;
				}
				String linkUrl = String.format(
						"http://m.shop.example/sh/item/%s.html",
						mItemBean.getId());
				String title = mItemBean.getTitle();
				String content = mItemBean.getContent();
				// No image URL is passed when the item has no pictures.
				String imgUrl = (mItemBean.getPics() != null && !mItemBean
						.getPics().isEmpty()) ? mItemBean.getPics().get(0)
						.getUrl() : null;

				ShareUtil.getInstance().shareAndNotify(ESItemDetailAct.this,
						title, content, imgUrl, linkUrl, ShareUtil.TYPE_SH_ITEM);

			}
		});
		mLikeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isLogin(null)) {
					return;
				}
				if (mItemBean != null) {
					// The love request carries no callback and the local state flips at once: an
					// item not yet loved with 5 loves becomes loved with 6, and a second tap
					// returns it to 5.
					MapiService.getInstance().esLoveItem(mItemBean.getId());
					// 切换喜欢状态并更新点赞数
					mItemBean.setLoved(!mItemBean.isLoved());
					if (mItemBean.isLoved()) {
						mItemBean.setLoveCount(mItemBean.getLoveCount() + 1);
					} else {
						mItemBean.setLoveCount(mItemBean.getLoveCount() - 1);
					}
					initView();
				}
			}
		});
		// Opens the input for a top-level comment; clearing replyComment means the next post
		// carries no comment id.
		mCommentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isLogin(null)) {
					return;
				}
				mEdit.requestFocus();
				mEdit.setHint("");
				mImm.showSoftInput(mEdit, 0);
				mRespondWho.setVisibility(View.GONE);
				replyComment = null;
			}
		});
		mListview.setOnScrollBottomListener(new MyListView.OnScrollBottomListener() {
			public void onScrollBottom() {

				MBBLog.d(this, "mcount = " + mCount + "  mPageIndex = "
						+ mPageIndex);

				if (mCommentList != null) {
					// With 23 comments and a page size of 10: after page 1 (10 loaded), 1*10 < 23
					// so page 2 loads; after page 2, 2*10 < 23 so page 3 loads; with all 23
					// loaded, 23 > 23 fails and the footer shows NOMORE.
					if (!mIsLoadingComment && mCount > mCommentList.size()
							&& mPageIndex * mPageSize < mCount) {
						mPageIndex += 1;
						loadCommentList(String.valueOf(mItemBean.getId()));
					} else {
						// 列表已经拉取到最后一页
						if (!mIsLoadingComment) {
							mListview
									.updateLoadingFootView(MyListView.LoadingFootViewState.NOMORE);
						}

					}
				}
			}
		});
		mKeyboardBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEdit.clearFocus();
				mImm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0,
						new ResultReceiver(mHandler));

			}
		});
		// Focus swaps the footer for the input bar and losing it swaps them back, so the other
		// paths that close the input (keyboard back, enter, touch) only need to clear focus.
		mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mFooterLayout.setVisibility(View.GONE);
					mInputLayout.setVisibility(View.VISIBLE);
					mImm.showSoftInput(mEdit, 0);
					// 设置光标
					mEdit.setCursorVisible(true);

				} else {
					mFooterLayout.setVisibility(View.VISIBLE);
					mInputLayout.setVisibility(View.GONE);
					mImm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0,
							new ResultReceiver(new Handler()));
				}
			}
		});

		mEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Returning true for the ENTER press and for its release consumes both events; the
				// comment is sent only on release.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					flag = true;
				}
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP
						&& mItemBean != null) {
					// 回车发表评论并关闭键盘
					String msg = mEdit.getText().toString();
					String commentId = null;
					if (replyComment != null) {
						commentId = String.valueOf(replyComment.getId());
					}
					MapiService.getInstance().esPublishComment(
							String.valueOf(mItemBean.getId()), msg, commentId,
							new HttpRequestUtil.DetailCallback<ESCommentBean>() {
								public void onSuccess(ESCommentBean detail) {
									// The new comment goes to the top of the list. The displayed
									// count is the item's comment total plus one.
									mCommentList.add(0, detail);
									mCount += 1;
									mItemBean.setCommentCount(mItemBean
											.getCommentCount() + 1);
									mCommentCount.setText(String
											.valueOf(mItemBean.getCommentCount()));
									mCommentAdapter.notifyDataSetChanged();
								}
							});
					// msg was read before this point, so clearing the field does not change what
					// is sent; the field is cleared and unfocused only while the input method is
					// active.
					if (mImm.isActive()) {
						mImm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
						mEdit.getText().clear();
						mEdit.clearFocus();
					}
					flag = true;
				}
				return flag;
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (!isLogin(null)) {
					return;
				}
				// Position 0 is the header view.
				if (position == 0) {
					return;
				} else if (position > mCommentList.size()) {
					return;
				}

				// Comment positions are shifted by the header count, e.g. list position 3 maps to
				// mCommentList index 2.
				replyComment = mCommentList.get(position
						- mListview.getHeaderViewsCount());
				// Tapping one's own comment offers to delete it; tapping anyone else's starts a
				// reply with their nickname as the hint.
				if (replyComment.getUser()
						.getUserId()
						.equals(SharedPreferencesUtil.getInstance()
								.getUserSP()
								.getString("userId",
										""))) {
					// 对自己的评论来删除评论
					MBBLog.d(this, "replyComment.id = " + replyComment.getId());

					// The dialog is built once and reused; its delete button reads replyComment
					// when clicked, so it acts on the comment tapped most recently.
					if (dialog == null) {
						dialog = new DialogTitle2Buttons(ESItemDetailAct.this);
						dialog.setTitle("评论");
						dialog.setLeftBtnText("取消").setLeftClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.setRightBtnText("删除").setRightClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// 删除当前选中的评论
										deleteComment(replyComment.getId());
										// The row leaves the list at once, while the counters drop
										// only when deleteComment's request returns.
										mCommentList.remove(replyComment);
										mCommentAdapter
												.notifyDataSetChanged();
										dialog.dismiss();
									}
								});
					}
					dialog.show();
				} else {
					mEdit.requestFocus();
					mEdit.setHint("回复" + replyComment.getUser().getNickname()
							+ "：");
				}
			}
		});

	}

	/**
	 * When the server answers, both mCount and the item's comment count drop by one, e.g. a shown
	 * count of 8 becomes 7.
	 */
	private void deleteComment(int id) {

		MapiService.getInstance().esDeleteComment(id,
				new HttpRequestUtil.RequestCallback() {
					public void onResult(JSONObject object) {
						mCount -= 1;
						mItemBean.setCommentCount(mItemBean.getCommentCount() - 1);
						mCommentCount.setText(String
								.valueOf(mItemBean.getCommentCount()));
					};
				});
		return;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes close the input bar and keyboard whenever the input
		// method is active.
		if (mImm.isActive()) {
			mFooterLayout.setVisibility(View.VISIBLE);
			mInputLayout.setVisibility(View.GONE);
			mImm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
			mEdit.clearFocus();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 20 matches the one buy passes, so an OK result from the order page closes
		// this page.
		if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
			// 购买成功 关闭此页面 20为生成订单界面
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 点击立即购买 生成订单
	public void buy(View v) {
		if (!isLogin(null)) {
			return;
		}
		// Sends the item id, content, price and, when there are pictures, the first picture's URL
		// to the order page.
		Intent intent = new Intent(ESItemDetailAct.this, ESOrderCheckAct.class);
		intent.putExtra("itemId", mItemBean.getId());
		intent.putExtra("content", mItemBean.getContent());
		intent.putExtra("price", mItemBean.getPrice().intValue());// 此处转了之后可能会丢失精度
		if (mItemBean.getPics() != null && !mItemBean.getPics().isEmpty()) {
			intent.putExtra("imgUrl", mItemBean.getPics().get(0).getUrl());
		}
		startActivityForResult(intent, 20);// 调用订单生成页面
	}

}
