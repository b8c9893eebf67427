/*
 * Mirrors R.string ids under the same names, each field holding the int of the R.string field it
 * copies. The fields hold ids, not text. The text comes from the resources at run time through a
 * Context, in the device's language where the resources hold a translation. Adding a field needs
 * the matching string in the resources, or this class does not compile.
 */
package com.elvetra.libs;

/**
 * String resource ids, each pointing at R.string.
 */
public final class StringRes {

    public static final int account = R.string.account;
    public static final int address = R.string.address;
    public static final int app_name = R.string.app_name;
    public static final int audio_lesson_dic = R.string.audio_lesson_dic;
    public static final int backup_data_fail = R.string.backup_data_fail;
    /**
     * Like g_api below, this field holds only the id of a string. Reading its text needs getString
     * on a Context.
     */
    public static final int base64EncodedPublicKey = R.string.base64EncodedPublicKey;
    public static final int btnOK = R.string.btnOK;
    public static final int cancel = R.string.cancel;
    public static final int change_avatar = R.string.change_avatar;
    /**
     * The five chat_ ids run down to chat_subscription_tile. Their names are spelled as the
     * resources spell them, so renaming a resource means changing the field here too.
     */
    public static final int chat_date = R.string.chat_date;
    public static final int chat_history_title = R.string.chat_history_title;
    public static final int chat_name = R.string.chat_name;
    public static final int chat_nation = R.string.chat_nation;
    public static final int chat_subscription_mess = R.string.chat_subscription_mess;
    public static final int chat_subscription_tile = R.string.chat_subscription_tile;
    public static final int choose_dificulty = R.string.choose_dificulty;
    public static final int choose_how_speaking = R.string.choose_how_speaking;
    public static final int choose_language = R.string.choose_language;
    public static final int choose_language_toast = R.string.choose_language_toast;
    public static final int conversation_history_title = R.string.conversation_history_title;
    public static final int delete_file_ask = R.string.delete_file_ask;
    public static final int download_file_ask = R.string.download_file_ask;
    /**
     * The six error_ ids down to error_title sit together. Each is a separate resource, and
     * nothing here pairs a title with a message.
     */
    public static final int error_downloading = R.string.error_downloading;
    public static final int error_file_not_exist = R.string.error_file_not_exist;
    public static final int error_mess_translate = R.string.error_mess_translate;
    public static final int error_no_network = R.string.error_no_network;
    public static final int error_not_enough_memory = R.string.error_not_enough_memory;
    public static final int error_title = R.string.error_title;
    public static final int extracting = R.string.extracting;
    public static final int favorite_notify_add = R.string.favorite_notify_add;
    public static final int favorite_notify_remove = R.string.favorite_notify_remove;
    public static final int g_api = R.string.g_api;
    public static final int game_not_enough_word = R.string.game_not_enough_word;
    public static final int gender = R.string.gender;
    /**
     * These are three gender names. Profile counts gender as 0 male, 1 female, 2 other, but
     * nothing here maps a number to one of these ids.
     */
    public static final int gender_female = R.string.gender_female;
    public static final int gender_male = R.string.gender_male;
    public static final int gender_other = R.string.gender_other;
    public static final int language_no_selected = R.string.language_no_selected;
    /**
     * Four ids carry the login_fail prefix: the plain one and three with suffixes.
     */
    public static final int login_fail = R.string.login_fail;
    public static final int login_fail_can_not_connected = R.string.login_fail_can_not_connected;
    public static final int login_fail_cancel = R.string.login_fail_cancel;
    public static final int login_fail_username_password = R.string.login_fail_username_password;
    public static final int menu_fav = R.string.menu_fav;
    public static final int menu_learning_result = R.string.menu_learning_result;
    public static final int menu_video = R.string.menu_video;
    public static final int mess_copy = R.string.mess_copy;
    public static final int mobile = R.string.mobile;
    /**
     * play_all_pro_error and play_all_while_recognize sit before not_found_sdcard. The order of
     * the fields has no effect on their values.
     */
    public static final int play_all_pro_error = R.string.play_all_pro_error;
    public static final int play_all_while_recognize = R.string.play_all_while_recognize;
    public static final int not_found_sdcard = R.string.not_found_sdcard;
    public static final int practice_result = R.string.practice_result;
    public static final int practice_right = R.string.practice_right;
    public static final int practice_wrong = R.string.practice_wrong;
    public static final int processing = R.string.processing;
    public static final int recognize_fail = R.string.recognize_fail;
    public static final int recognize_setup_fail = R.string.recognize_setup_fail;
    public static final int remind = R.string.remind;
    public static final int review = R.string.review;
    /**
     * The four review_setting_ ids run down to review_setting_time_off.
     */
    public static final int review_setting_delay_display = R.string.review_setting_delay_display;
    public static final int review_setting_number_sound = R.string.review_setting_number_sound;
    public static final int review_setting_time_move = R.string.review_setting_time_move;
    public static final int review_setting_time_off = R.string.review_setting_time_off;
    /**
     * This id and sdcard_folder_audio in StringIds point at two different R.string resources.
     */
    public static final int sdcard_folder = R.string.sdcard_folder;
    public static final int server_connecting = R.string.server_connecting;
    public static final int sign_in_title = R.string.sign_in_title;
    public static final int upload_avatar_fail = R.string.upload_avatar_fail;
}
