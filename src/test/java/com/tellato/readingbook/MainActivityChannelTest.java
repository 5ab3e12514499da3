/*
 * Drives MainActivity's Flutter method channel from a simulated Dart side. Each answer is checked
 * against the app's chapter store, its stored ints, the installed package file, the secure
 * settings or the fake server. Most tests first start the main screen or the reader, then call
 * methods through answer, which fails the test unless the call was answered. The push tests
 * instead start MainActivity with a push payload, and expect exactly one notifyclick call back to
 * Dart.
 */
package com.tellato.readingbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tellato.readingbook.dbUser.GreenDaoManager;
import com.tellato.readingbook.support.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.host.DartSide;

/** The Flutter method channel "tenwen.com/Reader" in MainActivity. */
public class MainActivityChannelTest extends AppTestBase {

    /**
     * Fails when the call got no answer, and otherwise returns the value Dart would receive. Calls
     * whose reply is not checked use dart.call directly.
     */
    private Object answer(String method, Map<String, Object> args) {
        DartSide.Answer answer = dart.call(method, args);
        assertTrue(method + " answered", answer.done);
        return answer.value;
    }

    @Test
    public void openReaderSetsHeadersAndOpensTheBook() {
        // The following checks show that the first two arguments become user 1 and book 3.
        ReadActivity reader = openReader(1, 3, 0);
        assertNotNull(reader);
        assertEquals(3, reader.getIntent().getIntExtra("bid", 0));
        // The reader's requests carry uid 1: the server stores that user's reading place.
        assertTrue(settle(() -> server.userState("1").getAsJsonObject("record").has("3")));
        assertEquals("雪夜书简", ((TextView) reader.findViewById(R.id.book_name)).getText().toString());
    }

    @Test
    public void storedChaptersAnsweredAsJsonAndDeleted() {
        startMain();
        openReader(1, 3, 0);
        // Waits until the reader has stored all six chapters of book 3, so the channel query below
        // sees the full list.
        assertTrue(settle(() -> GreenDaoManager.getInstance().queryChildrenDataAccordField(3).size() == 6));

        // The channel answers with a JSON string rather than a list, so the string is parsed
        // before the chapters are counted.
        JsonArray chapters = JsonParser.parseString((String) answer("getDbBookChapterList", Collections.singletonMap("bid", 3))).getAsJsonArray();
        assertEquals(6, chapters.size());
        // num comes back as a string, and entry 5 carrying "5" checks the order of the list.
        assertEquals("5", chapters.get(5).getAsJsonObject().get("num").getAsString());
        assertEquals(3, chapters.get(0).getAsJsonObject().get("bookId").getAsInt());

        // The reply to deleteDbCache is not checked; the next query proves the store is empty,
        // because the channel answers the string "[]".
        dart.call("deleteDbCache", null);
        assertEquals("[]", answer("getDbBookChapterList", Collections.singletonMap("bid", 3)));
    }

    @Test
    public void valueToPageReadsWhatSaveAdValueStored() {
        startMain();
        // With no value stored, the channel answers -1.
        assertEquals(-1, answer("valueToPage", null));
        // The argument map uses the method's own name as its key.
        dart.call("saveAdValue", Collections.singletonMap("saveAdValue", 5));
        assertEquals(5, answer("valueToPage", null));
    }

    @Test
    public void relateIdAndChannelIdDefaultUntilStored() {
        startMain();
        // With nothing stored, the relate id defaults to 0 and the channel id to -1.
        assertEquals(0, answer("getRelateId", null));
        assertEquals(-1, answer("getAndroidCurChannelId", null));
    }

    @Test
    public void humeChannelIsReadFromTheInstalledPackageFile() throws Exception {
        startMain();
        // Builds a zip whose archive comment carries the channel name, then points sourceDir at it
        // so that getHumeChannel reads that comment.
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment("huawei_store");
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("huawei_store", answer("getHumeChannel", null));

        // Once the file is rewritten without a comment, the channel answers an empty string
        // instead of failing.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        assertEquals("", answer("getHumeChannel", null));
    }

    @Test
    public void oaidOfTheDeviceIsAnswered() {
        // The id is put into the secure settings before startMain, so it is already there when the
        // channel is asked.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "oaid", "6f1c2a9e-77b0-4c3e-9d2a-1b2c3d4e5f60");
        startMain();
        assertEquals("6f1c2a9e-77b0-4c3e-9d2a-1b2c3d4e5f60", answer("getOaid", null));
    }

    @Test
    public void allZeroOaidIsAnsweredEmpty() {
        // An id made only of zeros is not passed on; the channel answers an empty string.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "oaid", "00000000-0000-0000-0000-000000000000");
        startMain();
        assertEquals("", answer("getOaid", null));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        startMain();
        // A method the channel does not know is reported as not implemented, and no value comes
        // back.
        assertTrue(dart.call("openBookStore", null).notImplemented);
    }

    @Test
    public void pushOpenSendsNotifyClick() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The payload's fields are renamed in the map sent to Dart: msg_id becomes msgId, rom_type
        // becomes whichPushSDK as a string, and n_extras goes out as a JSON string.
        intent.putExtra("JMessageExtra", "{\"msg_id\":\"m7\",\"rom_type\":2,\"n_title\":\"更新\",\"n_content\":\"第9章\",\"n_extras\":{\"bid\":1}}");
        startMain(intent);
        // Waits for exactly one call to Dart. Each recorded call keeps the method name at index 1
        // and the arguments at index 2.
        assertTrue(settle(() -> dart.invoked.size() == 1));
        assertEquals("notifyclick", dart.invoked.get(0)[1]);
        Map<?, ?> map = (Map<?, ?>) dart.invoked.get(0)[2];
        assertEquals("m7", map.get("msgId"));
        assertEquals("2", map.get("whichPushSDK"));
        assertEquals("更新", map.get("title"));
        assertEquals("第9章", map.get("content"));
        assertEquals("{\"bid\":1}", map.get("extras"));
    }

    @Test
    public void pushInIntentDataKeepsTheLowByteOfRomType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // This time the payload comes as the intent data instead of the extra.
        intent.setData(Uri.parse("{\"msg_id\":\"m8\",\"rom_type\":300}"));
        startMain(intent);
        assertTrue(settle(() -> dart.invoked.size() == 1));
        // rom_type 300 arrives as "44": 300 is 0x12C, and its low byte 0x2C is 44.
        assertEquals("44", ((Map<?, ?>) dart.invoked.get(0)[2]).get("whichPushSDK"));
    }

    @Test
    public void badPushJsonSendsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("JMessageExtra", "{not json");
        startMain(intent);
        // The condition never holds, so settle only lets pending work run out before the check
        // that nothing reached Dart.
        settle(() -> false);
        assertTrue(dart.invoked.isEmpty());
    }
}
