/*
 * Keeps the login tokens and a token id in the app's shared preferences, each read or written
 * through SharedPreferencesHelper bound to the application context. saveToken writes the access
 * and refresh tokens together, setTokenId writes the id on its own, and cleanToken undoes both for
 * logout, also resetting cached profile keys.
 */
package com.zenvetra.model;

import com.zenvetra.base.WLApplication;
import com.zenvetra.helper.PushHelper;
import com.alreza.lib.utils.SharedPreferencesHelper;

public class TokenModel {
    /**
     * These key strings name the stored values; renaming one makes values saved under the old key
     * unreachable through this class.
     */
    public static final String SP_ACCESS_TOKEN = "accessToken";
    public static final String SP_REFRESH_TOKEN = "refreshToken";
    public static final String SP_TOKEN_ID = "tokenId";

    /**
     * 保存用户的登录授权标识
     */
    public static void saveToken(String accessToken, String refreshToken) {
        // Both tokens are written on every call, so passing only a new access token also
        // overwrites the refresh token.
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString(SP_ACCESS_TOKEN, accessToken);
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString(SP_REFRESH_TOKEN, refreshToken);
    }

    /**
     * 获取accessToken
     */
    public static String getAccessToken() {
        return SharedPreferencesHelper.getInstance(WLApplication.app()).getString(SP_ACCESS_TOKEN);
    }

    /**
     * 获取 Refresh_token
     */
    public static String getRefreshToken() {
        return SharedPreferencesHelper.getInstance(WLApplication.app()).getString(SP_REFRESH_TOKEN);
    }

    /**
     * 清除token
     */
    public static void cleanToken() {
        // Push unregistration runs first, while the stored tokens are still in place.
        PushHelper.getInstance().unRegisterUser();
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString(SP_ACCESS_TOKEN, "");
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString(SP_REFRESH_TOKEN, "");
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString(SP_TOKEN_ID, "");
        // These null writes follow the empty strings just written to the same keys.
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString(SP_ACCESS_TOKEN, null);
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString(SP_REFRESH_TOKEN, null);
        // Besides the tokens, the cached profile keys age, icon_url, nick, mobile, gender and
        // address are reset to null, while the token id gets only the empty string written above.
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString("age", null);
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString("icon_url", null);
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString("nick", null);
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString("mobile", null);
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString("gender", null);
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString("address", null);
    }

    /**
     * The token id is set apart from saveToken, so callers must store it themselves; cleanToken
     * resets it to an empty string.
     */
    public static void setTokenId(String tokenId) {
        SharedPreferencesHelper.getInstance(WLApplication.app()).putString(SP_TOKEN_ID, tokenId);
    }

    public static String getTokenId() {
        return SharedPreferencesHelper.getInstance(WLApplication.app()).getString(SP_TOKEN_ID);
    }
}
