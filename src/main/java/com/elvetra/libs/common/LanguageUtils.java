/*
 * Picks and stores the app's language from the device language code and a resource array of
 * "Name,code" entries. setDefaultLanguage stores a code only when the device is not on English,
 * the saved code is still empty, and the array lists the device code. syncLanguageName then copies
 * the matching display name into preferences.
 */
package com.elvetra.libs.common;

import android.content.Context;

import com.elvetra.libs.ResourceIds;
import com.elvetra.libs.net.AppPrefs;

public class LanguageUtils {

    public static boolean isVietnamese(){
        String code = AdUtils.getLanguageCode();
        // The null check keeps a missing device code from throwing here; setDefaultLanguage has no
        // such guard.
        return code != null && code.equals("vi");
    }

    public static void setDefaultLanguage(Context context) {
        String phone_code = AdUtils.getLanguageCode();
        if(!phone_code.equals("en")) {
            if(AppPrefs.getCodeLanguage(context).equals("")) {
                String langCode = findLanguageCode(context, phone_code);
                if(!langCode.equals("")) {
                    AppPrefs.setCodeLanguage(context, langCode);
                    syncLanguageName(context);
                }
            }
        }
    }

    public static void syncLanguageName(Context context){
        String store_code = AppPrefs.getCodeLanguage(context);
        // Each entry must contain a comma, since token 1 is read unguarded, whereas
        // findLanguageCode tolerates entries without one.
        String[] languagess = context.getResources().getStringArray(ResourceIds.LanguageCodes);
        for (int i = 0; i< languagess.length; i++) {
            String[] tokens = languagess[i].split(",");
            String langName = tokens[0].trim();
            String langcode = tokens[1].trim();
            // The first entry with the stored code wins; with no match, the saved name is left
            // unchanged.
            if(langcode.equals(store_code)){
                AppPrefs.setLanguage(context, langName);
                return;
            }
        }
    }

    private static String findLanguageCode(Context context, String phone_code) {
        phone_code = phone_code.trim();
        String[] languagess = context.getResources().getStringArray(ResourceIds.LanguageCodes);
        String[] langCodes = new String[languagess.length];
        for (int i = 0; i< languagess.length; i++) {
            String[] tokens = languagess[i].split(",");
            if (tokens.length > 1) {
                langCodes[i] = tokens[1].trim();
            } else {
                langCodes[i] = "";
            }
            // The device code is compared after trimming, so " vi" matches an entry coded "vi" and
            // "vi" is returned; no match gives "".
            if (phone_code.equals(langCodes[i])) {
                return phone_code;
            }
        }

        return "";
    }

}
