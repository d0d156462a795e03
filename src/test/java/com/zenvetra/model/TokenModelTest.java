/*
 * Logs in, writes an extra preference, calls TokenModel.cleanToken and checks that it cleared the
 * login state, both tokens, the token id and the cached preferences. The token id reads back as an
 * empty string rather than null, which the assertions pin down.
 */
package com.zenvetra.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alreza.lib.utils.SharedPreferencesHelper;
import com.melvilio.staff.AppTestBase;
import com.zenvetra.helper.LoginHelper;

import org.junit.Test;

/** TokenModel.cleanToken: after a login, the tokens and the cached profile are gone. */
public class TokenModelTest extends AppTestBase {
    @Test
    public void cleanTokenForgetsTokensAndProfile() {
        logIn();
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(app);
        // The extra key written here shows that cleanToken also removes profile entries beyond the
        // ones login stores.
        sp.putString("nick", "张三");
        TokenModel.cleanToken();
        assertFalse(LoginHelper.getInstance().isLogin());
        assertNull(TokenModel.getAccessToken());
        assertNull(TokenModel.getRefreshToken());
        assertEquals("", TokenModel.getTokenId());
        assertNull(sp.getString("mobile"));
        assertNull(sp.getString("nick"));
    }
}
