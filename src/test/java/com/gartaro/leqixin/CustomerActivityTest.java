/*
 * Opens the customer book after login and checks its size, the text of its first row, and that the
 * row's call button starts a dial intent.
 */
package com.gartaro.leqixin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomerActivityTest extends AppTest {

    @Test
    public void bookListsCustomersAndCallButtonDials() throws Exception {
        Activity home = next(login("1001", "zhangsan", "123456"), SecondMainActivity.class);
        // Built from an explicit intent instead of the one the home screen starts.
        CustomerActivity customers = Robolectric.buildActivity(CustomerActivity.class,
                new Intent(home, CustomerActivity.class)).setup().get();
        ListView list = customers.findViewById(R.id.lv_customer_book);
        // The list must hold 700 entries from the seeded server data.
        assertEquals(700, list.getCount());
        // getChildAt(0) needs a laid-out list, which setup() gives by making the activity visible.
        View row = list.getChildAt(0);
        assertEquals("示例公司 张三 潜在", text(row, R.id.txt_customer_company) + " "
                + text(row, R.id.txt_customer_name) + " " + text(row, R.id.txt_customer_type));
        row.findViewById(R.id.btn_customer_call).performClick();
        Intent dial = shadowOf(customers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into a dial intent, which only opens the dialler.
        assertEquals("tel:13000000000", dial.getDataString());
    }
}
