/*
 * Guide listener for the junk step ahead of the boost guide: a target click logs the event, opens
 * the junk activity and marks feature 0, while dismissal moves on to the boost guide.
 */
package app.main.controller;

import android.content.Intent;

import app.analytics.AnalyticsHelper;

import clean.boost.app.junk.MireRiaActivity;

import guide.GuideBuilder;

public class MireRiaCallback implements GuideBuilder.OnGuideListener {
    public final MainNavigationController controller;

    public MireRiaCallback(MainNavigationController controller) {
        this.controller = controller;
    }

    @Override
    public void onTargetClick() {
        AnalyticsHelper.trackHomeFunctionClick("junk");
        controller.activity.startActivity(new Intent(controller.activity, MireRiaActivity.class));
        controller.activeFeature = 0;
    }

    @Override
    public void onDismiss() {
        controller.showBoostGuide();
    }
}
