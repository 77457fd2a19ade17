/*
 * Shows chained newbie guide overlays on the home screen, each highlighting one feature view with
 * a dimmed backdrop and a hand pointer page. Dismissing the boost guide opens the battery guide,
 * which ends the chain. Clicking a highlighted target logs the click, starts that feature's
 * activity and updates activeFeature. Each show method keeps its built guide, sets pendingFeature
 * to its own code and logs that the guide was shown.
 */
package app.main.controller;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsHelper;

import clean.boost.app.battery.activity.BatteryUseActivity;
import clean.boost.app.boost.activity.DeviceBoostActivity;
import clean.boost.app.main.MainActivity;

import guide.Guide;
import guide.GuideBuilder;

import guide.overlay.BatteryGuidePage;
import guide.overlay.BoostGuidePage;
import guide.overlay.HandGuidePage;

public class MainNavigationController {
    /**
     * Feature code set when a guide target is clicked, with -1 meaning none: MireRiaCallback sets
     * 0 for junk and the boost click sets 1.
     */
    public int activeFeature = -1;
    /**
     * Code of the guide most recently shown: 1 after the boost guide and 2 after the battery
     * guide, -1 before either.
     */
    public int pendingFeature = -1;
    public final MainActivity activity;
    public View cardView;
    public View boostView;
    public View batteryView;
    public Guide junkGuide;
    public Guide boostGuide;
    public Guide batteryGuide;


    public MainNavigationController(MainActivity activity, View cardView, View boostView, View batteryView) {
        this.activity = activity;
        this.cardView = cardView;
        this.boostView = boostView;
        this.batteryView = batteryView;
    }

    /**
     * Last guide in the chain: both a target click and a dismissal reset activeFeature to -1, so
     * no feature stays marked after it.
     */
    public void showBatteryGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(batteryView);
        builder.setAlpha(150);
        builder.setHighlightPadding(20);
        builder.setCornerRadius(10);
        builder.setOnGuideListener(new GuideBuilder.OnGuideListener() {

            @Override
            public void onTargetClick() {
                AnalyticsHelper.trackHomeFunctionClick("battery");
                activity.startActivity(new Intent(activity, BatteryUseActivity.class));
                activeFeature = -1;
            }

            @Override
            public void onDismiss() {
                activeFeature = -1;
            }
        });
        builder.addComponent(new BatteryGuidePage());
        builder.addComponent(new HandGuidePage());
        batteryGuide = builder.build();
        batteryGuide.show(activity);
        pendingFeature = 2;
        AnalyticsHelper.trackNewbieGuideShown("battery");
    }

    public void showBoostGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(boostView);
        builder.setAlpha(150);
        builder.setHighlightPadding(20);
        builder.setCornerRadius(10);
        builder.setOnGuideListener(new GuideBuilder.OnGuideListener() {

            @Override
            public void onTargetClick() {
                AnalyticsHelper.trackHomeFunctionClick("boost");
                activity.startActivity(new Intent(activity, DeviceBoostActivity.class));
                activeFeature = 1;
            }

            @Override
            public void onDismiss() {
                // Dismissal hands off to the battery guide, continuing the chain.
                showBatteryGuide();
            }
        });
        builder.addComponent(new BoostGuidePage());
        builder.addComponent(new HandGuidePage());
        boostGuide = builder.build();
        boostGuide.show(activity);
        pendingFeature = 1;
        AnalyticsHelper.trackNewbieGuideShown("boost");
    }
}
