/*
 * Drives school registration through its screens: the location form opened from the home tile, the
 * details form, the preview with its OTP step, and the success screen. Checks cover both the
 * extras passed between screens and what WebService stored. Helpers open each screen from the
 * intent the previous one started and wait on the main looper for replies to fill the spinners.
 * The tests cover a logged-out flow through SMS permission and OTP, a block user registering
 * directly, an empty and a failing location cascade, a bad pincode, blank and wrong OTPs, and an
 * OTP filled in from an incoming SMS.
 */
package com.jaldeza.udise_school_registration;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldeza.udise_school_registration.Receivers.SmsReceiver;
import com.jaldeza.udise_school_registration.model.SchoolRegistration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterSchoolTest extends AppTestCase {

    /**
     * Works for any TextView, including EditText and Button labels; an id that belongs to another
     * view type throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static Spinner spinner(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The location form, opened from Home's tile, once the cascade has filled the village list. */
    private SchoolLocationFormActivity locationForm() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        click(home, R.id.layout_home_register_school);
        final SchoolLocationFormActivity location = open(SchoolLocationFormActivity.class, nextStarted(home));
        // Waits only until the village list holds at least one entry, which is the end of the
        // location cascade.
        idleUntil(() -> spinner(location, R.id.spinner_school_location_form_village).getCount() > 0);
        return location;
    }

    /** Fills the details form opened with the location's intent and presses Continue. */
    private SchoolInitializationFormActivity fillDetails(Intent fromLocation, String pincode) throws Exception {
        final SchoolInitializationFormActivity form = open(SchoolInitializationFormActivity.class, fromLocation);
        // Waits until both lists have arrived from the service with their full sizes, 9 and 4,
        // before anything is selected.
        idleUntil(() -> spinner(form, R.id.spinner_school_initialization_form_school_category).getCount() == 9
                && spinner(form, R.id.spinner_school_initialization_form_school_management).getCount() == 4);
        // Picking a category makes the class spinners refill, so the next wait is for the
        // lowest-class list to reach three entries. The stored school_category_id for position 3
        // is checked later as "4".
        spinner(form, R.id.spinner_school_initialization_form_school_category).setSelection(3); // Upper Primary only: 6-8
        idleUntil(() -> spinner(form, R.id.spinner_school_initialization_form_lowest_class).getCount() == 3);
        assertEquals("6", spinner(form, R.id.spinner_school_initialization_form_lowest_class).getSelectedItem());
        assertEquals("8", spinner(form, R.id.spinner_school_initialization_form_highest_class).getSelectedItem());
        type(form, R.id.edit_text_school_initialization_form_school_name, "Riverside Public School");
        type(form, R.id.edit_text_school_initialization_form_pincode, pincode);
        type(form, R.id.edit_text_school_initialization_form_total_enrollment, "120");
        type(form, R.id.edit_text_school_initialization_form_total_teacher, "6");
        type(form, R.id.edit_text_school_initialization_form_mobile, "9876543210");
        // The mixed-case address is typed as is; the preview check later expects it unchanged.
        type(form, R.id.edit_text_school_initialization_form_email, "Head.Office@Mail.School.example");
        type(form, R.id.edit_text_school_initialization_form_std_code, "080");
        // The STD code and phone are typed separately. The preview joins them as 080-2345678, but
        // the stored phone is only 2345678.
        type(form, R.id.edit_text_school_initialization_form_phone, "2345678");
        // The form is returned whether or not validation passed, so callers decide by looking at
        // nextStarted.
        click(form, R.id.button_school_initialization_form_register);
        return form;
    }

    /** A logged-out preview whose Confirm has fetched an OTP and shows the OTP layout. */
    private PreviewActivity otpLayout() throws Exception {
        // Granting RECEIVE_SMS up front lets Confirm skip the permission notice and request the
        // OTP straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // A registration built directly with only name, mobile and email, passed as the School
        // extra, so the preview opens without the earlier forms.
        SchoolRegistration school = new SchoolRegistration();
        school.setSchoolName("Riverside Public School");
        school.setMobile("9876543210");
        school.setEmail("head@school.example");
        final PreviewActivity preview = open(PreviewActivity.class,
                new Intent(context, PreviewActivity.class).putExtra("School", school));
        click(preview, R.id.button_preview_confirm);
        // Both must hold: the OTP layout is showing, and the service has stored an OTP under this
        // mobile number.
        idleUntil(() -> preview.findViewById(R.id.preview_layout_OTP).getVisibility() == View.VISIBLE
                && service.state().getAsJsonObject("otps").has("9876543210"));
        return preview;
    }

    @Test
    public void loggedOutRegistrationGoesThroughOtpToSuccessAndIsStored() throws Exception {
        SchoolLocationFormActivity location = locationForm();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is gone
        spinner(location, R.id.spinner_school_location_form_district).setSelection(1); // Birchfield
        // Changing the district refills the blocks and then the villages, so the test waits until
        // the village list has reached its expected entry.
        idleUntil(() -> "Riverside".equals(spinner(location, R.id.spinner_school_location_form_village).getSelectedItem()));
        click(location, R.id.button_school_location_form_continue);
        Intent toDetails = nextStarted(location);
        // The details form receives ids and names as string extras, here district 102 and village
        // 102101.
        assertEquals("102", toDetails.getStringExtra("DISTRICT_ID"));
        assertEquals("Birchfield Central", toDetails.getStringExtra("BLOCK_NAME"));
        assertEquals("102101", toDetails.getStringExtra("VILLAGE_ID"));

        // fillDetails presses Continue on the details form, and the intent that form started opens
        // the preview.
        final PreviewActivity preview = open(PreviewActivity.class, nextStarted(fillDetails(toDetails, "560001")));
        assertEquals("9876543210", text(preview, R.id.textview_preview_mobile_value));
        assertEquals("080-2345678", text(preview, R.id.textview_preview_phone_value));
        assertEquals("Head.Office@Mail.School.example", text(preview, R.id.textview_preview_email_value));
        assertEquals("560001", text(preview, R.id.textview_preview_pincode_vlaue));
        assertEquals("Riverside", text(preview, R.id.textview_preview_village_value));
        assertEquals("Birchfield Central", text(preview, R.id.textview_preview_block_value));
        assertEquals("Upper Primary only", text(preview, R.id.textview_preview_category_value));

        click(preview, R.id.button_preview_confirm); // no SMS permission yet: the notice first
        // The latest dialog is the permission notice, an AlertDialog whose message view shows the
        // request text.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(preview.getString(R.string.msg_sms_permission_request),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // The positive button asks for the permission. Robolectric only records the request, so
        // the test reads it back and delivers the grant by hand through onRequestPermissionsResult
        // with request code 1.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.RECEIVE_SMS,
                shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);
        preview.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> service.state().getAsJsonObject("otps").has("9876543210")
                && preview.findViewById(R.id.preview_layout_OTP).getVisibility() == View.VISIBLE);

        // Types the exact OTP the service stored for this mobile number.
        type(preview, R.id.edittext_preview_otp, service.state().getAsJsonObject("otps").get("9876543210").getAsString());
        click(preview, R.id.button_preview_verify);
        // The preview finishes only after the verified registration has been accepted.
        idleUntil(preview::isFinishing);
        SuccessActivity success = open(SuccessActivity.class, nextStarted(preview));
        // A logged-out registration shows a registration id on the success screen, whereas a block
        // user's registration shows a UDISE id.
        assertEquals(preview.getString(R.string.msg_registration_id), text(success, R.id.text_view_success_key));
        String registrationId = text(success, R.id.text_view_success_value);

        JsonArray stored = service.state().getAsJsonArray("registrations");
        // Exactly one registration was stored. Its fields trace back to the input: category
        // position 3 becomes id "4", and the phone is stored without the STD code.
        assertEquals(1, stored.size());
        JsonObject reg = stored.get(0).getAsJsonObject();
        assertEquals(registrationId, reg.get("registration_id").getAsString());
        assertEquals("School", reg.get("registration_type").getAsString());
        assertEquals("9876543210", reg.get("mobile").getAsString());
        assertEquals("102101", reg.get("village_id").getAsString());
        assertEquals("4", reg.get("school_category_id").getAsString());
        assertEquals("2345678", reg.get("phone").getAsString());

        click(success, R.id.button_success_continue);
        assertEquals(HomeActivity.class.getName(), nextStarted(success).getComponent().getClassName());
    }

    @Test
    public void locationFormClosesItsLoaderAndDropsTheLowerLevelsOfAnotherState() throws Exception {
        // The real states are kept aside and an empty array is served, so the first form gets no
        // states at all.
        JsonArray states = service.state().getAsJsonArray("states");
        service.state().add("states", new JsonArray());
        HomeActivity home = open(HomeActivity.class, null);
        click(home, R.id.layout_home_register_school);
        final SchoolLocationFormActivity empty = open(SchoolLocationFormActivity.class, nextStarted(home));
        // Even with nothing to show, the loader must close, and the state spinner stays empty.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, spinner(empty, R.id.spinner_school_location_form_state).getCount());

        // The states are restored so that the second form loads normally.
        service.state().add("states", states);
        SchoolLocationFormActivity location = locationForm();
        // With the service stopped, selecting another state makes the lower-level requests fail.
        // The loader must still close and the first state's districts must be dropped, so Continue
        // finds no district, toasts the select-district error and starts nothing.
        service.stop();
        spinner(location, R.id.spinner_school_location_form_state).setSelection(1, false); // South State
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(location, R.id.button_school_location_form_continue);
        assertEquals(location.getString(R.string.error_select_district), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(location));
    }

    @Test
    public void blockUserRegistersStraightToSuccessWithUdiseId() throws Exception {
        logInAsBlockUser();
        SchoolLocationFormActivity location = locationForm();
        // For a block user the block spinner is locked, and Continue works without any choice
        // being made in the location form.
        assertFalse(spinner(location, R.id.spinner_school_location_form_block).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(location, R.id.button_school_location_form_continue);

        final PreviewActivity preview = open(PreviewActivity.class, nextStarted(fillDetails(nextStarted(location), "560001")));
        // A logged-in user sees Register on the button and skips the OTP step entirely.
        assertEquals("Register", text(preview, R.id.button_preview_confirm));
        click(preview, R.id.button_preview_confirm);
        idleUntil(preview::isFinishing);
        SuccessActivity success = open(SuccessActivity.class, nextStarted(preview));
        assertEquals(preview.getString(R.string.msg_udise_id), text(success, R.id.text_view_success_key));
        JsonObject reg = service.state().getAsJsonArray("registrations").get(0).getAsJsonObject();
        assertEquals(reg.get("udise_id").getAsString(), text(success, R.id.text_view_success_value));
        // The UDISE id shown on the success screen is the stored one, and it is checked only by
        // its prefix.
        assertTrue(reg.get("udise_id").getAsString().startsWith("001011"));
        // Status 4 is the one the dashboard test labels Approved; the logged-out flow stores no
        // such status in its checks.
        assertEquals("4", reg.get("registration_status_id").getAsString());
        assertEquals("101101", reg.get("village_id").getAsString());
    }

    @Test
    public void badPincodeKeepsDetailsFormOpenWithFieldError() throws Exception {
        // Opens the details form directly with only the state extras, which is enough to exercise
        // field validation.
        Intent extras = new Intent(context, SchoolInitializationFormActivity.class)
                .putExtra("STATE_ID", "1").putExtra("STATE_NAME", "North State");
        // Pincode 012345 is rejected, whereas 560001 passes in the other tests.
        SchoolInitializationFormActivity form = fillDetails(extras, "012345");
        assertEquals(form.getString(R.string.error_invalid_pincode),
                ((EditText) form.findViewById(R.id.edit_text_school_initialization_form_pincode)).getError().toString());
        assertNull(nextStarted(form));
        assertFalse(form.isFinishing());
    }

    @Test
    public void blankOrWrongOtpDoesNotRegisterAndBackReturnsToPreview() throws Exception {
        PreviewActivity preview = otpLayout();
        EditText otp = preview.findViewById(R.id.edittext_preview_otp);
        click(preview, R.id.button_preview_verify);
        assertEquals(preview.getString(R.string.error_otp_blank), otp.getError().toString());
        String sent = service.state().getAsJsonObject("otps").get("9876543210").getAsString();
        // Picks a code that is sure to differ from the one sent: 1111 when the sent code is 0000,
        // otherwise 0000.
        otp.setText(sent.equals("0000") ? "1111" : "0000");
        click(preview, R.id.button_preview_verify);
        assertEquals(preview.getString(R.string.error_otp_not_matched), otp.getError().toString());
        // A wrong code stores nothing and starts no screen.
        assertEquals(0, service.state().getAsJsonArray("registrations").size());
        assertNull(nextStarted(preview));

        // Back from the OTP layout returns to the preview layout instead of finishing the screen.
        preview.onBackPressed();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_layout_preview).getVisibility());
        assertFalse(preview.isFinishing());
    }

    @Test
    public void smsFromUdiseSenderFillsOtpField() throws Exception {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        boolean registered = false;
        // Confirms that the manifest registers SmsReceiver for SMS_RECEIVED, because calling
        // onReceive directly below bypasses the manifest.
        for (ResolveInfo r : context.getPackageManager().queryBroadcastReceivers(sms, 0)) {
            registered |= r.activityInfo.name.equals(SmsReceiver.class.getName());
        }
        assertTrue(registered);

        PreviewActivity preview = otpLayout();
        // pdus and format are the extras that Telephony.Sms.Intents.getMessagesFromIntent reads;
        // the body carries the code 1234.
        sms.putExtra("pdus", new Object[]{deliverPdu("UDISEV", "Your OTP is: 1234")}).putExtra("format", "3gpp");
        new SmsReceiver().onReceive(context, sms);
        // Once the code is filled in, the waiting progress bar is hidden.
        idleUntil(() -> "1234".equals(text(preview, R.id.edittext_preview_otp)));
        assertEquals(View.GONE, preview.findViewById(R.id.progressbar_preview_otp_waiting).getVisibility());
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, 7-bit text. */
    private static byte[] deliverPdu(String sender, String body) {
        // For sender UDISEV, 6 characters pack into (6*7+7)/8 = 6 bytes; the 17-character body
        // packs into (119+7)/8 = 15 bytes.
        byte[] address = pack(sender);
        byte[] text = pack(body);
        // Four header bytes, the address, 9 bytes of protocol id, coding scheme and time stamp,
        // one length byte and the text: 4 + 6 + 9 + 1 + 15 = 35 bytes for this message.
        byte[] pdu = new byte[4 + address.length + 9 + 1 + text.length];
        int i = 0;
        pdu[i++] = 0x00;                                 // no SMSC
        pdu[i++] = 0x04;                                 // SMS-DELIVER
        // (6*7+3)/4 = 11 semi-octets for a 6-character sender.
        pdu[i++] = (byte) ((sender.length() * 7 + 3) / 4); // address length in semi-octets
        pdu[i++] = (byte) 0xD0;                          // alphanumeric address
        for (byte b : address) pdu[i++] = b;
        pdu[i++] = 0x00;                                 // PID
        pdu[i++] = 0x00;                                 // DCS: GSM 7-bit
        for (byte b : new byte[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}) pdu[i++] = b; // time stamp
        pdu[i++] = (byte) body.length();                 // UDL in septets
        for (byte b : text) pdu[i++] = b;
        return pdu;
    }

    /** GSM 7-bit packing; the characters used here share their codes with ASCII. */
    private static byte[] pack(String s) {
        // Output size is ceil(7n/8) bytes. Character n starts at bit 7n; for example, n = 1 starts
        // at bit 7, so only its lowest bit fits in byte 0.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int n = 0; n < s.length(); n++) {
            int bit = n * 7, v = s.charAt(n) & 0x7F;
            out[bit / 8] |= (byte) (v << (bit % 8));
            // With a start offset of 0 or 1, all 7 bits fit in one byte. Above that, the high bits
            // spill into the next byte, shifted right by 8 minus the offset. For n = 1, v >> 1
            // lands in byte 1.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (v >> (8 - bit % 8));
            }
        }
        return out;
    }
}
