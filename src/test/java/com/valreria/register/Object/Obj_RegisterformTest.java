/*
 * Unit checks of Obj_Registerform's static helpers: reading a register-form JSON array, sorting
 * the fields by their order value, splitting a field's values list, the e-mail and phone
 * validators, the input type for each validate kind, and turning a site URL into an e-mail domain.
 */
package com.valreria.register.Object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The register form's rules: field order, input kinds and the e-mail and phone checks. */
@RunWith(RobolectricTestRunner.class)
public class Obj_RegisterformTest {

    @Test
    public void formIsReadAndSortedByOrder() throws Exception {
        // The fields are given in reverse, order 2 first, so the sort must move "a" to the front.
        JSONArray form = new JSONArray("[{\"title\":\"B\",\"name\":\"b\",\"default\":\"\",\"required\":\"1\",\"active\":\"1\","
                + "\"display_register\":\"0\",\"display_edit\":\"0\",\"order\":2,\"values\":[],\"type\":\"text\",\"validate\":\"email\"},"
                + "{\"title\":\"A\",\"name\":\"a\",\"default\":\"\",\"required\":\"0\",\"active\":\"1\","
                + "\"display_register\":\"0\",\"display_edit\":\"0\",\"order\":1,\"values\":[\"x\",\"y\"],\"type\":\"list\",\"validate\":\"general\"}]");
        List<Obj_Registerform> fields = Obj_Registerform.Get_RegisterForm(form);
        Collections.sort(fields);
        assertEquals("a", fields.get(0).GetName());
        // The values array of "a" holds x and y, so the list has two items.
        assertEquals(2, Obj_Registerform.GetValueList(fields.get(0).GetValues()).size());
    }

    @Test
    public void checksEmailAndPhone() {
        assertTrue(Obj_Registerform.EmailValidator("ali.reza@site.ir"));
        assertTrue(Obj_Registerform.EmailValidator("ali@my-site.co.ir"));
        assertFalse(Obj_Registerform.EmailValidator("ali@site"));
        // Surrounding spaces are accepted; eleven digits pass and ten fail on the next line.
        assertTrue(Obj_Registerform.PhoneValidator(" 09121234567 "));
        assertFalse(Obj_Registerform.PhoneValidator("0912123456"));
        assertEquals(InputType.TYPE_CLASS_PHONE, Obj_Registerform.GetInputType(Obj_Registerform.TYPE_VALIDATE_PHONE));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, Obj_Registerform.GetInputType(Obj_Registerform.TYPE_VALIDATE_EMAIL));
        assertEquals("@example.com", Obj_Registerform.Convert_UrlToEmail(" https://www.Example.com "));
    }
}
