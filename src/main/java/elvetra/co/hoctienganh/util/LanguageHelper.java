/*
 * Maps the language code stored in AppPrefs to yes/no checks and to a per-language database file
 * name. Both switches list the same twelve codes. Any other code is reported unsupported and gets
 * "other_v1.db".
 */
package elvetra.co.hoctienganh.util;

import android.content.Context;

import com.elvetra.libs.net.AppPrefs;

public class LanguageHelper {
	public static boolean isNotVietnamese(Context con) {
	    // The code is compared exactly, so a regional form such as "vi-VN" counts as not
	    // Vietnamese.
	    return !AppPrefs.getCodeLanguage(con).equals("vi");
    }

    public static boolean isSupportedLanguage(Context con) {
	    String mCurrentLanguage = AppPrefs.getCodeLanguage(con);
	    // Keep this list in step with the cases in getDatabaseName. A code added there only would
	    // get its own database while still being reported unsupported.
	    switch (mCurrentLanguage) {
            case "vi": // Vietnamese
            case "ar": // Arabic
            case "es": // Spanish
            case "zh-CN": // Chinese
            case "zh-TW": // China (Taiwan)
            case "hi": // Hindi
            case "id": // Indonesian
            case "ja": // Japanese
            case "ru": // Russian
            case "ko": // Korean
            case "th": // Thai
            case "pt": // Portuguese
                return true;
        }
        return false;
    }

    public static boolean isVietnamese(Context con) {
	    String ll = AppPrefs.getCodeLanguage(con);
        return ll.equals("vi");
    }

    public static String getDatabaseName(Context con) {
        String default_db = "other_v1.db";

        String mCurrentLanguage = AppPrefs.getCodeLanguage(con);
        switch (mCurrentLanguage) {
            case "vi":
                default_db = "vi_v1.db";
                break;
            case "ar":
                default_db = "ar_v1.db";
                break;
            case "es":
                default_db = "es_v1.db";
                break;
            case "zh-CN":
                default_db = "zh_v1.db";
                break;
            // File names do not follow the codes ("zh-TW" uses "tr_v1.db", and "ja" and "th" use
            // v2 files), so a name cannot be derived from the code.
            case "zh-TW":
                default_db = "tr_v1.db";
                break;
            case "hi":
                default_db = "hi_v1.db";
                break;
            case "id":
                default_db = "id_v1.db";
                break;
            case "ja":
                default_db = "ja_v2.db";
                break;
            case "ru":
                default_db = "ru_v1.db";
                break;
            case "ko":
                default_db = "ko_v1.db";
                break;
            case "th":
                default_db = "th_v2.db";
                break;
            case "pt":
                default_db = "pt_v1.db";
                break;
        }
        return default_db;
    }

    /**
     * Fixed for every language; AppUtil.getDataFile uses it to locate the idioms file.
     */
    public static String getIdiomsDatabaseName() {
        String default_db = "ev_idioms.db";
        return default_db;
    }
}
