package com.zenvetra.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cached service list: none until a reply, and an empty reply keeps the list it has. */
@RunWith(RobolectricTestRunner.class)
public class WLServerInfoHelperTest {
    @Test
    public void cacheKeepsTheLastNonEmptyList() {
        assertNull(WLServerInfoHelper.getServerListBean());
        WLServerInfoHelper.onRequestPostServerList("[{\"service_id\":\"s1\",\"service_name\":\"木门安装\"}]");
        WLServerInfoHelper.onRequestPostServerList("[]");
        WLServerInfoHelper.setServerListBean(null);
        assertEquals(1, WLServerInfoHelper.getServerListBean().size());
        assertEquals("木门安装", WLServerInfoHelper.getServerListBean().get(0).getService_name());
    }
}
