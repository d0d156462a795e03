/*
 * Plain JUnit checks of two enums' string codes. OrderConstant.getStatus must map each value's str
 * back to that value, and must map an unknown code or null to UNKNOWN rather than null. Each
 * InterfaceConstant's str must equal its name in snake case, and GetVerificationCode is the one
 * exception.
 */
package com.zenvetra.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ConstantTest {
    @Test
    public void getStatusFindsEachCodeAndNeverAnswersNull() {
        for (OrderConstant status : OrderConstant.values()) {
            // Round trip over every value; two values sharing a str would make this fail for one
            // of them.
            assertSame(status, OrderConstant.getStatus(status.str));
        }
        assertSame(OrderConstant.FOR_PRICE, OrderConstant.getStatus("4"));
        assertEquals("待提货", OrderConstant.getStatus("21").desc);
        // A code with no value and a null code both give UNKNOWN, so a result's desc can be read
        // without a null check.
        assertSame(OrderConstant.UNKNOWN, OrderConstant.getStatus("99"));
        assertSame(OrderConstant.UNKNOWN, OrderConstant.getStatus(null));
    }

    /** The backend dispatches on str: the name in snake case, an all-caps run being one word. */
    @Test
    public void methodNamesAreSnakeCaseExceptTheCodeQuery() {
        for (InterfaceConstant method : InterfaceConstant.values()) {
            // The regex inserts an underscore only between a lowercase letter and an uppercase
            // one. WorkerDetail becomes worker_detail, while WorkerQR becomes Worker_QR and then
            // worker_qr, the case asserted below.
            String expected = method == InterfaceConstant.GetVerificationCode ? "query_code"
                    : method.name().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
            assertEquals(expected, method.str);
        }
        assertEquals("worker_qr", InterfaceConstant.WorkerQR.str);
    }
}
