package com.elvetra.libs.translate;

import com.elvetra.libs.common.AdUtils;

import org.json.JSONObject;

public class ServiceTranslator {

	/**
	 * translate a sentence
	 * @param sentence
	 * @param from language code
	 * @param to language code
	 * @return translation
	 */
	public static String translate(String sentence, String from, String to, String token, String host){
		String res = "";
		String url = AdUtils.buildTranslateUrl(sentence, from, to, token, host);
		String json = AdUtils.fetchUrl(url);
		if(json != null && !json.equals("")){
			try {
				JSONObject obj = new JSONObject(json);
				int status = obj.getInt("status");
				int code = obj.getInt("code");
				// Only status 1 with code 200 yields text. Any other reply, a missing field or
				// unparseable JSON yields "".
				if(status == 1 && code == 200){
					res = obj.getString("data");
				}
			} catch (Exception e) {
				
			}
		}
		return res;
	}

}
