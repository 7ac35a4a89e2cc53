/*
 * Shows a list of banks and hands the chosen bank back to the calling screen. onCreate loads two
 * string arrays, gives the first to the adapter and registers itself for item clicks. onItemClick
 * returns the entry at the clicked position from both arrays with result code 2 and closes the
 * screen.
 */
package com.garvotia.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.wallet.adapter.BankListAdapter;

public class BankListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	ActionBarTextView actionBar;
	/**
	 * Parallel to bankNames: index i in both arrays must describe the same bank, because
	 * onItemClick reads both with one position.
	 */
	String[] bankNumbers;
	String[] bankNames;
	BankListAdapter adapter;
	ListView listView;

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle(R.string.T_KnowBank);
		actionBar.setLeftActionButton(R.drawable.arrow, new BankListBackClickListener(this));
		actionBar.hideRightActionButton();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		
		actionBar = (ActionBarTextView)this.findViewById(R.id.actionBar_creditCard_activity);
		onConfigureActionBar(actionBar);
		
		bankNumbers = res.getStringArray(R.array.bankList);
		bankNames = res.getStringArray(R.array.bank_name_list);
		
		listView = (ListView) findViewById(R.id.listview);
		adapter = new BankListAdapter(this, bankNumbers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String bankNumber = bankNumbers[position];
		String bankName = bankNames[position];
		Intent intent = new Intent();
		intent.putExtra("banknumber", bankNumber);
		intent.putExtra("bankname", bankName);
		// BindCardActivity.onActivityResult checks result code 2 and reads the keys "banknumber"
		// and "bankname".
		setResult(2, intent);
		finish();
	}
}
