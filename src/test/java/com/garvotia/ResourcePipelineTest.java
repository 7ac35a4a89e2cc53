package com.garvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
		Application app = RuntimeEnvironment.getApplication();
		// BankListAdapter inflates its row and finds its views by raw number
		View row = LayoutInflater.from(app).inflate(2130903104, null);
		assertTrue(row.findViewById(2131230892) instanceof TextView);
		assertTrue(row.findViewById(2131230891) instanceof ImageView);
		Resources res = app.getResources();
		assertEquals("scan_line", res.getResourceEntryName(R$drawable.scan_line));
		assertEquals(R.drawable.scan_line, R$drawable.scan_line);
		assertEquals(res.getStringArray(R.array.bankList).length, res.getStringArray(R.array.bank_name_list).length);
	}
}
