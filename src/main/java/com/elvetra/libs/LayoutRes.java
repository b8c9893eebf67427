/*
 * Mirrors R.layout ids under the same names, each field holding the int of the R.layout field it
 * copies. The values are resource ids, not views, so they go wherever an int layout resource is
 * taken. The order of the fields has no effect on their values. A layout removed from the
 * resources makes this class fail to compile.
 */
package com.elvetra.libs;

/**
 * Layout resource ids, each pointing at R.layout.
 */
public final class LayoutRes {

    /**
     * The thirteen ids down to activity_video_play share the activity_ prefix. Like every field
     * here, each is only the id copied from R.layout.
     */
    public static final int activity_account = R.layout.activity_account;
    public static final int activity_ads_list = R.layout.activity_ads_list;
    public static final int activity_download_libs = R.layout.activity_download_libs;
    public static final int activity_history = R.layout.activity_history;
    public static final int activity_history_detail = R.layout.activity_history_detail;
    public static final int activity_popup_ads = R.layout.activity_popup_ads;
    public static final int activity_popup_dictionary = R.layout.activity_popup_dictionary;
    public static final int activity_practice = R.layout.activity_practice;
    public static final int activity_pro_conversation = R.layout.activity_pro_conversation;
    public static final int activity_sign_in = R.layout.activity_sign_in;
    public static final int activity_video_category_list = R.layout.activity_video_category_list;
    public static final int activity_video_list = R.layout.activity_video_list;
    public static final int activity_video_play = R.layout.activity_video_play;
    public static final int ads_list_item = R.layout.ads_list_item;
    /**
     * Five ids end in _dialog_content, this one and the four edit_ ones below it. Each names a
     * layout of its own, not a part of another.
     */
    public static final int backup_fail_dialog_content = R.layout.backup_fail_dialog_content;
    public static final int chat_filter_activity = R.layout.chat_filter_activity;
    public static final int chat_rating_activity = R.layout.chat_rating_activity;
    public static final int edit_address_dialog_content = R.layout.edit_address_dialog_content;
    public static final int edit_avatar_dialog_content = R.layout.edit_avatar_dialog_content;
    public static final int edit_gender_dialog_content = R.layout.edit_gender_dialog_content;
    public static final int edit_mobile_dialog_content = R.layout.edit_mobile_dialog_content;
    public static final int gender_chooser = R.layout.gender_chooser;
    /**
     * Two left and right pairs follow: item_chat_mp3 and list_item_message. The two ids of a pair
     * are separate layouts.
     */
    public static final int item_chat_mp3_left = R.layout.item_chat_mp3_left;
    public static final int item_chat_mp3_right = R.layout.item_chat_mp3_right;
    public static final int item_history = R.layout.item_history;
    public static final int item_word = R.layout.item_word;
    public static final int layout_pro_header = R.layout.layout_pro_header;
    public static final int layout_speak_item = R.layout.layout_speak_item;
    public static final int list_item_message_left = R.layout.list_item_message_left;
    public static final int list_item_message_right = R.layout.list_item_message_right;
    public static final int review_activity = R.layout.review_activity;
    public static final int review_item_app = R.layout.review_item_app;
    public static final int setting_review = R.layout.setting_review;
    public static final int setting_speaking_conversation = R.layout.setting_speaking_conversation;
    public static final int translate_item = R.layout.translate_item;
    /**
     * translate_list and translate_list_v2 are separate layouts with separate ids. The suffix
     * creates no link between them in code.
     */
    public static final int translate_list = R.layout.translate_list;
    public static final int translate_list_v2 = R.layout.translate_list_v2;
    public static final int video_list_item = R.layout.video_list_item;
}
