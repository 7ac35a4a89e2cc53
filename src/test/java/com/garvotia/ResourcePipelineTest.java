package com.garvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotia.base.tools.CacheUtil;
import com.garvotia.wallet.adapter.BankListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.garvotia.R$drawable;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

	@Test
	public void rawNumbersAndNamedValuesResolve() {
		Application app = RuntimeEnvironment.getApplication();
		CacheUtil.initBankNameMap();
		CacheUtil.initIconMap(app);
		String[] banks = app.getResources().getStringArray(R.array.bankList);
		assertEquals(banks.length, app.getResources().getStringArray(R.array.bank_name_list).length);
		// BankListAdapter inflates its row by raw number and finds its views by raw ids
		View row = new BankListAdapter(app, banks).getView(0, null, null);
		assertEquals(CacheUtil.getBankName(banks[0]), ((TextView) row.findViewById(2131230892)).getText().toString());
		assertTrue(row.findViewById(2131230891) instanceof ImageView);
		assertEquals("scan_line", app.getResources().getResourceEntryName(R$drawable.scan_line));
	}
}
