/*
 * Integer constants named for ad timing and sizing, daily ad limits, tooltip and activity
 * durations and notification counts, kept as fixed values in a final class with no methods.
 */
package com.elvetra.libs;

public final class IntegerIds {

    public static final int abc_config_activityDefaultDur = 2131296256;
    public static final int abc_config_activityShortDur = 2131296257;
    public static final int ad_full_delay = 2131296258;
    public static final int adsize_small_height = 2131296259;
    public static final int adsize_small_width = 2131296260;
    public static final int cancel_button_image_alpha = 2131296261;
    public static final int config_tooltipAnimTime = 2131296262;
    public static final int count_for_elvetra_app_ad = 2131296263;
    public static final int google_play_services_version = 2131296264;
    /**
     * Values rise by one per field except here, where one value is skipped.
     */
    public static final int max_ads_a_day = 2131296266;
    public static final int page_count_for_ads = 2131296267;
    public static final int status_bar_notification_info_maxnum = 2131296268;
}
