package com.garvotia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.garvotia.R$drawable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

	@Test
	public void rawNumbersAndNamedValuesResolve() {
		// ViewfinderView draws the scan line by its raw number; BankListActivity indexes both bank arrays by row
		assertEquals(R.drawable.scan_line, R$drawable.scan_line);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals(res.getStringArray(R.array.bankList).length, res.getStringArray(R.array.bank_name_list).length);
	}
}
