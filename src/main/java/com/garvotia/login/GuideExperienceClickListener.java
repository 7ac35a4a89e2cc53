/*
 * Forwards clicks on the guide screen's experience button to GuideActivity.clickExperience,
 * passing the clicked view.
 */
package com.garvotia.login;

import android.view.View;

class GuideExperienceClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideExperienceClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramView) {
		activity.clickExperience(paramView);
	}

}
