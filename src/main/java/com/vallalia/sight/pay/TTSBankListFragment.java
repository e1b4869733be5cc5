/*
 * Shows a searchable bank list for the pay, recharge or vouch flow and hands the tapped bank back
 * to the target fragment. The flow type comes from the fragment arguments. onActivityCreated
 * either reuses the list cached on the host BaseTTSActivity or requests it with the type as the
 * request's ext. onMsgSearchComplete then caches a successful reply and fills the two tab
 * adapters. setListView builds each tab's side index, matchBanks filters the cached lists for the
 * search box, and changeVisibilities switches among the loading, failure, list, search and tab
 * views.
 */
package com.vallalia.sight.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.BankHistory;
import com.vallalia.sight.model.param.pay.TTSBankListParam;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult.BankInfo;
import com.vallalia.sight.model.response.pay.TTSBankListResult.SuggestionMapping;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFragment;
import com.vallalia.sight.utils.Pair;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.suggestion.AmazingListView;
import com.vallalia.sight.view.SegmentedControl;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the host activity type. The cast in onCreate is unchecked, so the host's bank-list caches
 * and vouchInfo are reached through whatever activity is actually attached.
 */
public class TTSBankListFragment<T extends BaseTTSActivity> extends
		BaseFragment implements OnItemClickListener {

	public static final String TYPE = "type";

	/**
	 * Values for the TYPE argument. The same value travels as the bank-list request's ext and is
	 * compared again when the reply arrives. Pay and recharge use 1 and 2, the same numbers as
	 * BaseTTSActivity's TYPE_FOR_BANK constants.
	 */
	public static final int TYPE_BANK_PAY = 1;
	public static final int TYPE_BANK_RECHARGE = 2;
	public static final int TYPE_BANK_VOUCH = 3;

	/** INPUT */
	private TTSBankListParam bankListParam;

	private T mActivity;
	private int type;

	@From(R.id.rl_tab_1)
	private RelativeLayout rlTab1;
	@From(R.id.lv_list_1)
	AmazingListView listView1;
	@From(R.id.ll_side_index_1)
	LinearLayout llSideIndex1;

	@From(R.id.rl_tab_2)
	private RelativeLayout rlTab2;
	@From(R.id.lv_list_2)
	AmazingListView listView2;
	@From(R.id.ll_side_index_2)
	LinearLayout llSideIndex2;
	@From(R.id.lv_result)
	private ListView lvResult;

	@From(R.id.rl_loading_container)
	private View rlLoadingContainer;
	@From(R.id.network_failed)
	private View llNetworkFailed;
	@From(R.id.btn_retry)
	private Button btnRetry;
	@From(R.id.listview)
	private LinearLayout llMain;

	@From(R.id.sc_bank_type)
	SegmentedControl scBankType;

	@From(R.id.ll_input)
	private LinearLayout llInput;
	@From(R.id.et_input)
	private EditText editText;
	@From(R.id.tv_cancel)
	private Button btnCancel;
	@From(R.id.ll_search)
	private LinearLayout llSearch;
	@From(R.id.ll_back)
	private LinearLayout llBack;
	@From(R.id.iv_delete)
	ImageView deleteIcon;

	/**
	 * Both tab adapters are created in onActivityCreated before either setListView can run, so
	 * they are never null there.
	 */
	BankListAdapter tab1Adapter;
	BankListAdapter tab2Adapter;
	BankResultListAdapter resultListAdapter;

	float heightPerItem1 = -1;
	float heightPerItem2 = -1;

	public static final String TAG = "TTSBankListFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return onCreateViewWithTitleBar(inflater, container,
				R.layout.activity_tts_bank_list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values come from myBundle, the argument bundle that onSaveInstanceState writes them
		// back into.
		bankListParam = (TTSBankListParam) myBundle.getSerializable("TTSBankListParam");
		mActivity = (T) getActivity();
		type = myBundle.getInt(TYPE);
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        // The param and type are stored back in myBundle before super runs, so a recreated
        // fragment reads the same values in onCreate.
        myBundle.putSerializable("TTSBankListParam", bankListParam);
        myBundle.putInt(TYPE, type);
        super.onSaveInstanceState(outState);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		scBankType.setOnCheckedChangeListener(new BankTypeCheckedChangeListener(this));
		// Starts on the first segment, which corresponds to tab 1 (credit cards, or vouch banks).
		scBankType.setCheck(0);
		
		listView1.setCacheColorHint(0);
		listView2.setCacheColorHint(0);
		
		listView1.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);

		listView1.setPinnedHeaderView(LayoutInflater.from(mActivity).inflate(
				R.layout.list_item_header, listView1, false));
		listView2.setPinnedHeaderView(LayoutInflater.from(mActivity).inflate(
				R.layout.list_item_header, listView2, false));

		listView1.setDividerHeight(0);
		listView2.setDividerHeight(0);

		resultListAdapter = new BankResultListAdapter(mActivity);
		lvResult.setCacheColorHint(0);
		lvResult.setAdapter(resultListAdapter);
		lvResult.setOnItemClickListener(this);

		tab1Adapter = new BankListAdapter();
		tab2Adapter = new BankListAdapter();

		deleteIcon.setOnClickListener(new DebouncedClickListener(this));
		// Search input is capped at 50 characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				50) });
		editText.addTextChangedListener(new SearchTextWatcher(this));

		btnRetry.setOnClickListener(new DebouncedClickListener(this));
		btnCancel.setOnClickListener(new DebouncedClickListener(this));
		llSearch.setOnClickListener(new DebouncedClickListener(this));
		llBack.setOnClickListener(new DebouncedClickListener(this));

		// Loading shows first. Both the cached path and the reply handler replace it, through
		// setListView's final switch to tab 1.
		changeVisibilities(R.id.rl_loading_container);

		// Pay and recharge send a request only when the host has no cached list. Vouch never sends
		// one and reads mActivity.vouchInfo directly, so the host must have set it beforehand.
		switch (type) {
		case TYPE_BANK_PAY:
			if (mActivity.bankListResult != null) {
				setListView(type);
			} else {
				// The type is passed as the request ext so onMsgSearchComplete knows which cache
				// to fill.
				Request.startRequest(bankListParam, type, ServiceMap.TTS_BANK_LIST, mHandler);
			}
			break;

		case TYPE_BANK_VOUCH:
			setListView(type);
			break;

		case TYPE_BANK_RECHARGE:
			if (mActivity.rechargeBankListResult != null) {
				setListView(type);
			} else {
				Request.startRequest(bankListParam, type, ServiceMap.TTS_BANK_LIST, mHandler);
			}
			break;
		}
	}

	private void setListView(int bankType) {
		switch (bankType) {
		case TYPE_BANK_PAY:
			// The tab switcher's container is shown only when both the credit and debit lists have
			// entries. For example, 5 credit cards and no debit cards hides it, leaving tab 1 as
			// the only view.
			if (!QArrays.isEmpty(mActivity.bankListResult.data.creditCardList)
					&& !QArrays
							.isEmpty(mActivity.bankListResult.data.debitCardList)) {
				((View) scBankType.getParent()).setVisibility(View.VISIBLE);
			} else {
				((View) scBankType.getParent()).setVisibility(View.GONE);
			}
			tab1Adapter.setData(mActivity.bankListResult.data.creditCardList);
			tab2Adapter.setData(mActivity.bankListResult.data.debitCardList);
			break;

		case TYPE_BANK_RECHARGE:
			if (!QArrays.isEmpty(mActivity.rechargeBankListResult.data.creditCardList)
					&& !QArrays
							.isEmpty(mActivity.rechargeBankListResult.data.debitCardList)) {
				((View) scBankType.getParent()).setVisibility(View.VISIBLE);
			} else {
				((View) scBankType.getParent()).setVisibility(View.GONE);
			}
			tab1Adapter.setData(mActivity.rechargeBankListResult.data.creditCardList);
			tab2Adapter.setData(mActivity.rechargeBankListResult.data.debitCardList);
			break;

		case TYPE_BANK_VOUCH:
			// Vouch banks all go to tab 1, and tab 2 gets null.
			tab1Adapter.setData(mActivity.vouchInfo.vouchBankList);
			((View) scBankType.getParent()).setVisibility(View.GONE);
			tab2Adapter.setData(null);
			break;
		}

		setListView();
	}
	
	/**
	 * For each tab, binds the adapter and adds one index label per section key to that tab's side
	 * index. It then attaches a touch delegate to each side index whose tab has sections, and
	 * finally shows tab 1 through changeVisibilities(1).
	 */
	private void setListView() {
		listView1.setAdapter(tab1Adapter);
		List<Pair<String, List<BankInfo>>> bankInfos1 = tab1Adapter.getData();
		// Each section key becomes a centred grey 13dp label with layout weight 1, in the same
		// order as the adapter's sections.
		for (int i = 0; i < bankInfos1.size(); i++) {
			String key = bankInfos1.get(i).first;
			TextView item = new TextView(mActivity);
			item.setText(key);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(0xff999999);
			item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			item.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
					1));
			llSideIndex1.addView(item);
		}
		listView2.setAdapter(tab2Adapter);
		List<Pair<String, List<BankInfo>>> bankInfos2 = tab2Adapter.getData();
		for (int i = 0; i < bankInfos2.size(); i++) {
			String key = bankInfos2.get(i).first;
			TextView item = new TextView(mActivity);
			item.setText(key);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(0xff999999);
			item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			item.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
					1));
			llSideIndex2.addView(item);
		}
		
		
		//索引触摸事件
		if (tab1Adapter != null && tab1Adapter.getData().size() > 0) {
			// A tab with no sections gets no delegate, so its empty index column takes no touch
			// handling.
			TouchDelegate hitArea = new SideIndexTouchDelegate2(this, new Rect(), llSideIndex1);
			llSideIndex1.setTouchDelegate(hitArea);
		}
		
		if (tab2Adapter != null && tab2Adapter.getData().size() > 0) {
			TouchDelegate hitArea2 = new SideIndexTouchDelegate(this, new Rect(), llSideIndex2);
			llSideIndex2.setTouchDelegate(hitArea2);
		}
		
		//切换显示
		changeVisibilities(1);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks reach here through DebouncedClickListener and are told apart by comparing view
		// ids.
		if (v.getId() == deleteIcon.getId()) {
			editText.setText("");
		} else if (v.getId() == btnRetry.getId()) {
			// Only pay and recharge are requested again. The loading view is shown for every type.
			if (type == TYPE_BANK_PAY || type == TYPE_BANK_RECHARGE) {
				Request.startRequest(bankListParam, type, ServiceMap.TTS_BANK_LIST, mHandler);
			}
			changeVisibilities(R.id.rl_loading_container);
		} else if (v.getId() == btnCancel.getId()) {
			// Clearing the text before leaving search means the box is empty when it is opened
			// again.
			editText.setText("");
			changeVisibilities(R.id.listview);
		} else if (v.getId() == llBack.getId()) {
			mActivity.onBackPressed();
		} else if (v.getId() == llSearch.getId()) {
			changeVisibilities(R.id.ll_input);
		}
	}

	/**
	 * Returns the banks from srcList whose suggestion mapping starts with input. The mapping
	 * fields are checked in this order: the full name, two simplified names, three pinyin forms
	 * and two acronyms. The first match adds the bank, so a bank appears at most once per call.
	 * The three name fields are compared as they are, while the pinyin and acronym fields are
	 * lowercased, so the caller must pass lowercased input.
	 */
	private ArrayList<BankInfo> doMapping(String input, ArrayList<BankInfo> srcList) {
		ArrayList<BankInfo> list = new ArrayList<BankInfo>();
		if (srcList != null) {
			for (BankInfo bankInfo : srcList) {
				if (bankInfo != null) {
					SuggestionMapping suggestionMapping = bankInfo.suggestionMapping;
					// An exception, such as a null mapping or a null field reached before a match,
					// drops that bank and moves on to the next one.
					try {
						if (suggestionMapping.fullCN.startsWith(input)) {
							list.add(bankInfo);
						} else if (suggestionMapping.simplifiedCN1
								.startsWith(input)) {
							list.add(bankInfo);
						} else if (suggestionMapping.simplifiedCN2
								.startsWith(input)) {
							list.add(bankInfo);
						} else if (suggestionMapping.pinyin1.toLowerCase()
								.startsWith(input)) {
							list.add(bankInfo);
						} else if (suggestionMapping.pinyin2.toLowerCase()
								.startsWith(input)) {
							list.add(bankInfo);
						} else if (suggestionMapping.pinyin3.toLowerCase()
								.startsWith(input)) {
							list.add(bankInfo);
						} else if (suggestionMapping.acronym1.toLowerCase()
								.startsWith(input)) {
							list.add(bankInfo);
						} else if (suggestionMapping.acronym2.toLowerCase()
								.startsWith(input)) {
							list.add(bankInfo);
						}
					} catch (Exception e) {
					}
				}
			}
		}
		return list;
	}

	@SuppressLint("DefaultLocale")
	final ArrayList<BankInfo> matchBanks(String input) {
		ArrayList<BankInfo> list = new ArrayList<BankInfo>();
		// Uses the default locale for lowercasing, which the annotation acknowledges.
		String searchKey = input.toLowerCase();
		ArrayList<BankInfo> tmp = new ArrayList<BankInfo>();
		switch (type) {
		case TYPE_BANK_PAY:
			if (mActivity.bankListResult != null && mActivity.bankListResult.data != null) {
				if (!QArrays
						.isEmpty(mActivity.bankListResult.data.creditCardList)) {
					tmp = doMapping(searchKey,
							mActivity.bankListResult.data.creditCardList);
					list.addAll(tmp);
				}
				
				if (!QArrays
						.isEmpty(mActivity.bankListResult.data.debitCardList)) {
					tmp = doMapping(searchKey,
							mActivity.bankListResult.data.debitCardList);
					list.addAll(tmp);
				}
			}
			break;
			
		case TYPE_BANK_RECHARGE:
			if (mActivity.rechargeBankListResult != null && mActivity.rechargeBankListResult.data != null) {
				if (!QArrays
						.isEmpty(mActivity.rechargeBankListResult.data.creditCardList)) {
					tmp = doMapping(searchKey,
							mActivity.rechargeBankListResult.data.creditCardList);
					list.addAll(tmp);
				}
				
				if (!QArrays
						.isEmpty(mActivity.rechargeBankListResult.data.debitCardList)) {
					tmp = doMapping(searchKey,
							mActivity.rechargeBankListResult.data.debitCardList);
					list.addAll(tmp);
				}
			}
			break;
			
		case TYPE_BANK_VOUCH:
		    // Vouch search dereferences mActivity.vouchInfo without a null check, so it needs the
		    // same host setup as onActivityCreated.
		    ArrayList<BankInfo> vouchBankList = mActivity.vouchInfo.vouchBankList;
			if (mActivity.vouchInfo.vouchBankList != null
					&& !QArrays
							.isEmpty(mActivity.vouchInfo.vouchBankList)) {
				tmp = doMapping(searchKey, mActivity.vouchInfo.vouchBankList);
				list.addAll(tmp);
			}
			break;
		}
		return list;
	}

	/**
	 * The four resource-id states toggle the loading, main, search and failure views without
	 * touching the tabs. The values 1 and 2 show tab 1 or tab 2 inside the main view. This relies
	 * on no resource id being equal to 1 or 2.
	 */
	final void changeVisibilities(int id) {
		switch (id) {
		case R.id.rl_loading_container:
			rlLoadingContainer.setVisibility(View.VISIBLE);
			llMain.setVisibility(View.GONE);
			llInput.setVisibility(View.GONE);
			llNetworkFailed.setVisibility(View.GONE);
			break;
		case R.id.listview:
			rlLoadingContainer.setVisibility(View.GONE);
			llNetworkFailed.setVisibility(View.GONE);
			llMain.setVisibility(View.VISIBLE);
			llInput.setVisibility(View.GONE);
			break;
		case R.id.ll_input:
			rlLoadingContainer.setVisibility(View.GONE);
			llNetworkFailed.setVisibility(View.GONE);
			llMain.setVisibility(View.VISIBLE);
			llInput.setVisibility(View.VISIBLE);
			// Focus moves to the search box so typing starts there as soon as it opens.
			editText.requestFocus();
			break;
		case R.id.network_failed:
			rlLoadingContainer.setVisibility(View.GONE);
			llMain.setVisibility(View.GONE);
			llInput.setVisibility(View.GONE);
			llNetworkFailed.setVisibility(View.VISIBLE);
			break;
		case 1:
			llMain.setVisibility(View.VISIBLE);
			rlTab1.setVisibility(View.VISIBLE);
			rlTab2.setVisibility(View.GONE);
			llInput.setVisibility(View.GONE);
			rlLoadingContainer.setVisibility(View.GONE);
			llNetworkFailed.setVisibility(View.GONE);
			break;
		case 2:
			llMain.setVisibility(View.VISIBLE);
			rlTab1.setVisibility(View.GONE);
			rlTab2.setVisibility(View.VISIBLE);
			llInput.setVisibility(View.GONE);
			llNetworkFailed.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	public void onNetError(NetworkParam param, int errCode) {
		// Any network error, for any key, shows the failure view with its retry button.
		changeVisibilities(R.id.network_failed);
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		switch ((ServiceMap) param.key) {
		case TTS_BANK_LIST:
			TTSBankListResult bankListResult = (TTSBankListResult) param.result;
			// The ext set at request time is unboxed to tell pay replies from recharge replies. A
			// success is cached on the host, so reopening the list skips the request. A non-zero
			// code shows the same failure view as a network error.
			int bankType = (Integer) param.ext;
			if (bankType == TYPE_BANK_PAY) {
				if (bankListResult.bstatus.code == 0) {
					mActivity.bankListResult = bankListResult;
					setListView(bankType);
				} else {
					changeVisibilities(R.id.network_failed);
				}
			} else if (bankType == TYPE_BANK_RECHARGE) {
				if (bankListResult.bstatus.code == 0) {
					mActivity.rechargeBankListResult = bankListResult;
					setListView(bankType);
				} else {
					changeVisibilities(R.id.network_failed);
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Serves both tab lists and the search result list, since all three yield BankInfo
			// items. The bank is recorded in BankHistory, then this fragment is popped before the
			// target is told.
			BankInfo bankInfo = (BankInfo) parent.getItemAtPosition(position);
			BankHistory.getInstance().addHistory(bankInfo);
			Intent intent = new Intent();
			intent.putExtra("BankInfo", bankInfo);
			getFragmentManager().popBackStack();
			// The target fragment's onActivityResult is called directly with its request code,
			// RESULT_OK and the bank under "BankInfo". The caller must have set a target. Any
			// exception ends the handler silently after whatever steps had already run.
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
		} catch (Exception e) {
		}
	}

}
