/*
 * Integer constants used as Android resource ids; the settings activities pass the
 * review_setting_* arrays and difficulty_array to getStringArray to load the labels for their
 * choice dialogs and summary rows.
 */
package com.elvetra.libs;

public final class ResourceIds {
  public static final int correct=2130837511;
  public static final int correct_l2=2130837512;
  public static final int correct_l3=2130837513;
  public static final int incorrect=2130837517;
  public static final int incorrect_l2=2130837518;
  
  public static final int audio_speeds=2130837510;
  
  public static final int timeInDayArray=2130837530;
  public static final int dateRemindInWeek=2130837514;
  
  public static final int jsgf_replace_space=2130837520;
  public static final int jsgf_replace_empty=2130837519;
  /**
   * SettingReviewActivity uses each *_array id below as both the dialog choices and the summary
   * text, so the matching preference stores an index into that array.
   */
  public static final int review_setting_delay_display_array=2130837523;
  public static final int review_setting_number_sound_array=2130837524;
  public static final int review_setting_time_move_array=2130837525;
  public static final int review_setting_time_off_array=2130837526;
  public static final int review_setting_time_off_value=2130837527;
  
  public static final int LanguageCodes_original=2130837505;
  public static final int LanguageCodes=2130837504;
    public static final int difficulty_array=2130837515;
}
