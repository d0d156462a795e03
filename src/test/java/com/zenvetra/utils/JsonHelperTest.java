/*
 * Checks JsonHelper's readers on a reply shaped as result_code, result_msg and a result_data
 * object. Values come out as text, numbers included, and nested JSON comes out as text to be
 * parsed again. Missing, JSON-null or malformed input gives null, or 0 from getLongByJson.
 */
package com.zenvetra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.zenvetra.api.entity.AddressBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {
    private static final String REPLY = "{\"result_code\":\"0000\",\"result_msg\":null,"
            + "\"result_data\":{\"amount\":120,\"status\":\"1\",\"content\":[{\"name\":\"Li\"}]}}";

    @Test
    public void valuesComeOutAsTextWithNestedJsonKept() {
        // "0000" keeps its leading zeros as a string.
        assertEquals("0000", JsonHelper.getJSONValueByKey(REPLY, "result_code"));
        String data = JsonHelper.getData(REPLY);
        // The JSON number 120 is read back as the text "120".
        assertEquals("120", JsonHelper.getJSONValueByKey(data, "amount"));
        assertEquals(120L, JsonHelper.getLongByJson(data, "amount"));
        // The content array comes out as JSON text, and Gson's TypeToken turns it into a list of
        // AddressBean.
        List<AddressBean> rows = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(data, "content"),
                new TypeToken<List<AddressBean>>() {
                }.getType());
        assertEquals("Li", rows.get(0).name);
    }

    @Test
    public void missingNullAndBrokenInputGiveNull() {
        assertNull(JsonHelper.getJSONValueByKey(REPLY, "absent"));
        // A JSON null gives Java null, not the text "null".
        assertNull(JsonHelper.getJSONValueByKey(REPLY, "result_msg"));
        assertNull(JsonHelper.getJSONValueByKey(null, "result_code"));
        assertNull(JsonHelper.getJSONValueByKey("", "result_code"));
        // Text that is not JSON, such as an exception message, gives null instead of throwing.
        assertNull(JsonHelper.getJSONValueByKey("java.net.ConnectException: refused", "result_code"));
        assertNull(JsonHelper.getJSONValueByKey("{\"result_code\":", "result_code"));
        // A top-level array has no keys to read, so the result is null.
        assertNull(JsonHelper.getJSONValueByKey("[1,2]", "result_code"));
        // A missing key read as a long gives 0.
        assertEquals(0L, JsonHelper.getLongByJson(REPLY, "absent"));
        assertNull(JsonHelper.parserJson2Object("{broken", AddressBean.class));
        assertNull(JsonHelper.parserJson2List("{broken", new TypeToken<List<AddressBean>>() {
        }.getType()));
    }
}
